/*
 * Holds a process-wide flag that asks the observing screen to finish. finishActivity sets it to
 * true, and the flag drops back to false whenever the last active observer goes away.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.event

import android.util.Log

import androidx.lifecycle.LiveData

import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.appLogLevel
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent

class FinishHandingLiveData private constructor() : LiveData<Boolean>() {

    companion object {
        private const val TAG = "FinishHandingLiveData"
        @Volatile
        private var instance: FinishHandingLiveData? = null

        fun get(): FinishHandingLiveData {
            return instance ?: synchronized(this) {
                instance ?: FinishHandingLiveData().also {
                    instance = it
                }
            }
        }
    }

    /**
     * Because the flag resets when observers go inactive, an observer that becomes active later
     * starts from false rather than from a true left by an earlier finish request.
     */
    override fun onInactive() {
        value = false
    }

    fun finishActivity() {
        // This logs only in DEV builds or when the app log level is 3 or lower.
        if (DEV || appLogLevel <= 3) {
            Log.d(Logger.buildTag(TAG), "finishActivity is called".prependIndent(0))
        }
        value = true
    }
}
