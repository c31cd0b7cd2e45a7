/*
 * Turns transfer callbacks into status-bar notifications and content-Uri change broadcasts.
 * Callbacks may arrive on any thread. NotifyManager packs their values into a Bundle and queues it
 * as a Message on NotifyHandler, which runs on the main looper. There the handler posts or updates
 * an ongoing progress notification, or replaces it with a cancelable result notification, and then
 * broadcasts a progress or complete Uri whose query parameters carry the counts. The only state
 * the two message kinds share is mShowingSendingNotification, which makes the first progress
 * message after a completion clear the previous result notification.
 */
package com.samsung.accessory.goproviders.samusictransfer.transfer

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.toStr
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.content.notifyChange
import com.samsung.accessory.goproviders.samusictransfer.service.ICoreTransferService
import com.samsung.accessory.goproviders.samusictransfer.service.TransferService
import com.samsung.accessory.goproviders.samusictransfer.transfer.message.TransferConstants
import com.samsung.accessory.goproviders.samusictransfer.transfer.provider.TransferMusicProvider
import com.samsung.accessory.goproviders.samusictransfer.ui.SendActivity
import com.samsung.accessory.goproviders.samusictransfer.ui.TransferMainActivity
import com.samsung.accessory.goproviders.samusictransfer.ui.util.TransferUtil
import com.samsung.accessory.goproviders.samusictransfer.utils.MediaDbUtils
import com.samsung.accessory.goproviders.samusictransfer.utils.TransferPreferenceUtils
import com.samsung.android.hostmanager.service.ICHostManager
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

/**
 * Acts as the send-files callback and as a releasable part of the transfer service; it does no
 * notification work itself and only queues messages for NotifyHandler.
 */
class NotifyManager(val context: Context) : TransferService.Releasable, ICoreTransferService.IServiceSendFilesCallback {

    private val logger by lazy(LazyThreadSafetyMode.NONE) {
        Logger().apply { setTag(TAG) }
    }
    /**
     * Built on first use; because NotifyHandler is bound to the main looper, every message it
     * handles runs on the main thread, whichever thread the callback came from.
     */
    private val notifyHandler by lazy(LazyThreadSafetyMode.NONE) {
        NotifyHandler(context)
    }

    /**
     * Does nothing, so messages that are already queued are still handled after release.
     */
    override fun release() {}

    /**
     * Posts one MSG_ON_PROGRESS per call without dropping earlier ones, so each reported step is
     * handled in order; the file name travels under BundleKey.FILE_PATH.
     */
    override fun onProgress(fileName: String, progress: Int, completedCount: Int, totalCount: Int) {
        notifyHandler.obtainMessage(MSG_ON_PROGRESS).also { msg ->
            msg.data = Bundle().also {
                it.putString(BundleKey.FILE_PATH, fileName)
                it.putInt(BundleKey.PROGRESS, progress)
                it.putInt(BundleKey.TOTAL_COUNT, totalCount)
                it.putInt(BundleKey.SENT_COUNT, completedCount)
            }
        }.also {
            notifyHandler.sendMessage(it)
        }
    }

    override fun onCompleted(successCount: Int, totalCount: Int, result: Int) {
        // Only result codes 1, 2 and 3 go on; any other value returns without queuing a message,
        // so no result notification or complete Uri is produced for it.
        when (result) {
            1 -> {}
            2 -> {}
            3 -> {}
            else -> return
        }

        notifyHandler.obtainMessage(MSG_ON_COMPLETED).also { msg ->
            msg.data = Bundle().also {
                it.putInt(BundleKey.TOTAL_COUNT, totalCount)
                it.putInt(BundleKey.SENT_COUNT, successCount)
            }
        }.also {
            // Removing pending completions first leaves at most one completion in the queue,
            // carrying the latest counts; queued progress messages are kept.
            notifyHandler.removeMessages(MSG_ON_COMPLETED)
            notifyHandler.sendMessage(it)
        }
    }

    /**
     * Builds a completion from stored state when the connection drops: nothing happens when the
     * stored send state is 0 or when the database returns no counts.
     */
    fun onDisConnected() {
        val sendState = TransferPreferenceUtils.getSendState(context)
        logger.e("onDisConnected state:" + sendState)

        if (sendState == 0) {
            return
        }

        val sendInfoCount = MediaDbUtils.getSendInfoCount(context) ?: return
        // The database result holds the success count at index 0 and the total at index 1.
        val successCount = sendInfoCount[0]
        val totalCount = sendInfoCount[1]

        // As in onCompleted, any completion still queued is replaced by this one.
        notifyHandler.removeMessages(MSG_ON_COMPLETED)
        notifyHandler.obtainMessage(MSG_ON_COMPLETED).also { msg ->
            msg.data = Bundle().also {
                it.putInt(BundleKey.SENT_COUNT, successCount)
                it.putInt(BundleKey.TOTAL_COUNT, totalCount)
            }
        }.also {
            notifyHandler.sendMessage(it)
        }
    }

