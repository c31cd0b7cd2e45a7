/*
 * Tracks whether a peer node has asked for playback state and decides when the listener may be
 * told. setPlaybackStateRequest records the request and calls onPlaybackStateRequested with the
 * stored nodeId once canSendPlaybackStateResponse agrees. start and stop both return to an
 * inactive remote state.
 */
package com.samsung.accessory.goproviders.samusic.message

private const val TAG = "smedia"
private const val localWatchMode = "local"
private const val logHeader = "SMediaMessagePlaybackState."
private const val remoteWatchMode = "remote"

class SMediaMessagePlaybackState {

    private var nodeId = ""
    private var active = false
    private var timeOut = 0
    private var watchMode = ""
    private var resultListener: SMediaMessageListener? = null

    fun start(nodeId: String, listener: SMediaMessageListener) {
        this.nodeId = nodeId
        resultListener = listener
        resetValues()
    }

    fun stop() {
        nodeId = ""
        resultListener = null
        resetValues()
    }

    fun resetValues() {
        active = false
        watchMode = remoteWatchMode
        timeOut = 0
    }

    fun setPlaybackStateRequest(active: Boolean, watchMode: String, timeOut: Int) {
        this.active = active
        this.watchMode = watchMode
        this.timeOut = timeOut

        // check state
        if (canSendPlaybackStateResponse()) {
            resultListener?.onPlaybackStateRequested(nodeId)
        }
    }

    // check state
    fun canSendPlaybackStateResponse(): Boolean {
        if (active && watchMode.equals(remoteWatchMode, true)) {
            resetValues()
            return true
        }

        if(active && watchMode.equals(localWatchMode, true)) {
            return true
        }

        return false
    }
}
