/*
 * Connects accessory peers to the phone's media sessions in both directions. Raw peer messages
 * arrive through the message manager or onMessageReceived, are parsed as JSON and dispatched by
 * "msgId" to the audio, session, app and command helpers. Events from those helpers (active
 * controller changes, playback, metadata, queue, extras, volume, app list changes) are turned back
 * into outgoing messages, always by re-reading current state from the session and audio helpers.
 * start() must run before messages are handled: it starts every helper with its listener and
 * registers the three session listeners before starting the session helper, and stop() shuts them
 * down again.
 */
package com.samsung.accessory.goproviders.samusic.mediasession

import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.samsung.accessory.goproviders.samusic.SMediaPeerAgentsListener
import com.samsung.accessory.goproviders.samusic.message.SMediaMessageListener
import com.samsung.accessory.goproviders.samusic.message.SMediaMessageManager
import com.samsung.accessory.goproviders.samusic.util.SMediaAudioHelper
import com.samsung.accessory.goproviders.samusic.util.SMediaDeviceHelper
import com.samsung.accessory.goproviders.samusic.util.SMediaSystemListener
import com.samsung.android.sdk.accessory.SAPeerAgent
import com.samsung.android.sdk.accessory.SASocket

import org.json.JSONObject

/**
 * Owns the helpers and the listener objects that connect them; constructed with the application
 * context and a callback used when peer discovery is requested.
 */
class SMediaController(private val appContext: Context, private val peerAgentsListener: SMediaPeerAgentsListener) {

    /**
     * Set true at the end of start() and false in stop(); in this class it is read only by log
     * lines.
     */
    private var serviceStarted = false

    /**
     * Main-looper handler passed to the audio helper and the session helper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Each helper is created on first use, so the first start(), or the first onMessageReceived
     * (which touches sessionHelper), builds them.
     */
    private val messageManager by lazy {
        SMediaMessageManager()
    }

    private val audioHelper by lazy {
        SMediaAudioHelper(appContext, mainHandler)
    }

    private val mediaAppManager by lazy {
        SMediaAppManager(appContext)
    }

    private val mediaCommander by lazy {
        SMediaCommander(appContext)
    }

    private val sessionHelper by lazy {
        SMediaSessionHelper(appContext, mainHandler)
    }

    /**
     * Registered with the session helper under the key "SMediaController" in start(); reacts to
     * changes of the active media controller.
     */
    private val sessionListenerImpl = object : SMediaSessionListener {
        override fun onActiveSessionsChanged(controller: MediaController?, controllers: List<MediaController>) {
            super.onActiveSessionsChanged(controller, controllers)
        }

        override fun onActiveControllerSet(active: MediaController?, changed: Boolean) {
            // A null controller becomes an empty id; the id is only logged, and the data sent is
            // read from the session helper.
            val appId = active?.packageName ?: ""
            Log.i(LOG_TAG, "SMediaController.onActiveControllerSet($appId, $changed)")
            sendActiveMediaInfo(appId)
        }

        override fun onActiveControllerInfoNeeded(active: MediaController?) {
            val appId = active?.packageName ?: ""
            Log.i(LOG_TAG, "SMediaController.onActiveControllerInfoNeeded($appId)")
            // Real info is sent only for a non-empty id that the session helper does not report as
            // invalid; otherwise blank payloads are sent.
            if (appId.isNotEmpty() && !sessionHelper.invalidActiveController(appId)) {
                sendActiveMediaInfo(appId)
            } else {
                sendEmptyMediaInfo()
            }
        }
    }

    /**
     * Each callback ignores its argument and resends the current state taken from the session and
     * audio helpers.
     */
    private val controllerListenerImpl = object : SMediaControllerListener {
        override fun onPlaybackStateChanged(state: PlaybackState) {
            sendPlaybackState()
        }

        override fun onMetadataChanged(metadata: MediaMetadata) {
            sendMediaMetadata()
        }

        override fun onQueueChanged(queue: List<MediaSession.QueueItem>?) {
            Log.i(LOG_TAG, "SMediaController.onQueueChanged()")
            sendQueueResponse()
        }

        override fun onExtrasChanged(extras: Bundle?) {
            Log.i(LOG_TAG, "SMediaController.onExtrasChanged()")
            sendGetAttributeResponse()
        }

        override fun onAudioInfoChanged(info: MediaController.PlaybackInfo) {
            sendVolume()
        }
    }

    /**
     * App-list changes reuse the stored icon flag, because a null request is passed to
     * sendAppListResponse.
     */
    private val appDataListenerImpl = object : SMediaAppDataListener {
        override fun onAppListChanged() {
            sendAppListResponse(null)
        }

        override fun onAppCountChanged(appLoaded: Boolean) {
            sendAppCountChanged(appLoaded)
        }
    }

