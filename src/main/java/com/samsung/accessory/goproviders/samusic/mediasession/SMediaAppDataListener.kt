/*
 * Callback hooks for media app changes; every method defaults to no-op.
 */
package com.samsung.accessory.goproviders.samusic.mediasession

interface SMediaAppDataListener {
    fun onAppCountChanged(appLoaded: Boolean) {}
    fun onAppListChanged() {}
}
