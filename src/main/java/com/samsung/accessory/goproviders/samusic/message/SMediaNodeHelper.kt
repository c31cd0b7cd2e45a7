/*
 * Acts as a Samsung Accessory SDK socket bound to one peer node at a time, routing its traffic
 * through the two lazily created message helpers. start() records the peer id and listener and
 * starts both helpers; stop() clears them again. Incoming non-empty data and connection loss are
 * reported to the listener together with the stored node id. Requests that carry a node id are
 * acted on only when it matches the started peer. Outgoing strings are sent as UTF-8 only after a
 * pattern-specific check passes, so nothing is accepted or sent before start().
 */
package com.samsung.accessory.goproviders.samusic.message

import android.util.Log
import com.samsung.android.sdk.accessory.SASocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "smedia"
private const val logHeader = "SMediaNodeHelper."

internal class SMediaNodeHelper() : SASocket("SMediaNodeHelper") {
    private val messageAllowed: SMediaMessageAllowed by lazy { SMediaMessageAllowed() }
    private val messagePlaybackState: SMediaMessagePlaybackState by lazy { SMediaMessagePlaybackState() }
    private var nodeId: String = ""
    private var messageListener: SMediaMessageListener? = null

    override fun onError(code: Int, message: String?, error: Int) {
        Log.e(TAG, "${logHeader}onError($code, $message, $error)")
    }

    /**
     * The listener and nodeId are read inside the IO coroutine, not at the time of the call, so if
     * stop() runs first the listener is null and the payload is dropped.
     */
    override fun onReceive(channelId: Int, data: ByteArray?) {
        if (data != null && data.isNotEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                messageListener?.onReceiveSAPMessage(nodeId, data)
            }
        } else {
            Log.i(TAG, "${logHeader}onReceive(): No received data.")
        }
    }

    override fun onServiceConnectionLost(reason: Int) {
        messageListener?.onConnectionLost(nodeId)
    }

    fun start(peerId: String, listener: SMediaMessageListener) {
        nodeId = peerId
        messageListener = listener
        messageAllowed.start(peerId, listener)
        messagePlaybackState.start(peerId, listener)
        Log.i(TAG, "${logHeader}start($nodeId)")
    }

    fun stop() {
        nodeId = ""
        messageListener = null
        messageAllowed.stop()
        messagePlaybackState.stop()
        Log.i(TAG, "${logHeader}stop()")
    }

    /**
     * True only between start() and stop() while the socket is connected and messageAllowed
     * reports nodeOn(); it logs only when returning false.
     */
    fun aliveConnection(): Boolean {
        val result = (nodeId.isNotEmpty() && activeSocket())
        if (result == false) {
            Log.i(TAG, "${logHeader}aliveConnection($nodeId): $result")
        }
        return result
    }

    /**
     * Requests for any node other than the started peer are ignored; otherwise the allowed flag
     * and timeout go to messageAllowed and the playback state values are reset.
     */
    fun setMediaChangedRequest(nodeId: String, allowedOnRequest: Boolean, timeOut: Int) {
        if (!connectedNode(nodeId)) {
            return
        }
        messageAllowed.handleMessageData(allowedOnRequest, timeOut)
        messagePlaybackState.resetValues()
    }

    fun setPlaybackStateRequest(nodeId: String, active: Boolean, watchMode: String, timeOut: Int) {
        if (!connectedNode(nodeId)) {
            return
        }
        messagePlaybackState.setPlaybackStateRequest(active, watchMode, timeOut)
    }

    /**
     * The payload is sent only if the check for the given pattern passes, and otherwise it is
     * silently dropped.
     */
    fun sendMessageData(message: String, pattern: Int) {
        if (!isValidCondition(pattern)) {
            return
        }
        sendDataInternal(message)
    }

    /**
     * Encoding and sending run on a new IO coroutine, so the caller returns at once; any exception
     * from send is only logged and never reaches the caller.
     */
    private fun sendDataInternal(message: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val data = message.toByteArray(Charsets.UTF_8)
                send(100, data)
            } catch (e: Exception) {
                Log.e(TAG, "sendMessageData(): $e")
            }
        }
    }

    private fun connectedNode(reqScrId: String): Boolean {
        // An empty stored id fails the check even when the request id is also empty, so nothing is
        // accepted before start().
        val result = (nodeId.isNotEmpty() && nodeId == reqScrId)
        if (result == false) {
            Log.i(TAG, "${logHeader}connectedNode($reqScrId): $nodeId, $result")
        }
        return result
    }

    private fun isValidCondition(pattern: Int): Boolean {
        // Pattern 0 needs an active socket, 3 needs the playback-state permission, and 1 accepts
        // either; any other value, such as 2, always passes.
        val isActiveSocket = when (pattern) {
            0 -> activeSocket()
            3 -> canSendPlaybackStateResponse()
            1 -> (activeSocket() || canSendPlaybackStateResponse())
            else -> true
        }
        if (!isActiveSocket) {
            val text = when (pattern) {
                0 -> "invalidCondition(sendOnCommon)"
                3 -> "isValidCondition(sendPlaybackStateOnce)"
                1 -> "isValidCondition(sendPlaybackStateOnCommon)"
                else -> ""
            }
            Log.i(TAG, "${logHeader}$text: Invalid")
        }
        return isActiveSocket
    }

    private fun activeSocket(): Boolean {
        return (isConnected && messageAllowed.nodeOn())
    }

    // playback state response only
    private fun canSendPlaybackStateResponse(): Boolean {
        return (isConnected && messagePlaybackState.canSendPlaybackStateResponse())
    }
}
