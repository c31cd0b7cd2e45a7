/*
 * Sends media key events for the phone's media apps and can wait 6 s for a reaction. On timeout it
 * calls onNoAppResponse with empty node and app ids. Play and pause keys go to
 * AudioManager.dispatchMediaKeyEvent; all other keys are broadcast as ACTION_MEDIA_BUTTON intents.
 * checkToStopWaiting cancels a running timer, and stop cancels it and drops the listener.
 */
package com.samsung.accessory.goproviders.samusic.mediasession

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.util.Log
import android.view.KeyEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "smedia"
private const val logHeader = "SMediaAudioResponse."

class SMediaAudioResponse(private val context: Context) {

    private var responseListener: SMediaResponseListener? = null

    private var waitingJob: Job? = null

    /**
     * If the service lookup yields null, play and pause keys are dropped silently, though the log
     * still says AudioManager.
     */
    private val audioManager: AudioManager? by lazy { context.getSystemService(Context.AUDIO_SERVICE) as AudioManager? }

    fun start(listener: SMediaResponseListener) {
        responseListener = listener
    }

    fun stop() {
        resetWaiting()
        responseListener = null
    }

    // Play/pause keys go to AudioManager, other keys are broadcast as media button intents
    fun sendKey(keyCode: Int, keyAction: Int, waitResponse: Boolean) {
        val event = KeyEvent(keyAction, keyCode)
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
            keyCode == KeyEvent.KEYCODE_MEDIA_PLAY ||
            keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
        ) {
            audioManager?.dispatchMediaKeyEvent(event)
            Log.i(TAG, "${logHeader}sendKey($keyCode, $keyAction, $waitResponse): to AudioManager")
        }
        else {
            val intent = Intent(Intent.ACTION_MEDIA_BUTTON)
            intent.putExtra(Intent.EXTRA_KEY_EVENT, event)
            context.sendBroadcast(intent)
            Log.i(TAG, "${logHeader}sendKey($keyCode, $keyAction, $waitResponse): by Intent")
        }

        if (waitResponse) {
            startWaiting()
        }
    }

    /**
     * Cancels only an active timer; a finished or absent one needs nothing.
     */
    fun checkToStopWaiting() {
        if (waitingJob != null) {
            if (waitingJob!!.isActive) {
                resetWaiting()
            }
        }
    }

    private fun startWaiting() {
        // Keys at 0 s and 4 s both asking to wait give a single timeout at 6 s, not 10 s.
        if (waitingJob == null || waitingJob?.isActive == false) {
            Log.i(TAG, "${logHeader}startWaiting(): Reset")
            resetWaiting()
            doWaitingJob()
        }
        else {
            Log.i(TAG, "${logHeader}startWaiting(): On waiting ...")
        }
    }

    private fun resetWaiting() {
        stopWaitingJob()
    }

    private fun stopWaitingJob() {
        try {
            if (waitingJob != null && waitingJob!!.isActive) {
                waitingJob!!.cancel()
            }
        }
        catch (e: Exception) {
            Log.e(TAG, "${logHeader}stopWaitingJob()")
        }
    }

    private fun doWaitingJob() {
        // No node or target app is known here, which is why the timeout passes empty strings.
        waitingJob = CoroutineScope(Dispatchers.IO).launch {
            delay(6000L)
            responseListener?.onNoAppResponse("", "")
            resetWaiting()
        }
    }
}
