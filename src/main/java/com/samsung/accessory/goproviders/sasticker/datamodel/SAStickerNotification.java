/*
 * Shows and removes one sticker-update notification whose two buttons broadcast back to
 * SAAREmojiBroadcastReceiver. Every post and cancel uses the same tag and id pair, so showing
 * again replaces the earlier notification instead of stacking a new one. onCancel removes the
 * notification and drops the manager, after which showStickerUpdateNotification only logs an
 * error.
 */
package com.samsung.accessory.goproviders.sasticker.datamodel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sasticker.receiver.SAAREmojiBroadcastReceiver;
import com.samsung.accessory.goproviders.sasticker.utils.SAEmojiStickerLog;

public class SAStickerNotification {

    public static final String TAG = SAStickerNotification.class.getCanonicalName();
    private static int NOTIFICATION_ID = 1987;
    private static String NOTIFICATION_TAG = "sastickernotification";

    Context mContext;
    private NotificationManager mNotificationManager = null;

    public SAStickerNotification(Context context) {
        SAEmojiStickerLog.wi(TAG, "SAStickerNotification() created");
        mContext = context;
        if(mNotificationManager == null){
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    public void showStickerUpdateNotification()  {
        SAEmojiStickerLog.wi(TAG, "showStickerUpdateNotification() start");

        // Removes any notification already shown under the same tag and id before building the new
        // one; a NullPointerException here is logged and the new notification is still posted.
        try {
            if(mNotificationManager != null) {
                SAEmojiStickerLog.wi(TAG, "showStickerUpdateNotification() Cancel notification");
                mNotificationManager.cancel(NOTIFICATION_TAG, NOTIFICATION_ID);
            }
        }catch(NullPointerException e){
            SAEmojiStickerLog.we(TAG, "showStickerUpdateNotification() cancel notification exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        if(mNotificationManager != null) {
            Notification.Builder builder = new Notification.Builder(mContext);
            SAEmojiStickerLog.wi(TAG, "showStickerUpdateNotification() Notification builder set");

            Intent cancelIntent = new Intent(mContext, SAAREmojiBroadcastReceiver.class);
            cancelIntent.setAction("com.samsung.accessory.goproviders.sasticker.notification.notificationblock");
            // Both PendingIntents use request code 0 but differ in action, so the system keeps
            // them as two separate broadcasts; FLAG_IMMUTABLE is required for PendingIntents from
            // Android 12 on, and FLAG_UPDATE_CURRENT refreshes a matching existing one.
            PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(mContext, 0, cancelIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


            Intent okIntent = new Intent(mContext, SAAREmojiBroadcastReceiver.class);
            okIntent.setAction("com.samsung.accessory.goproviders.sasticker.notification.stickerupdatestart");
            PendingIntent okPendingIntent = PendingIntent.getBroadcast(mContext, 0, okIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            builder.setSmallIcon(R.drawable.stat_notify_galaxy_wearable);
            builder.setAutoCancel(true);
            // Notification channels exist only from API 26, so the channel id is set only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
            }
            builder.setContentText(mContext.getString(R.string.update_sticker_notification_content));
            builder.setOnlyAlertOnce(true);
            // Actions appear in the order added: the later button first, then the update button.
            builder.addAction(0, mContext.getString(R.string.later_sticker_notification_button), cancelPendingIntent);
            builder.addAction(0, mContext.getString(R.string.update_sticker_notification_button), okPendingIntent);

            mNotificationManager.notify(NOTIFICATION_TAG, NOTIFICATION_ID, builder.build());
        }else{
            SAEmojiStickerLog.we(TAG, "showStickerUpdateNotification() mNotificationManager is null");
        }
    }

    public void onCancel(){
        SAEmojiStickerLog.wi(TAG, "onCancel()");
        if(mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_TAG, NOTIFICATION_ID);
        }
        // With the manager cleared, a later show call on this instance posts nothing; a new
        // instance is needed to show the notification again.
        mNotificationManager = null;
    }
}
