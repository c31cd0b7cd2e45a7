/*
 * Routes remote media key requests to Android media sessions and tracks whether a response is
 * expected. The session and controller callbacks keep the active controller and the controller
 * list current. handleControlRequest and handleAppSelectRequest run on an IO coroutine and convert
 * the key strings. They then choose one of three cases and send the key to a controller, hand it
 * to the audio response module, or only start waiting for the app. start stores the listener for
 * both response modules and stop clears it.
 */
package com.samsung.accessory.goproviders.samusic.mediasession

import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.PlaybackState
import android.util.Log
import android.view.KeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "smedia"
private const val logHeader = "SMediaCommander."

/**
 * Use-case codes returned by decideUseCase and switched on in handleRemoteControl.
 */
private const val targetAndNoNeedActive = 2
private const val noTargetAndActive = 1
private const val noTargetAndNoActive = 0
/**
 * A converted key code equal to this means there is no key to send, so the send paths return
 * early.
 */
private const val noKeyCode = 0

internal class SMediaCommander(private val context: Context) {

    // response
    private var responseListener: SMediaResponseListener? = null

    /**
     * Both response modules are built on first access, which normally happens in start.
     */
    private val appResponse: SMediaAppResponse by lazy { SMediaAppResponse("") }
    private val audioResponse: SMediaAudioResponse by lazy { SMediaAudioResponse(context) }

    // controller
    private var activeController: MediaController? = null
    /**
     * This list is replaced in setControllers and searched in handleRemoteControl, both under the
     * instance lock.
     */
    private var mediaControllers = arrayListOf<MediaController>()

    val sessionListenerImpl = object : SMediaSessionListener {
        // A session change replaces the active controller and the list. It then rechecks any wait
        // against the active controller's current state and lets the audio module decide whether
        // to stop waiting.
        override fun onActiveSessionsChanged(active: MediaController?, controllers: List<MediaController>) {
            setControllers(active, controllers)
            verifyWaitingController(null)

            audioResponse.checkToStopWaiting()
        }

        // Passing null for the list keeps the existing controller list, so only the active
        // controller changes.
        override fun onActiveControllerSet(active: MediaController?, changed: Boolean) {
            setControllers(active, null)
        }
    }

    val controllerListenerImpl = object : SMediaControllerListener {
        // The new state is passed on so the check does not query the controller again.
        override fun onPlaybackStateChanged(state: PlaybackState) {
            verifyWaitingController(state)
        }

        override fun onMetadataChanged(metadata: MediaMetadata) {
            verifyWaitingController(null)
        }
    }

    fun start(listener: SMediaResponseListener) {
        // keep listener
        responseListener = listener

        // start all response modules
        responseListener?.let { listener ->
            appResponse.start(listener)
            audioResponse.start(listener)
        }
    }

    fun stop() {
        // stop all response modules
        appResponse.stop()
        audioResponse.stop()

        // remove listener
        responseListener = null
    }

    /**
     * Each call launches in a new scope that nothing keeps, so stop does not cancel it and
     * requests may finish in any order.
     */
    fun handleControlRequest(appId: String, keyCode: String, keyAction: String) {
        CoroutineScope(Dispatchers.IO).launch {
            Log.i(TAG, "${logHeader}handleControlRequest($appId, $keyCode, $keyAction)")
            handleRemoteControl(
                appId,
                SMediaSessionUtils.convertKeyCode(keyCode),
                SMediaSessionUtils.convertKeyAction(keyAction)
            )
        }
    }

    /**
     * Always sends PLAY_PAUSE with appSelect set. When the app has no controller, this only starts
     * waiting instead of sending the key to the active controller.
     */
    fun handleAppSelectRequest(appId: String, keyAction: String) {
        CoroutineScope(Dispatchers.IO).launch {
            Log.i(TAG, "${logHeader}handleAppSelectRequest($appId)")
            handleRemoteControl(
                appId,
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                SMediaSessionUtils.convertKeyAction(keyAction),
                true
            )
        }
    }

