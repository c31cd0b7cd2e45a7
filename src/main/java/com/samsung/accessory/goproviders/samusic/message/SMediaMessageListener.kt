/*
 * Callbacks to an owner: only onReceiveSAPMessage must be implemented, and the rest default to
 * doing nothing.
 */
package com.samsung.accessory.goproviders.samusic.message

interface SMediaMessageListener {
    fun onReceiveSAPMessage(nodeId: String, bytes: ByteArray?)
    fun onCallFindPeerAgents() {}
    fun onConnectionLost(nodeId: String) {}
    fun onAllowedChanged(nodeId: String) {}
    fun onPlaybackStateRequested(nodeId: String) {}
}
