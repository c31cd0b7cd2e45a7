/*
 * Reads a capability report, stores part of it in preferences and may answer with the current
 * auto-send setting. The JSON is parsed into a CapabilityFeatureMessage, and its auto-send
 * version, storage limit and free space are written through TransferPreferenceUtils. A
 * "musictransfer-setting-ind" message carrying "on" or "off" follows unless the stored send state
 * is 1. The playlist and duplicate-check versions are read only for logging. A JSONException from
 * parsing skips all storing and sending.
 */
package com.samsung.accessory.goproviders.samusictransfer.service.message.receiver

import android.content.Context
import android.util.Log

import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.appLogLevel
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.service.MessageManager
import com.samsung.accessory.goproviders.samusictransfer.service.message.CapabilityFeatureMessage
import com.samsung.accessory.goproviders.samusictransfer.service.message.SettingMessage
import com.samsung.accessory.goproviders.samusictransfer.utils.TransferPreferenceUtils

import org.json.JSONException

class CapabilityFeatureReceiver(context: Context) : MessageReceiver {

    private val context: Context

    init {
        this.context = context
    }

    override fun getMessageId(): String {
        return "capability-feature-ind"
    }

    override fun onReceive(messageManager: MessageManager, message: String?) {
        if (DEV || appLogLevel <= Log.DEBUG) {
            Log.d(
                Logger.buildTag(TAG),
                "onReceive() message=$message".prependIndent(0)
            )
        }
        try {
            // The message is built with this receiver's own id, and fromJSON then fills in its
            // fields.
            val capabilityFeatureMessage = CapabilityFeatureMessage(getMessageId())
            capabilityFeatureMessage.fromJSON(message)
            val sendPlaylistVersion = capabilityFeatureMessage.playlistSendVersion
            val autoSendVersion: Int = capabilityFeatureMessage.autoSendVersion
            val autoSendStorageLimit: Int = capabilityFeatureMessage.autoSendStorageLimit
            val manualDuplicateCheckVersion: Int = capabilityFeatureMessage.manualDuplicateCheckVersion
            // Free space in MB
            val freeSpace = (capabilityFeatureMessage.freeSpace / 1024 / 1024).toInt()
            if (DEV || appLogLevel <= Log.DEBUG) {
                Log.d(
                    Logger.buildTag(TAG),
                    ("setCapabilityFeature() sendPlaylistVersion="
                            + sendPlaylistVersion + ", autoSendVersion="
                            + autoSendVersion + ", autoSendStorageLimit="
                            + autoSendStorageLimit + ", manualDuplicateCheckVersion="
                            + manualDuplicateCheckVersion + ", freeSpace="
                            + freeSpace).prependIndent(0)
                )
            }
            // These three writes happen before the state check, so the preferences are updated
            // whether or not a reply is sent.
            TransferPreferenceUtils.setAutoSendVersion(context, autoSendVersion)
            TransferPreferenceUtils.setAutoSendStorageLimit(context, autoSendStorageLimit)
            TransferPreferenceUtils.setFreeSpace(context, freeSpace)
            // The setting indication is skipped only when the send state equals 1; every other
            // value sends it.
            if (TransferPreferenceUtils.getSendState(context) != 1) {
                messageManager.send(
                    SettingMessage(
                        "musictransfer-setting-ind",
                        if (TransferPreferenceUtils.isAutoEnabled(context)) "on" else "off"
                    )
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "CapabilityFeatureReceiver"
    }
}
