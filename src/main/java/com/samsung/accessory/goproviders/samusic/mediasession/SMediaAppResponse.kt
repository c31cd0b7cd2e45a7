/*
 * Tracks whether a media app responds within six seconds of a request for one node. startWaiting
 * records the target app and starts a coroutine timer. checkToStopWaiting is fed playback states
 * and ends the wait when the target reports a state or another app starts playing, telling the
 * listener about an error or the change. If the timer fires first, the listener gets
 * onNoAppResponse. Public methods and the timer body lock the instance, so appOnWaiting and
 * waitingJob always change together.
 */
package com.samsung.accessory.goproviders.samusic.mediasession

import android.media.session.PlaybackState
import android.util.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "smedia"
private const val logHeader = "SMediaAppResponse."

// Response(Event)
class SMediaAppResponse(private val nodeId: String) {
    private var responseListener: SMediaResponseListener? = null

    private var waitingJob: Job? = null
    private var appOnWaiting: String = ""

    fun start(listener: SMediaResponseListener) {
        responseListener = listener
    }

    @Synchronized
    fun stop() {
        resetWaiting("")
        responseListener = null
    }

    @Synchronized
    fun startWaiting(targetApp: String) {
        val isWaiting = (waitingJob?.isActive ?: false)
        // A repeated request for the same app while its timer still runs keeps the first deadline
        // instead of restarting it.
        if (appOnWaiting != targetApp || !isWaiting) {
            Log.i(TAG, "${logHeader}startWaiting($nodeId, $targetApp): Start waiting")
            resetWaiting(targetApp)
            doWaitingJob()
        }
        else {
            Log.i(TAG, "${logHeader}startWaiting($nodeId, $targetApp): On waiting ...")
        }
    }

    @Synchronized
    fun checkToStopWaiting(targetApp: String, playingState: Int) {
        // An empty name means no app is awaited.
        if (appOnWaiting.isEmpty()) {
            return
        }

        var stopWaiting: Boolean = false
        val isWaiting = (waitingJob?.isActive ?: false)
        if (isWaiting) {
            if (appOnWaiting == targetApp) {
                stopWaiting = true
                // Any state from the target ends the wait, but only STATE_ERROR is reported as no
                // response.
                if (playingState == PlaybackState.STATE_ERROR) {
                    Log.i(TAG, "${logHeader}checkToStopWaiting(): '$appOnWaiting', error")
                    responseListener?.onNoAppResponse(nodeId, targetApp)
                }
            }
            else {
                // STATE_NONE from another app does not count as a change of target.
                if (playingState != PlaybackState.STATE_NONE) {
                    Log.i(TAG, "${logHeader}checkToStopWaiting(): target is changed")
                    stopWaiting = true
                    responseListener?.onAppChangedOnWaiting(nodeId, targetApp)
                }
            }
        }
        Log.i(TAG, "${logHeader}checkToStopWaiting($targetApp, $playingState): $isWaiting -> '$appOnWaiting': [$stopWaiting]")
        if (stopWaiting) {
            resetWaiting("")
        }
    }

    private fun resetWaiting(targetApp: String) {
        stopWaitingJob()
        appOnWaiting = targetApp
    }

    private fun stopWaitingJob() {
        try {
            waitingJob?.cancel()
        }
        catch (e: Exception) {
            Log.e(TAG, "${logHeader}stopWaitingJob()")
        }
    }

    private fun doWaitingJob() {
        waitingJob = CoroutineScope(Dispatchers.IO).launch {
            delay(6000L)
            synchronized(this@SMediaAppResponse) {
                // The identity check stops a timer that was replaced after its delay ended from
                // firing for the newer wait.
                if (waitingJob == coroutineContext[Job]) {
                    responseListener?.onNoAppResponse(nodeId, appOnWaiting)
                    resetWaiting("")
                }
            }
        }
    }
}
