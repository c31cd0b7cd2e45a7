/*
 * Declares only two private constants, a log tag and a log header.
 */
@file:JvmName("SMediaSessionHelperKt")

package com.samsung.accessory.goproviders.samusic.mediasession

private const val TAG = "smedia"
private const val logHeader = "SMediaSessionHelper."