    private fun handleRemoteControl(appId: String, keyCode: Int, keyAction: Int, appSelect: Boolean = false) {
        // A key action of -1 is treated as unusable, and the request is dropped.
        if ((keyCode == noKeyCode) || (keyAction == -1)) {
            return
        }

        val targetController = synchronized(this) { SMediaSessionUtils.findController(appId, mediaControllers) }
        val activeControllerName = SMediaSessionUtils.packageName(activeController)

        // For example, appId "x" with no matching controller and active app "y" gives
        // noTargetAndActive, so the key goes to "y" unless this is an app select. An empty appId
        // with no active app goes to sendKeyToOther.
        when (decideUseCase(appId, targetController, activeControllerName)) {
            noTargetAndActive -> {
                if (appSelect) {
                    sendKeyToNoController(appId, keyCode, keyAction)
                } else {
                    sendKeyToController(activeController, keyCode, keyAction)
                }
            }
            targetAndNoNeedActive -> {
                sendKeyToController(targetController, keyCode, keyAction)
            }
            noTargetAndNoActive -> {
                sendKeyToOther(keyCode, keyAction)
            }
        }
    }

    private fun decideUseCase(appId: String, target: MediaController?, active: String): Int {
        // A controller found for a non-empty appId always wins, whatever the active controller is.
        val isNoTarget = appId.isEmpty() || (target == null)
        return if (isNoTarget) decideUseCaseInternal(active) else targetAndNoNeedActive
    }

    private fun decideUseCaseInternal(activeName: String): Int =
        if (activeName.isEmpty()) noTargetAndNoActive else noTargetAndActive

    private fun sendKeyToOther(keyCode: Int, keyAction: Int) {
        if (keyCode == noKeyCode) {
            return
        }

        // send control command
        val wait = needToWaitResponse(keyCode, keyAction)
        // With no session to target, the audio module sends the key, waiting only when
        // needToWaitResponse allows it.
        audioResponse.sendKey(keyCode, keyAction, wait)
    }

    /**
     * No key is sent here; the app is only marked as awaited.
     */
    private fun sendKeyToNoController(appId: String, keyCode: Int, keyAction: Int) {
        if (needToWaitResponse(keyCode, keyAction)) {
            // start waiting for the app's response
            appResponse.startWaiting(appId)
        }
        Log.i(TAG, "${logHeader}sendKeyToNoController($appId, $keyCode, $keyAction)")
    }

    private fun sendKeyToController(controller: MediaController?, keyCode: Int, keyAction: Int) {
        if (controller == null) {
            return
        }

        val controllerName = controller.packageName
        if (SMediaSessionUtils.invalidController(controllerName)) {
            // invalid controller : no response
            return
        }

        if (keyCode == noKeyCode) {
            return
        }

        // send control command
        val ok = sendMediaButtonEvent(controller, keyCode, keyAction)

        // Waiting starts only if the controller accepted the event.
        if (ok && needToWaitResponse(keyCode, keyAction)) {
            // start waiting for the controller's response
            appResponse.startWaiting(controller.packageName)
        }
        Log.i(TAG, "${logHeader}sendKeyToController($controllerName, $keyCode, $keyAction): [$ok]")
    }

    private fun sendMediaButtonEvent(controller: MediaController, keyCode: Int, keyAction: Int): Boolean {
        return try {
            // The KeyEvent constructor takes the action first and the code second.
            val keyEvent = KeyEvent(keyAction, keyCode)
            controller.dispatchMediaButtonEvent(keyEvent)
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}sendMediaButtonEvent(${controller.packageName}, $keyCode, $keyAction): $e")
            false
        }
    }

    private fun needToWaitResponse(keyCode: Int, keyAction: Int): Boolean {
        // Only the down half of a key press, for keys that SMediaSessionUtils.waitResponse
        // selects, starts a wait, so the up event does not restart it.
        return (keyAction == KeyEvent.ACTION_DOWN) && SMediaSessionUtils.waitResponse(keyCode)
    }

    @Synchronized
    private fun setControllers(active: MediaController?, controllers: List<MediaController>?) {
        activeController = active
        controllers?.let {
            with(mediaControllers) {
                // The old list is cleared first. An empty new list leaves the field as that
                // cleared list; otherwise the field is pointed at the passed list itself.
                clear()
                if (it.isNotEmpty()) {
                    mediaControllers = it as ArrayList<MediaController>
                }
            }
        }
    }

    private fun verifyWaitingController(state: PlaybackState?) {
        activeController?.let {
            val playbackState =
                if (state != null) state else if (it != null) it.playbackState else null

            if (playbackState == null) {
                Log.i(TAG, "${logHeader}verifyWaitingController(): PlaybackState is null")
            } else {
                // The active package and its state code let appResponse end a wait for that app.
                appResponse.checkToStopWaiting(SMediaSessionUtils.packageName(activeController), playbackState.state)
            }
        }
    }
}
