/*
 * Turns device, app and media-session events into JSON messages through SMediaMessageBuilder and
 * passes them to the one SMediaNodeHelper that wraps the accessory socket. start stores the
 * listener, and addSocket should follow it so that the helper is started with that listener; stop
 * clears both and stops the helper. Every send goes through preSendMessage, which logs the
 * message, removes its print field and forwards it with a pattern number from 0 to 3. Metadata,
 * queue and volume sends are dropped first when the helper reports a dead connection.
 */
package com.samsung.accessory.goproviders.samusic.message

import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.util.Log

import com.samsung.android.sdk.accessory.SAPeerAgent
import com.samsung.android.sdk.accessory.SASocket

import org.json.JSONObject

private const val TAG = "smedia"
private const val logHeader = "SMediaMessageManager."

class SMediaMessageManager {

    private var resultListener: SMediaMessageListener? = null
    /**
     * Built lazily on the first send, so a manager that never sends never creates a builder.
     */
    private val messageBuilder by lazy { SMediaMessageBuilder() }
    private var nodeHelper: SMediaNodeHelper? = null

    fun start(listener: SMediaMessageListener) {
        resultListener = listener
    }

    fun stop() {
        resultListener = null
        nodeHelper?.stop()
        nodeHelper = null
    }

    fun addSocket(peerAgent: SAPeerAgent, socket: SASocket) {
        val peerId = peerAgent.peerId
        // This cast is unchecked: a socket that is not an SMediaNodeHelper throws
        // ClassCastException here. The new helper replaces any earlier one.
        nodeHelper = socket as SMediaNodeHelper
        // If start has not set a listener yet, the helper is stored but not started.
        resultListener?.let { listener ->
            nodeHelper?.start(peerId, listener)
        }
        Log.i(TAG, "${logHeader}addSocket($peerId)")
    }

    // device data
    fun sendDeviceName(result: String) {
        preSendMessage(messageBuilder.buildDeviceNameMessage(result, 0, ""))
    }

    fun sendCapabilityFeature(distinct: String, maxWarning: Int, maxVolume: Int) {
        preSendMessage(
            messageBuilder.buildCapabilityFeatureMessage("success", 0, "", distinct, maxWarning, maxVolume))
    }

    fun sendSetAttribute() {
        preSendMessage(messageBuilder.buildSetAttributeMessage("success", 0, ""))
    }

    fun sendGetAttributeResponse(repeat: String, shuffle: String, volume: Int, headset: Boolean) {
        preSendMessage(messageBuilder.buildGetAttributeMessage("success", 0, "", repeat, shuffle, volume, headset))
    }

    fun sendSetSoundPath(result: Boolean) {
        preSendMessage(messageBuilder.buildSetSoundPathMessage(if (result) "success" else "fail", 0, ""))
    }

    fun sendGetSoundPath(path: String) {
        preSendMessage(messageBuilder.buildGetSoundPathMessage("success", 0, "", path))
    }

    fun sendAppInstallation(result: Boolean) {
        preSendMessage(messageBuilder.buildAppInstallation(if (result) "success" else "fail", 0, ""))
    }

    fun sendAppList(icon: Boolean) {
        preSendMessage(messageBuilder.buildMediaAppListMessage("success", 0, "", icon))
    }

    // app data
    fun sendAppCountChange(result: Boolean, appId: String) {
        // The result is carried as the strings true or false rather than success or fail, and the
        // message is sent with pattern 2.
        preSendMessage(messageBuilder.buildAppCountMessage(if (result) "true" else "false", 0, appId),
            2)
    }

    fun sendAppResponse(appId: String) {
        preSendMessage(messageBuilder.buildAppResponseMessage("success", 0, appId, true))
    }

    // media request
    fun setMediaChanged(
        nodeId: String, allowedOnRequest: Boolean, timeOut: Int) {
        nodeHelper?.setMediaChangedRequest(nodeId, allowedOnRequest, timeOut)
    }

    fun setPlaybackState(nodeId: String, active: Boolean, watchMode: String, timeOut: Int) {
        nodeHelper?.setPlaybackStateRequest(nodeId, active, watchMode, timeOut)
    }

    // media data
    fun sendMediaMetadata(appId: String, queueItemId: Long, meta: MediaMetadata) {
        if (inactiveConnection()) return

        preSendMessage(messageBuilder.buildMediaMetadataMessage("success", 0, appId, queueItemId, meta))
    }

    fun sendPlaybackState(nodeId: String, appId: String, state: PlaybackState) {
        // An empty nodeId selects pattern 1 and any other value selects pattern 3; for example,
        // nodeId "" gives 1.
        val pattern = if (nodeId.isNotEmpty()) 3 else 1
        preSendMessage(messageBuilder.buildPlaybackStateMessage("success", 0, appId, state), pattern)
    }

    fun sendQueue(appId: String, appTitle: String, queue: List<MediaSession.QueueItem>) {
        if (inactiveConnection()) return

        preSendMessage(messageBuilder.buildQueueMessage("success", 0, appId, appTitle, queue))
    }

    fun sendVolume(appId: String, volume: Int, headset: Boolean) {
        if (inactiveConnection()) return

        preSendMessage(messageBuilder.buildVolumeMessage("success", 0, appId, volume, headset))
    }

    /**
     * Returns true only when a helper exists and reports no alive connection. With no helper it
     * returns false, and the send that follows does nothing because preSendMessage reaches
     * nodeHelper through a safe call.
     */
    private fun inactiveConnection(): Boolean {
        return if (nodeHelper != null) {
            if (nodeHelper!!.aliveConnection()) {
                false
            } else { true }
        } else { false }
    }

    private fun preSendMessage(message: JSONObject?, pattern: Int = 0) {
        message?.let {
            // When a print entry is present, it is logged in place of the full message and removed
            // before toString, so it is not part of the sent text.
            if (it.has("print")) {
                val string = it.optString("print")
                Log.i(TAG, "${logHeader}preSendMessage($pattern): $string")
                it.remove("print")
            } else {
                Log.i(TAG, "${logHeader}preSendMessage($pattern): $it")
            }
            // A pattern outside 0 to 3 is logged and the message is dropped; a null message is
            // skipped entirely.
            when (pattern) {
                0, 1, 2, 3 -> {
                    nodeHelper?.sendMessageData(it.toString(), pattern)
                }
                else -> {
                    Log.i(TAG, "${logHeader}preSendMessage($pattern): undefined pattern")
                }
            }
        }
    }
}