    /**
     * Commander callbacks; both end by asking the session helper to look for an active controller
     * again.
     */
    private val responseListenerImpl = object : SMediaResponseListener {
        override fun onNoAppResponse(nodeId: String, appId: String) {
            Log.i(LOG_TAG, "SMediaController.onNoAppResponse($nodeId, $appId)")
            // The peer is sent blank media info and an app response for appId before the search is
            // requested.
            sendEmptyMediaInfo()
            messageManager.sendAppResponse(appId)
            sessionHelper.requestToFindActive()
        }

        override fun onAppChangedOnWaiting(nodeId: String, appId: String?) {
            Log.i(LOG_TAG, "SMediaController.onAppChangedOnWaiting($nodeId, $appId)")
            sessionHelper.requestToFindActive()
        }
    }

    /**
     * Callbacks from the message manager, which owns the peer sockets.
     */
    private val messageListenerImpl = object : SMediaMessageListener {
        override fun onPlaybackStateRequested(nodeId: String) {
            Log.i(LOG_TAG, "SMediaController.onPlaybackStateRequested($nodeId)")
            // An explicit request passes nodeId, while change-driven sends use the default empty
            // nodeId.
            sendPlaybackState(true, nodeId)
        }

        override fun onAllowedChanged(nodeId: String) {
            Log.i(LOG_TAG, "SMediaController.onAllowedOnMediaChanged($nodeId)")
            sessionHelper.requestToFindActive()
            mediaAppManager.countApps(false, sessionHelper.getMediaControllers())
        }

        override fun onConnectionLost(nodeId: String) {
            Log.i(LOG_TAG, "SMediaController.onConnectionLost($nodeId)")
            // Loss of a connection stops every helper; a later onDeviceConnectionStateChanged runs
            // start() again.
            stop()
        }

        override fun onCallFindPeerAgents() {
            peerAgentsListener.onFindPeerAgentsCalled()
        }

        override fun onReceiveSAPMessage(nodeId: String, bytes: ByteArray?) {
            // Null payloads are dropped; non-null ones go through the same parser as
            // onMessageReceived.
            if (bytes != null) {
                handleReceivedMessage(nodeId, bytes)
            }
        }
    }

    private val systemListenerImpl = object : SMediaSystemListener {
        override fun onVolumeSettingsChanged() {
            sendVolume()
        }
    }

    /**
     * Helpers are started with their listeners first, then the three session listeners are added
     * in a fixed order before sessionHelper.start(), so they are registered before the session
     * helper starts. Nothing here checks serviceStarted, so every call repeats the whole setup.
     */
    fun start() {
        Log.i(LOG_TAG, "SMediaController.start(): [$serviceStarted]")
        messageManager.start(messageListenerImpl)
        audioHelper.start(systemListenerImpl)
        mediaAppManager.start(appDataListenerImpl)
        mediaCommander.start(responseListenerImpl)
        sessionHelper.addListener("SMediaAppManager", mediaAppManager.sessionListenerImpl)
        sessionHelper.addListener("SMediaCommander", mediaCommander.sessionListenerImpl,
            mediaCommander.controllerListenerImpl)
        sessionHelper.addListener("SMediaController", sessionListenerImpl, controllerListenerImpl)
        sessionHelper.start()
        serviceStarted = true
    }

    /**
     * Shuts down the message manager first, then the session helper, commander, app manager and
     * audio helper.
     */
    fun stop() {
        messageManager.stop()
        sessionHelper.stop()
        mediaCommander.stop()
        mediaAppManager.stop()
        audioHelper.stop()
        serviceStarted = false
        Log.i(LOG_TAG, "SMediaController.stop(): [$serviceStarted]")
    }

    /**
     * Runs start() on every connection event, then hands the socket to the message manager once it
     * has been started.
     */
    fun onDeviceConnectionStateChanged(peerAgent: SAPeerAgent, socket: SASocket) {
        Log.i(LOG_TAG, "SMediaController.onDeviceConnectionStateChanged(): [$serviceStarted]")
        start()
        messageManager.addSocket(peerAgent, socket)
    }

    /**
     * Messages are dropped until the session helper reports its service as started, and also when
     * the payload is null.
     */
    fun onMessageReceived(nodeId: String, msg: ByteArray?) {
        if (sessionHelper.sessionServiceStarted() && msg != null) {
            handleReceivedMessage(nodeId, msg)
        }
    }

