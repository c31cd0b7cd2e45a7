/*
 * Handles a cancel request by parsing its JSON into a CancelRequestMessage and acting on the
 * reason it carries. Two reasons stop the outgoing file transfer and then announce it. One reason
 * only raises an in-app dialog, and any other reason is ignored. A JSONException is caught and
 * printed, so a malformed message changes nothing.
 */
package com.samsung.accessory.goproviders.samusictransfer.service.message.receiver

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.appLogLevel
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.service.MessageManager
import com.samsung.accessory.goproviders.samusictransfer.service.message.CancelRequestMessage
import com.samsung.accessory.goproviders.samusictransfer.transfer.TransferManager
import com.samsung.android.hostmanager.broadcast.BroadcastHelper

import org.json.JSONException

class CancelRequestReceiver(context: Context) : MessageReceiver {

    private val context: Context

    init {
        this.context = context
    }

    override fun getMessageId(): String {
        return "musictransfer-cancel-req"
    }

    override fun onReceive(messageManager: MessageManager, message: String?) {
        if (DEV || appLogLevel <= Log.DEBUG) {
            Log.d(
                Logger.buildTag("CancelRequestReceiver"),
                "onReceive() message=$message".prependIndent(0)
            )
        }
        try {
            val cancelRequestMessage = CancelRequestMessage()
            cancelRequestMessage.fromJSON(message)
            val reason = cancelRequestMessage.reason
            // Reasons are compared case-insensitively, so "COOLDOWN" also matches; a null reason
            // matches none of the branches and nothing happens.
            if ("cooldown".equals(reason, ignoreCase = true)) {
                // The transfer is cancelled before the dialog broadcast goes out, so sending has
                // already been asked to stop when the dialog action is delivered.
                TransferManager.cancelSendFiles(context)
                val intent = Intent("com.samsung.android.companionapps.musictransfer.action.cool_down_dialog")
                // LocalBroadcastManager delivers only inside this app's process, so only in-app
                // receivers see the cool-down action.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            } else if ("charging-end".equals(reason, ignoreCase = true)) {
                TransferManager.cancelSendFiles(context)
                BroadcastHelper.sendBroadcast(context, Intent("samusictransfer_FINISHED"))
            } else if ("no-space".equals(reason, ignoreCase = true)) {
                val intent = Intent("com.samsung.android.companionapps.musictransfer.action.show_low_memory_auto_dialog")
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "CancelRequestReceiver"
    }
}
