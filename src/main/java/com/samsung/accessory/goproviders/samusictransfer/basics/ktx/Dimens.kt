package com.samsung.accessory.goproviders.samusictransfer.basics.ktx

/**
 * Receiver form of [dpToPx]: this many dp in pixels at the system display density.
 */
fun Int.dpToPx(): Int = dpToPx(this)
