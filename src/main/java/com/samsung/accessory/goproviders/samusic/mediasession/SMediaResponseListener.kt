package com.samsung.accessory.goproviders.samusic.mediasession

/**
 * Two callbacks, both empty by default; SMediaCommander.start hands one implementation to both
 * response modules.
 */
interface SMediaResponseListener {
    fun onAppChangedOnWaiting(nodeId: String, appId: String?) {}
    fun onNoAppResponse(nodeId: String, appId: String) {}
}
