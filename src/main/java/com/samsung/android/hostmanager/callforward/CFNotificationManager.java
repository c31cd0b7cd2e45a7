/*
 * Posts one status notification about call forwarding, with a fixed title and a description string
 * resource chosen by the caller. Every call uses the same NOTIFICATION_ID, so a new call replaces
 * the notification already shown instead of adding a second one.
 */
package com.samsung.android.hostmanager.callforward;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.samsung.android.hostmanager.R;

public class CFNotificationManager {
    private static final int NOTIFICATION_ID = 5977;

    public static void show(Context context, int descriptionResId) {
        int iconId = R.drawable.gear_manager_winset_indicator_fowarding_call;
        Notification.Builder builder = new Notification.Builder(context);

        builder.setVisibility(Notification.VISIBILITY_PUBLIC)
                .setSmallIcon(iconId)
                .setContentTitle(context.getString(R.string.cf_notification_title))
                .setContentText(context.getString(descriptionResId))
                .setShowWhen(true);

        // Notification channels exist only from API 26 on, so older releases have no channel to
        // assign and skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
        }

        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
