/*
 * Brings the transfer main screen to the foreground when a launch-setting request arrives. Each
 * request first wakes the screen through a short wake lock kept in a shared singleton, then starts
 * TransferMainActivity as a new task.
 */
package com.samsung.accessory.goproviders.samusictransfer.service.message.receiver

import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.util.Log

import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.appLogLevel
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.service.MessageManager
import com.samsung.accessory.goproviders.samusictransfer.ui.TransferMainActivity

class LaunchSettingReceiver(context: Context) : MessageReceiver {

    private val context: Context

    init {
        this.context = context
    }

    override fun getMessageId(): String {
        return "musictransfer-launch-setting-req"
    }

    override fun onReceive(messageManager: MessageManager, message: String?) {
        if (DEV || appLogLevel <= Log.DEBUG) {
            Log.d(Logger.buildTag(TAG), "onReceive() message=$message".prependIndent(0))
        }
        // Waking comes first so the activity is started with the screen already turned on.
        WakeLock.wakeup(context)
        context.startActivity(
            Intent(
                context,
                TransferMainActivity::class.java
            ).apply {
                // Needed because the stored context need not be an Activity, and starting an
                // activity from a non-Activity context requires a new task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        )
    }

    companion object {
        private const val TAG = "LaunchSettingReceiver"
    }

    private object WakeLock {
        private var sWakeLock: PowerManager.WakeLock? = null
        @Synchronized
        fun wakeup(context: Context) {
            // Any earlier lock is released first, so repeated requests replace the lock instead of
            // stacking several.
            sWakeLock?.release()
            var powerManager =
                context.getSystemService(Context.POWER_SERVICE) as PowerManager
            sWakeLock = powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK
                        or PowerManager.ACQUIRE_CAUSES_WAKEUP,
                TAG
            )
            // The lock times out after 3000 ms, so each call holds the screen on for at most three
            // seconds.
            sWakeLock?.acquire(3000L)
            if (DEV || appLogLevel <= Log.DEBUG) {
                Log.d(Logger.buildTag(TAG), "wakeup()".prependIndent(0))
            }
        }
    }
}
