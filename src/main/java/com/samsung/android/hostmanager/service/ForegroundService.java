package com.samsung.android.hostmanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the host manager in the foreground, with the notification that asks for notification
 * access, while a watch is connected and the notification listener is not running.
 */
public class ForegroundService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceHelper.startForeground(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceHelper.startForeground(this);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }
}
