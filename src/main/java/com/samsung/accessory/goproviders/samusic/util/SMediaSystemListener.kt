/*
 * This is a volume-settings callback whose empty default lets implementers skip overriding it.
 */
package com.samsung.accessory.goproviders.samusic.util

interface SMediaSystemListener {
    fun onVolumeSettingsChanged() {}
}
