/*
 * Counts one batch of received files: transferStart resets the counters and sets the expected
 * count, each file ends with onOneFileCompleted or onOneFileFailed, and updateProgress reports the
 * current file's percentage. Every change reposts under one notification id, so the progress and
 * result notifications replace each other rather than stacking. onInit must run first; until it
 * has the notification manager, every post and cancel is skipped while the counters still change.
 */
package com.samsung.accessory.goproviders.sagallery.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.samsung.accessory.goproviders.R;

/**
 * The notification of images being received from the watch: an ongoing progress notification
 * while the batch runs, then a result notification that opens the last received image.
 */
public class SAGalleryNotificationController {
    private static final String CHANNEL_ID = "sagallery_receive";
    /**
     * One id for both the progress and the result notification.
     */
    private static final int NOTIFICATION_ID = 0x5A6A;

    private final Context mContext;
    private NotificationManager mNotificationManager;
    /**
     * 0 means no batch: notifyProgress posts nothing and isTransferDone returns false.
     */
    private int mMaxFileCount = 0;
    private int mCompletedCount = 0;
    private int mFailedCount = 0;
    private int mProgress = 0;
    private Uri mLastUri = null;

    public SAGalleryNotificationController(Context context) {
        mContext = context;
    }

    public void onInit() {
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created only when missing, so an existing one is reused with its current
        // settings; IMPORTANCE_LOW posts without sound.
        if (mNotificationManager != null && mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.sagallery_receiving_images), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void transferStart(int count) {
        mMaxFileCount = count;
        mCompletedCount = 0;
        mFailedCount = 0;
        mProgress = 0;
        mLastUri = null;
        notifyProgress();
    }

    /**
     * Changes the expected total mid-batch without resetting the counts already made.
     */
    public void updateMaxFileCount(int count) {
        mMaxFileCount = count;
        notifyProgress();
    }

    /**
     * Progress of the file being received, 0 to 100.
     */
    public void updateProgress(int progress) {
        // Not clamped; the value goes straight into setProgress with a maximum of 100.
        mProgress = progress;
        notifyProgress();
    }

    public void onOneFileCompleted(String fileName, Uri uri) {
        mCompletedCount++;
        mProgress = 0;
        // A null uri still counts the file but keeps the earlier uri for the result's tap action.
        if (uri != null) {
            mLastUri = uri;
        }
        notifyProgress();
    }

    public void onOneFileFailed() {
        mFailedCount++;
        // Resetting to 0 starts the next file's bar empty.
        mProgress = 0;
        notifyProgress();
    }

    /**
     * True once every file of the batch has completed or failed.
     */
    public boolean isTransferDone() {
        // For example, with a maximum of 3, two completed and one failed give 3 >= 3, so true.
        return mMaxFileCount > 0 && mCompletedCount + mFailedCount >= mMaxFileCount;
    }

    /**
     * Ends the batch: the progress notification is replaced by the result when any file was
     * received, and removed otherwise. The reason is the service's transfer stop code.
     */
    public void transferDone(int reason) {
        if (mNotificationManager == null) {
            return;
        }
        // A batch in which every file failed, or none arrived, leaves no notification; the
        // counters stay until the next transferStart or onCancel.
        if (mCompletedCount == 0) {
            mNotificationManager.cancel(NOTIFICATION_ID);
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.indicator_gallery)
                .setContentTitle(mContext.getResources().getQuantityString(R.plurals.sagallery_images_received,
                        mCompletedCount, mCompletedCount))
                .setAutoCancel(true)
                .setOngoing(false);
        // Without a uri, the result has no tap action but still clears itself when tapped.
        if (mLastUri != null) {
            // The read grant lets the viewing app open the uri, and NEW_TASK lets a notification
            // start the activity from outside any task.
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(mLastUri, "image/*")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            builder.setContentIntent(PendingIntent.getActivity(mContext, 0, view,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void onCancel() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
        // mProgress and mLastUri are not reset here; transferStart resets them.
        mMaxFileCount = 0;
        mCompletedCount = 0;
        mFailedCount = 0;
    }

    private void notifyProgress() {
        if (mNotificationManager == null || mMaxFileCount <= 0) {
            return;
        }
        // The current file number is 1-based and capped at the total: with 5 expected, 2 completed
        // and 1 failed gives "4/5", and 5 completed gives min(6, 5), so "5/5".
        int current = Math.min(mCompletedCount + mFailedCount + 1, mMaxFileCount);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.indicator_gallery)
                .setContentTitle(mContext.getString(R.string.sagallery_receiving_images))
                .setContentText(current + "/" + mMaxFileCount)
                .setProgress(100, mProgress, false)
                .setOnlyAlertOnce(true)
                .setOngoing(true);
        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
