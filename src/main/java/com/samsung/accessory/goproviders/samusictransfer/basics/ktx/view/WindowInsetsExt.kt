package com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view

import android.os.Build
import android.view.WindowInsets
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.OS

const val USE_LEGACY_INSET = false

/**
 * Bottom inset from system bars plus display cutout on API 30 and above; older releases use the
 * legacy system window inset.
 */
inline fun WindowInsets.systemInsetBottom(): Int =
    if (OS.isAtLeast(Build.VERSION_CODES.R)) {
        getInsets(WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout()).bottom
    } else {
        // this is deprecated at API 30, but WindowInsets.getInsets() not supported below API 30
        systemWindowInsetBottom
    }
