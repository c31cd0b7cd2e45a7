/*
 * Answers a settings request with the current auto-send setting. No payload is parsed. Each
 * request gets a "musictransfer-setting-rsp" SettingMessage whose value is "on" when auto sending
 * is enabled and "off" otherwise.
 */
package com.samsung.accessory.goproviders.samusictransfer.service.message.receiver

import android.content.Context
import android.util.Log

import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.appLogLevel
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.service.MessageManager
import com.samsung.accessory.goproviders.samusictransfer.service.message.SettingMessage
import com.samsung.accessory.goproviders.samusictransfer.utils.TransferPreferenceUtils

class SettingReceiver(context: Context) : MessageReceiver {

    private val context: Context

    init {
        this.context = context
    }

    override fun getMessageId(): String {
        return "musictransfer-setting-req"
    }

    override fun onReceive(messageManager: MessageManager, message: String?) {
        if (DEV || appLogLevel <= Log.DEBUG) {
            Log.d(Logger.buildTag(TAG), "onReceive() message=$message".prependIndent(0))
        }
        // The reply goes out through the MessageManager passed in, and the preference is read on
        // every request, so a changed setting shows in the next reply.
        messageManager.send(
            SettingMessage(
                "musictransfer-setting-rsp",
                if (TransferPreferenceUtils.isAutoEnabled(context)) "on" else "off"
            )
        )
    }

    companion object {
        private const val TAG = "SettingReceiver"
    }
}