    internal class NotifyHandler(val context: Context) : Handler(Looper.getMainLooper()) {
        private val logger by lazy(LazyThreadSafetyMode.NONE) {
            Logger().apply { setTag("NotifyHandler") }
        }
        private val notificationManager by lazy(LazyThreadSafetyMode.NONE) {
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        /**
         * True from the first progress message handled after a completion until the next
         * completion; it keeps the result-notification cancel to once per transfer.
         */
        private var mShowingSendingNotification = false

        /**
         * Only the two message codes in the companion are expected; any other code throws.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_ON_PROGRESS -> updateNotificationProgress(msg.data)
                MSG_ON_COMPLETED -> updateNotificationCompleted(msg.data)
                else -> throw IllegalArgumentException("invalid message : " + msg.what)
            }
        }

        private fun updateNotificationProgress(bundle: Bundle) {
            val progress = bundle.getInt(BundleKey.PROGRESS)
            val completedCount = bundle.getInt(BundleKey.SENT_COUNT)
            val totalCount = bundle.getInt(BundleKey.TOTAL_COUNT)
            // onProgress always fills this key with a non-null String, so the assertion holds for
            // messages built there.
            val filePath = bundle.getString(BundleKey.FILE_PATH)!!
            val displayName = TransferUtil.getDisplayName(filePath)

            val intent = Intent().also {
                it.component = ComponentName(context, SendActivity::class.java)
                it.action = "com.samsung.accessory.goproviders.samusictransfer.service.action.SHOW_SEND_FRAGMENT"
            }

            val builder = Notification.Builder(context).also {
                it.setSmallIcon(R.drawable.indicator_music)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
                // The bar shows the percentage of the current file, capped at 100, and the content
                // info shows the same number; for example, progress 40 reads "40%".
                it.setProgress(100, progress, false)
                it.setOnlyAlertOnce(true)
                it.setContentText(displayName)
                it.setContentInfo(String.format("%d%%", progress))
                // The title adds the counts to the resource text; for example, 2 finished of 5
                // gives "(2/5)" after it.
                it.setContentTitle(String.format("%s (%d/%d)", context.resources.getString(R.string.music_transfer_tpop_transferring_tracks_to_gear_watch), completedCount, totalCount))
                it.setVisibility(Notification.VISIBILITY_PUBLIC)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    it.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID")
                }
            }

            val notification = builder.build()

            // The first progress message after a completion also clears the previous result
            // notification before the ongoing notification is posted. The progress Uri below is
            // still sent every time.
            if (!mShowingSendingNotification) {
                logger.d("MSG_ON_PROGRESS completedCount: $completedCount, totalCount: $totalCount")
                // R.id.notification_cancelable is the id that updateNotificationCompleted posts
                // under, so this removes the last result before the new transfer shows.
                notificationManager.cancel(R.id.notification_cancelable)
                mShowingSendingNotification = true
            }
            // When the host manager reports this channel setting as off, no ongoing notification
            // is posted, but the flag above is still set and the Uri is still sent.
            if (ICHostManager.getInstance().getNotificationChannelSetting("key_content_transferred")) {
                notificationManager.notify(R.id.notification_ongoing, notification)
            }

            logger.d("MSG_ON_PROGRESS progress[$progress], completedCount: $completedCount, totalCount: $totalCount")
            // The display name, not the full path, is what observers receive as the track title.
            context.notifyChange(makeProgressNotifyUri(displayName, progress, completedCount, totalCount))
        }

        private fun updateNotificationCompleted(data: Bundle) {
            val successCount = data.getInt(BundleKey.SENT_COUNT)
            val totalCount = data.getInt(BundleKey.TOTAL_COUNT)
            // The complete Uri always reports SUCCESS here, whatever result code reached
            // onCompleted.
            val transferResult = TransferConstants.TransferResult.SUCCESS
            notificationManager.cancel(R.id.notification_ongoing)
            val builder = Notification.Builder(context).also {
                it.setContentTitle(context.resources.getString(R.string.n_tracks_added_to_watch))
                // The failed count is derived as total minus success; for example, 3 of 5 gives 3
                // added and 2 failed.
                it.setContentText(String.format("%s", getFileCountText(successCount, totalCount - successCount)))
                it.setSmallIcon(R.drawable.indicator_music)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                it.setVisibility(Notification.VISIBILITY_PUBLIC)
                val intent = Intent(context, TransferMainActivity::class.java)
                it.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    it.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID")
                }
                it.setOnlyAlertOnce(true)
            }
            // A result notification is posted only when some tracks failed; with 5 of 5 sent, the
            // ongoing notification is just cancelled and the Uri is broadcast.
            if (ICHostManager.getInstance().getNotificationChannelSetting("key_content_transferred") && successCount != totalCount) {
                notificationManager.notify(R.id.notification_cancelable, builder.build())
            }
            // Reset here so the next progress message clears this result notification first.
            mShowingSendingNotification = false

            notificationManager.cancel(R.id.notification_ongoing)

            logger.d("MSG_ON_COMPLETED successCount: $successCount, totalCount: $totalCount")
            context.notifyChange(makeCompleteNotifyUri(successCount, totalCount, transferResult))
        }

        /**
         * Callers pass the display name as filePath; it is written as the track title parameter.
         */
        private fun makeProgressNotifyUri(filePath: String, progress: Int, completedCount: Int, totalCount: Int): Uri {
            return TRANSFER_NOTIFY_PROGRESS_URI.buildUpon().also {
                it.appendQueryParameter(NotifyInfo.SENDING_TRACK_TITLE, filePath)
                it.appendQueryParameter(NotifyInfo.SENT_COUNT, completedCount.toString())
                it.appendQueryParameter(NotifyInfo.TOTAL_COUNT, totalCount.toString())
                it.appendQueryParameter(NotifyInfo.SENDING_PROGRESS, calcNotifyProgress(progress, completedCount, totalCount).toString())
            }.build()
        }

        private fun makeCompleteNotifyUri(completedCount: Int, totalCount: Int, transferResult: TransferConstants.TransferResult): Uri {
            return TRANSFER_NOTIFY_COMPLETE_URI.buildUpon().also {
                it.appendQueryParameter(NotifyInfo.SENT_COUNT, completedCount.toString())
                it.appendQueryParameter(NotifyInfo.TOTAL_COUNT, totalCount.toString())
                it.appendQueryParameter(NotifyInfo.TRANSFER_RESULT, transferResult.toStr())
                // SENDING_PROGRESS is added only when every track was sent; otherwise observers
                // get no progress value in the complete Uri.
                if (completedCount == totalCount) {
                    it.appendQueryParameter(NotifyInfo.SENDING_PROGRESS, "100")
                }
            }.build()
        }

        private fun getFileCountText(completedCount: Int, failedCount: Int): String {
            logger.d("getSuccessFailCount completedCount : $completedCount, failedCount : $failedCount")
            context.resources.let {
                // With 0 added, the "couldn't add" text is chosen even when failures are also 0;
                // with no failures, a plural form is used; otherwise the string gets the added
                // count and the total, for example 3 and 5.
                return if (completedCount == 0) {
                    it.getString(R.string.couldnt_add_tracks_to_watch)
                } else if (failedCount == 0) {
                    it.getQuantityString(R.plurals.n_track_added, completedCount, completedCount)
                } else {
                    it.getString(R.string.n_n_tracks_added, completedCount, completedCount + failedCount)
                }
            }
        }

        private fun calcNotifyProgress(progress: Int, completedCount: Int, totalCount: Int): Int {
            // Gives the overall percentage, truncated: 2 tracks done plus 50% of the third, out of
            // 5, is (2 + 0.5) / 5 * 100 = 50. With a total of 0, the double division yields NaN,
            // which becomes 0, or Infinity, which becomes Int.MAX_VALUE and is capped below.
            val ret = (((completedCount + (progress / 100.0)) / totalCount) * 100).toInt()
            // Capped so observers never see more than 100.
            return if (ret > 100) 100 else ret
        }
    }