    /**
     * Bytes are decoded with Kotlin's default UTF-8 charset. An empty nodeId, malformed JSON or a
     * missing "msgId" (optString yields "") ends handling, and any exception from a handler is
     * caught and logged.
     */
    private fun handleReceivedMessage(nodeId: String, msg: ByteArray) {
        if (nodeId.isEmpty()) {
            return
        }
        try {
            val json = JSONObject(String(msg))
            Log.i(LOG_TAG, "SMediaController.handleReceivedMessage($nodeId): $json")
            val msgId = json.optString("msgId")
            if (msgId.isEmpty()) {
                return
            }
            // Each request id maps to one handler; ids not listed are logged as undefined.
            when (msgId) {
                "music-applist-req" -> sendAppListResponse(json)
                "music-checkinginstallation-req" -> sendCheckInstallationResponse() // Is SamsungMusic installed?
                "music-remotecontrol-req" -> sendRemoteControl(json)
                "music-mediachanged-req" -> setMediaChangedRequest(nodeId, json)
                "capability-feature-ind" -> sendCapabilityFeatureResponse()
                "music-getattribute-req" -> sendGetAttributeResponse()
                "music-getsoundpath-req" -> sendGetSoundPathResponse()
                "music-queue-req" -> sendQueueResponse()
                "music-queueitemselected-req" -> sendQueueItemSelected(json)
                "music-appselect-req" -> setAppSelect(json)
                "music-devicename-req" -> sendDeviceNameResponse()
                "music-setattribute-req" -> sendSetAttributeResponse(json)
                "music-setsoundpath-req" -> sendSetSoundPathResponse(json)
                "music-playbackstate-req" -> setPlaybackStateRequest(nodeId, json)
                else -> Log.e(LOG_TAG, "SMediaController.handleReceivedMessage($msgId): Undefined")
            }
        } catch (e: Exception) {
            Log.e(LOG_TAG, "SMediaController.handleReceivedMessage($nodeId): $e")
        }
    }

    private fun sendDeviceNameResponse() {
        messageManager.sendDeviceName(SMediaDeviceHelper.getDeviceName(appContext))
    }

    private fun sendCapabilityFeatureResponse() {
        // The first argument is the fixed string "true"; the two volume limits come from the audio
        // helper.
        messageManager.sendCapabilityFeature("true", audioHelper.getWarningMaxVolume(), audioHelper.getStreamMaxVolume(null))
    }

    private fun sendSetAttributeResponse(json: JSONObject) {
        try {
            // Absent keys arrive as empty strings; volume, mute, repeat and shuffle are applied
            // before the acknowledgement is sent.
            audioHelper.controlVolume(sessionHelper.getActiveController(), json.optString("mute"), json.optString("volume"))
            sessionHelper.setRepeatAndShuffle(json.optString("repeat"), json.optString("shuffle"))
            messageManager.sendSetAttribute()
        } catch (e: Exception) {
            Log.e(LOG_TAG, "SMediaController.sendSetAttributeResponse(): $e")
        }
    }

    private fun sendGetAttributeResponse() {
        // Reports repeat and shuffle from the session helper, plus the active controller's stream
        // volume and headset state from the audio helper.
        messageManager.sendGetAttributeResponse(sessionHelper.getRepeatMode(), sessionHelper.getShuffleMode(),
            audioHelper.getStreamVolume(sessionHelper.getActiveController()), audioHelper.getHeadsetConnected())
    }

    private fun sendSetSoundPathResponse(json: JSONObject) {
        try {
            // The sound path string is applied first, and the helper's return value is sent back.
            messageManager.sendSetSoundPath(audioHelper.setSoundPath(json.optString("soundPath")))
        } catch (e: Exception) {
            Log.e(LOG_TAG, "SMediaController.sendSetSoundPathResponse(): $e")
        }
    }

    private fun sendGetSoundPathResponse() {
        messageManager.sendGetSoundPath(audioHelper.getSoundPath())
    }

    private fun sendCheckInstallationResponse() {
        messageManager.sendAppInstallation(mediaAppManager.samsungMusicInstalled())
    }

    private fun sendAppListResponse(json: JSONObject?) {
        try {
            // A peer request overwrites the stored flag, so {"iconRequired":true} makes later
            // change-driven lists carry icons too; a missing key gives false.
            val iconRequired = if (json != null) {
                val iconRequired = json.optBoolean("iconRequired")
                mediaAppManager.iconRequired = iconRequired
                iconRequired
            } else {
                mediaAppManager.iconRequired
            }
            messageManager.sendAppList(iconRequired)
        } catch (e: Exception) {
            Log.e(LOG_TAG, "SMediaController.sendAppListResponse(): $e")
        }
    }

    private fun setAppSelect(json: JSONObject) {
        try {
            val appId = json.optString("appId")
            if (appId.isEmpty()) {
                return
            }
            // Simulate a full press of the app entry
            mediaCommander.handleAppSelectRequest(appId, "pressed")
            mediaCommander.handleAppSelectRequest(appId, "released")
        } catch (e: Exception) {
            Log.e(LOG_TAG, "SMediaController.setAppSelect(): $e")
        }
    }

