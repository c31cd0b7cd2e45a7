/*
 * Picks the one runtime permission needed for audio access: READ_MEDIA_AUDIO on API 33 and above,
 * otherwise WRITE_EXTERNAL_STORAGE.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.permission

import android.Manifest.permission
import android.os.Build

object DefaultPermission {
    @JvmField
    val REQUIRED_PERMISSION = if (Build.VERSION.SDK_INT >= 33) {
        permission.READ_MEDIA_AUDIO
    } else {
        permission.WRITE_EXTERNAL_STORAGE
    }
}
