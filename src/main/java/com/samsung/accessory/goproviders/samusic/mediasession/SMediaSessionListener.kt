package com.samsung.accessory.goproviders.samusic.mediasession

import android.media.session.MediaController

/**
 * Session-change callbacks with empty defaults; SMediaCommander overrides onActiveSessionsChanged
 * and onActiveControllerSet but not onActiveControllerInfoNeeded.
 */
interface SMediaSessionListener {
    fun onActiveControllerInfoNeeded(active: MediaController?) {}
    fun onActiveControllerSet(active: MediaController?, changed: Boolean) {}

    fun onActiveSessionsChanged(active: MediaController?, controllers: List<MediaController>) {}
}
