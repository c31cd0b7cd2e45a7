/*
 * Runs as a foreground service on Android 8.0 and later: onCreate makes sure a silent, badge-less
 * notification channel exists, then posts an ongoing notification through it with startForeground.
 * The channel and foreground calls need API 26, so onCreate skips them on earlier versions and the
 * service then runs as a plain background service. Binding is not supported, since onBind returns
 * null; subclasses supply the work through onStartCommand.
 */
package com.samsung.android.weather.ui.common.content.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.R;

public class WXForegroundService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        SLog.i("", "onCreate");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        SLog.i("", "onBind");
        return null;
    }

    public void startForegroundService() {
        SLog.d("", "set startForegroundService4");
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager == null) {
            SLog.e("", "NotificationManager is null");
            return;
        }

        // The channel is built only when missing, so repeated starts reuse it; importance NONE
        // keeps it from making sound or popping up.
        if (notificationManager.getNotificationChannel("weather.notification.refresh") == null) {
            String channelName = getResources().getString(R.string.notification_refresh_channel_name);
            NotificationChannel refreshChannel = new NotificationChannel("weather.notification.refresh", channelName, NotificationManager.IMPORTANCE_NONE);
            refreshChannel.setSound(null, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            refreshChannel.setShowBadge(false);
            SLog.d("", "Refresh Noti Channel Created");
            notificationManager.createNotificationChannel(refreshChannel);
        }

        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this, "weather.notification.refresh");
        notiBuilder.setSmallIcon(R.drawable.stat_notify_weather)
                .setContentText(getApplicationContext().getResources().getString(R.string.notification_updating))
                .setCategory(Notification.CATEGORY_SERVICE);

        // A fixed id means each start replaces the same notification instead of stacking another.
        startForeground(0x00000004, notiBuilder.build());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SLog.i("", "onDestroy");
    }
}
