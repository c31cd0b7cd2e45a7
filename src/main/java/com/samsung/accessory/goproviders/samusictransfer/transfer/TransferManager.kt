/*
 * Static entry points that pass music-transfer requests on to the service layer. Most methods log,
 * then forward to the ServiceCommand singleton for the given context. Only the manual send runs on
 * a background coroutine; the rest run on the caller's thread. Toggling Auto Mode does not start
 * the service. It builds an Intent that names TransferService and hands it straight to
 * AgentUtils.onStartCommand.
 */
package com.samsung.accessory.goproviders.samusictransfer.transfer

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.service.AgentUtils
import com.samsung.accessory.goproviders.samusictransfer.service.ServiceCommand
import com.samsung.accessory.goproviders.samusictransfer.service.TransferService
import com.samsung.accessory.goproviders.samusictransfer.ui.SendActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TransferManager {
    companion object {
        /**
         * Log tag shared by every method in this class.
         */
        private const val TAG = "SAMT-TransferManager"

        /**
         * Send the manually-selected music files to the peer.
         */
        @JvmStatic
        fun sendFilesManual(context: Context, ids: LongArray, launchUi: Boolean = false) {
            Logger.debug(TAG) { "sendFiles: ${ids.joinToString()}" }
            // The send runs in a new IO-dispatcher scope that is not tied to any lifecycle, so
            // this method returns before the send finishes and nothing cancels it if the caller
            // goes away.
            CoroutineScope(Dispatchers.IO).launch {
                ServiceCommand.getInstance(context).sendFilesManual(ids)
            }
            // The activity is started right after the send is scheduled, so it can appear before
            // the service has received the ids.
            if (launchUi) {
                context.startActivity(Intent(context, SendActivity::class.java))
            }
        }

        @JvmStatic
        fun sendFilesDirect(context: Context, ids: LongArray) {
            Logger.debug(TAG) { "sendFilesDirect" }
            // Unlike sendFilesManual, this runs on the caller's thread and never opens the send
            // screen.
            ServiceCommand.getInstance(context).sendFilesDirect(ids)
        }

        /**
         * Toggle the Auto Mode.
         */
        @JvmStatic
        fun sendAutoEnabled(context: Context, enabled: Boolean) {
            Logger.debug(TAG) { "sendAutoEnabled" }
            // The intent is never sent through the system; AgentUtils gets it directly as if it
            // were a start command, carrying only this component and action.
            val intent = Intent().apply {
                component = ComponentName(context, TransferService::class.java)
                action = "com.samsung.accessory.goproviders.samusictransfer.service.action.CHAGE_AUTO_ENABLED"
            }
            AgentUtils.getInstance(context).onStartCommand(intent)
        }

        /**
         * Pass the playlists for the Auto Mode to the service.
         */
        @JvmStatic
        fun sendFilesAuto(context: Context, playlistIds: LongArray) {
            Logger.debug(TAG) { "sendFilesAuto [${playlistIds.joinToString()}]" }
            // Playlist ids go to saveAuto, not to a send call.
            ServiceCommand.getInstance(context).saveAuto(playlistIds)
        }

        /**
         * Cancel sending files.
         */
        @JvmStatic
        fun cancelSendFiles(context: Context) {
            Logger.debug(TAG) { "cancelSendFiles" }
            ServiceCommand.getInstance(context).cancel()
        }

        /**
         * Retry sending files.
         */
        @JvmStatic
        fun retrySendFiles(context: Context) {
            Logger.debug(TAG) { "cancelSendFiles" }
            ServiceCommand.getInstance(context).retry()
        }
    }
}