    companion object {
        private val TAG = NotifyManager::class.java.simpleName
        private const val MSG_ON_PROGRESS = 1
        private const val MSG_ON_COMPLETED = 2

        /**
         * Observers registered on these Uris under the provider authority receive the change
         * broadcasts; the values travel only as query parameters.
         */
        val TRANSFER_NOTIFY_PROGRESS_URI = Uri.parse("content://" + TransferMusicProvider.AUTHORITY + "/transfer_notify/progress")
        val TRANSFER_NOTIFY_COMPLETE_URI = Uri.parse("content://" + TransferMusicProvider.AUTHORITY + "/transfer_notify/complete")

        /**
         * Query-parameter names shared with observers that parse the progress and complete Uris.
         */
        object NotifyInfo {
            const val SENDING_TRACK_TITLE = "track_title"
            const val SENT_COUNT = "sent_count"
            const val TOTAL_COUNT = "total_count"
            const val SENDING_PROGRESS = "sending_progress"
            const val TRANSFER_RESULT = "transfer_result"
        }
    }

    /**
     * Keys used only between the callbacks and NotifyHandler; SENT_COUNT holds the completed count
     * in progress messages and the success count in completion messages.
     */
    private object BundleKey {
        const val FILE_PATH = "file_name"
        const val PROGRESS = "progress"
        const val SENT_COUNT = "sent_count"
        const val TOTAL_COUNT = "total_count"
    }
}
