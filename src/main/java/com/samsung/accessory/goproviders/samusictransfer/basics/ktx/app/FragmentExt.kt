/*
 * Returns the application context of the fragment's host; requireContext throws when the fragment
 * is detached.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.ktx.app

import android.content.Context
import androidx.fragment.app.Fragment

fun Fragment.applicationContext(): Context {
    return requireContext().applicationContext
}
