/*
 * Reports whether the app holds a permission, checking at runtime only above API 22 and treating
 * every permission as granted on API 22 and below.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object PermissionCheckUtil {

    @JvmStatic
    fun hasPermission(context: Context, permission: String?): Boolean {
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // A null permission throws NullPointerException on these API levels.
            context.checkSelfPermission(
                permission!!
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }
}
