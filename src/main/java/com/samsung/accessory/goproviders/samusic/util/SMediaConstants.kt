/*
 * Shared constants: an empty string, a log tag, two app package names and a response timeout
 * value.
 */
package com.samsung.accessory.goproviders.samusic.util

/**
 * Shared constants
 */
object SMediaConstants {
    const val emptyString = ""
    const val logTag = "smedia"
    const val smusicApp = "com.sec.android.app.music"
    const val smusicAppChn = "com.samsung.android.app.music.chn"
    const val appResponseTimeOut = 6000L
}
