/*
 * Tracks whether a node's watch state is On or Off, and tells a listener each time an On message
 * arrives. start binds a node id and listener and resets the state to Off, and stop clears them.
 * handleMessageData compares each incoming flag with the stored state and saves it, and with a
 * timeout it may also schedule a coroutine that writes On later. All of these, and the delayed
 * write, lock on the instance.
 */
package com.samsung.accessory.goproviders.samusic.message

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

private const val TAG = "smedia"
private const val logHeader = "SMediaMessageAllowed."

private const val stateOff = 0
private const val stateOn  = 1

class SMediaMessageAllowed {

    private var nodeId : String = ""
    /**
     * Volatile because nodeOn reads it without the lock, so it still sees writes made under it.
     */
    @Volatile private var lastWatchState : Int = stateOff
    private var waitingJob : Job? = null
    private var resultListener : SMediaMessageListener? = null

    fun nodeOn() : Boolean {
        return lastWatchState == stateOn
    }

    @Synchronized
    fun start(nodeId : String, listener : SMediaMessageListener?) {
        this.nodeId = nodeId
        resultListener = listener
        lastWatchState = stateOff
        stopWaitingJob()
        waitingJob = null
    }

    @Synchronized
    fun stop() {
        nodeId = ""
        resultListener = null
        lastWatchState = stateOff
        stopWaitingJob()
    }

    // message reception: return a "state changed"
    @Synchronized
    fun handleMessageData(watchState : Boolean, timeOut : Int) : Boolean {
        val myName = "${logHeader}handleMessageData"
        val oldState = lastWatchState
        val newState = watchStateValue(watchState)
        var isChanged = false
        Log.i(TAG, "$myName($watchState): saved[$oldState]")
        // The timeout goes to delay() as milliseconds. A positive value cancels any pending job
        // first, so only the latest On has a delayed write.
        if (timeOut > 0) {
            stopWaitingJob()
            if (newState == stateOn) {
                // The delayed job rewrites the state to On after the timeout, unless an Off
                // arrives in between, which cancels it.
                doWaitingJob(oldState, newState, timeOut)
            }
        } else if (newState == stateOff) {
            // Without a timeout, an Off still cancels a pending job so it cannot bring back On
            // later.
            stopWaitingJob()
        }
        // For example, Off then On returns true and calls the listener once. On then On returns
        // false but calls it again. On then Off returns true and makes no call.
        when(oldState) {
            stateOff -> {
                isChanged = saveState(oldState, newState)
                if (newState == stateOn) {
                    resultListener?.onAllowedChanged(nodeId)
                }
            }
            stateOn -> {
                if (newState == stateOff) {
                    isChanged = saveState(oldState, newState)
                } else if (newState == stateOn) {
                    resultListener?.onAllowedChanged(nodeId)
                }
            }
            else -> Log.i(TAG, "$myName($watchState): undefined state.")
        }
        return isChanged
    }

    private fun watchStateValue(data : Boolean) : Int {
        return if (data) stateOn else stateOff
    }

    private fun saveState(oldV : Int, newV : Int) : Boolean {
        lastWatchState = newV
        // Only a differing value counts as a change. The delayed job ignores this result.
        return (oldV != newV)
    }

    private fun stopWaitingJob() {
        try {
            waitingJob?.cancel()
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}stopWaitingJob(): $e")
        }
    }

    private fun doWaitingJob(oldV : Int = 0, newV : Int = 0, timeout : Int) {
        // The job runs on its own IO scope, so start(), stop() and later messages cancel it.
        waitingJob = CoroutineScope(Dispatchers.IO).launch {
            delay(timeout.toLong())
            synchronized(this@SMediaMessageAllowed) {
                // Checked under the lock, so a cancel made by a synchronized caller before the
                // lock is taken still stops the write.
                if (isActive) {
                    saveState(oldV, newV)
                }
            }
        }
    }
}