    private fun sendAppCountChanged(appLoaded: Boolean) {
        // Sends the load flag together with the current active package name.
        messageManager.sendAppCountChange(appLoaded, sessionHelper.getActivePackageName())
    }

    private fun setMediaChangedRequest(nodeId: String, json: JSONObject) {
        try {
            // "value" is compared with "true" ignoring case, so "TRUE" gives true and a missing
            // key gives false; a missing "timeout" becomes 0.
            messageManager.setMediaChanged(nodeId, json.optString("value").equals("true", true), json.optInt("timeout"))
        } catch (e: Exception) {
            Log.e(LOG_TAG, "SMediaController.setMediaChangedRequest($nodeId): $e")
        }
    }

    private fun setPlaybackStateRequest(nodeId: String, json: JSONObject) {
        try {
            Log.i(LOG_TAG, "SMediaController.setPlaybackStateRequest($nodeId): $json")
            // Missing "active" becomes false, "watchmode" an empty string and "timeout" 0.
            messageManager.setPlaybackState(nodeId, json.optBoolean("active"), json.optString("watchmode"), json.optInt("timeout"))
        } catch (e: Exception) {
            Log.e(LOG_TAG, "SMediaController.setPlaybackStateRequest($nodeId): $e")
        }
    }

    private fun sendQueueResponse() {
        sendQueue()
    }

    private fun sendQueueItemSelected(json: JSONObject) {
        try {
            // The "queueID" string is passed on unparsed, and any failure is caught and logged.
            sessionHelper.skipToQueueItem(json.optString("queueID"))
        } catch (e: Exception) {
            Log.e(LOG_TAG, "SMediaController.sendQueueItemSelected(): $e")
        }
    }

    private fun sendRemoteControl(json: JSONObject) {
        try {
            // Commands target whatever package is active now, using the "action" and "status"
            // strings from the request.
            mediaCommander.handleControlRequest(sessionHelper.getActivePackageName(), json.optString("action"), json.optString("status"))
        } catch (e: Exception) {
            Log.e(LOG_TAG, "SMediaController.sendRemoteControl(): $e")
        }
    }

    /**
     * With active true, a null metadata ends the call through the elvis return and nothing is
     * sent; with false, an empty package, queue id -1 and empty metadata are sent.
     */
    private fun sendMediaMetadata(active: Boolean = true) {
        if (active) {
            messageManager.sendMediaMetadata(sessionHelper.getActivePackageName(), sessionHelper.getActiveQueueItemId(), sessionHelper.getActiveMediaMetadata() ?: return)
        } else {
            messageManager.sendMediaMetadata("", -1L, MediaMetadata.Builder().build())
        }
    }

    /**
     * Same pattern as sendMediaMetadata: a null active playback state sends nothing, and the
     * inactive form sends an empty built state.
     */
    private fun sendPlaybackState(active: Boolean = true, nodeId: String = "") {
        if (active) {
            messageManager.sendPlaybackState(nodeId, sessionHelper.getActivePackageName(), sessionHelper.getActivePlaybackState() ?: return)
        } else {
            messageManager.sendPlaybackState(nodeId, "", PlaybackState.Builder().build())
        }
    }

    /**
     * No null check here; the inactive form sends empty id, empty title and an empty list.
     */
    private fun sendQueue(active: Boolean = true) {
        if (active) {
            val appId = sessionHelper.getActivePackageName()
            messageManager.sendQueue(appId, mediaAppManager.getAppTitle(appId), sessionHelper.getActiveQueue())
        } else {
            messageManager.sendQueue("", "", emptyList())
        }
    }

    /**
     * Always uses the live active package and volume, even when called from sendEmptyMediaInfo.
     */
    private fun sendVolume() {
        messageManager.sendVolume(sessionHelper.getActivePackageName(),
            audioHelper.getStreamVolume(sessionHelper.getActiveController()), audioHelper.getHeadsetConnected())
    }

    /**
     * Sends metadata, playback state, queue and volume in that order; appId is used only in the
     * log.
     */
    private fun sendActiveMediaInfo(appId: String) {
        Log.i(LOG_TAG, "SMediaController.sendActiveMediaInfo($appId)")
        sendMediaMetadata()
        sendPlaybackState()
        sendQueue()
        sendVolume()
    }

    /**
     * Metadata, state and queue go out blank, but volume is still the real current value.
     */
    private fun sendEmptyMediaInfo() {
        Log.i(LOG_TAG, "SMediaController.sendEmptyMediaInfo()")
        sendMediaMetadata(false)
        sendPlaybackState(false)
        sendQueue(false)
        sendVolume()
    }

    companion object {
        private const val LOG_TAG = "smedia"
    }
}
