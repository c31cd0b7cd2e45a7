/*
 * Wraps notification-channel creation, registration and deletion so callers can use them on any
 * API level. Below API 26, where NotificationChannel does not exist, each method does nothing or
 * returns null.
 */
package com.samsung.android.hostmanager.channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

public class ChannelHelper {
    public static NotificationChannel createChannel(String name, String channelId, int importance) {
        if (Build.VERSION.SDK_INT >= 26)
            return new NotificationChannel(channelId, name, importance);
        else
            return null;
    }

    public static void createChannels(Context context, ArrayList<NotificationChannel> arrayList) {
        // A null context is skipped silently, and the whole list goes to NotificationManager in
        // one registration call.
        if (Build.VERSION.SDK_INT >= 26 && context != null)
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannels(arrayList);
    }

    public static void deleteNotificationChannel(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.deleteNotificationChannel(channelId);
        }
    }
}
