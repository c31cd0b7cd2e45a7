/*
 * Shows, refreshes and removes one ongoing notification under a fixed id, and shows a short toast.
 * showNotification builds two broadcast PendingIntents aimed at SettingReceiver: tapping the
 * notification sends one action, and its single button sends the other. cancel removes the
 * notification by the same id, so both methods must keep sharing NOTIFICATION_ID.
 */
package com.samsung.android.hostmanager.setting;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.samsung.android.hostmanager.R;

/**
 * The ongoing notification shown while the watch keeps Do not disturb turned on for the phone
 * (synced Do not disturb), with an action that turns the sync off (handled by SettingReceiver).
 */
public class SettingNotificationUtils {
    /**
     * Shared by showNotification and cancel; a later notify with this id replaces the shown
     * notification instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 9910;
    private static final String CHANNEL_ID = "a.GENERAL_NOTIFICATION_CHANNEL_ID";
    private static final String ACTION_SYNC_DND_TURN_OFF = "com.samsung.gearplugin.ACTION_SYNC_DND_TURN_OFF";
    private static final String ACTION_START_SYNC_DND = "com.samsung.gearplugin.START_SYNC_DND";

    public static void showNotification(Context context) {
        Intent turnOff = new Intent(ACTION_SYNC_DND_TURN_OFF).setClass(context, SettingReceiver.class);
        // FLAG_UPDATE_CURRENT lets a repeated call update an existing matching PendingIntent;
        // FLAG_IMMUTABLE keeps the sender from altering the wrapped intent.
        PendingIntent turnOffIntent = PendingIntent.getBroadcast(context, 0, turnOff,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent open = new Intent(ACTION_START_SYNC_DND).setClass(context, SettingReceiver.class);
        PendingIntent openIntent = PendingIntent.getBroadcast(context, 1, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.tw_ic_gw_notification_24dp)
                .setContentTitle(context.getString(R.string.sync_dnd_notification_title))
                .setContentText(context.getString(R.string.sync_dnd_notification_text))
                .setContentIntent(openIntent)
                .addAction(new Notification.Action.Builder(null,
                        context.getString(R.string.sync_dnd_notification_turn_off), turnOffIntent).build())
                .setOngoing(true);
        // Notification channels exist from API 26 on, so older systems skip setChannelId.
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId(CHANNEL_ID);
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // When getSystemService gives null, nothing is posted and the call returns quietly.
        if (nm != null) {
            nm.notify(NOTIFICATION_ID, builder.build());
        }
    }

    public static void cancel(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // Cancelling while nothing is shown has no effect.
            nm.cancel(NOTIFICATION_ID);
        }
    }

    public static void showToast(Context context) {
        Toast.makeText(context, R.string.sync_dnd_turned_off, Toast.LENGTH_SHORT).show();
    }
}
