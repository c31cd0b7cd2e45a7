/*
 * Inflates a layout with this group as its parent so its layout params apply, without attaching it
 * by default.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
}
