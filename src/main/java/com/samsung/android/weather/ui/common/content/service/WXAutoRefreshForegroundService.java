/*
 * Runs one automatic weather refresh as a foreground service, passing the start source from the
 * intent to WXRefreshService.doRefreshAuto. A partial wake lock is held while the refresh runs;
 * when the refresh emits data, a tracking event is sent and an end broadcast goes to the daemon
 * package, and whatever the outcome the lock is released and the service stops itself.
 */
package com.samsung.android.weather.ui.common.content.service;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.samsung.android.weather.infrastructure.analytics.Tracking.WXWidgetTracking;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXRxObservers;

import java.util.concurrent.TimeUnit;

/**
 * WXAutoRefreshForegroundService serves for refreshing the weather dataset periodically
 */
public class WXAutoRefreshForegroundService extends WXForegroundService {
    public static final String AUTO_REFRESH_FROM = "auto_refresh_from";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int refreshFrom = 0;
        int customizeEvent = -1;
        if (intent != null && intent.getExtras() != null) {
            refreshFrom = intent.getIntExtra(AUTO_REFRESH_FROM, 0);
            customizeEvent = intent.getIntExtra("CustomizeEvent", -1);
            SLog.d("", "start WXAutoRefreshForegroundService from :" + refreshFrom + ", event=" + customizeEvent + ", startId=" + startId);
        }
        // Only the start with startId 1 triggers a refresh; any further start delivered while it
        // runs just returns.
        if (startId == 1) {
            autoRefresh(refreshFrom, customizeEvent);
        }
        return START_NOT_STICKY;
    }

    private void autoRefresh(final int refreshFrom, final int customizeEvent) {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WXAutoRefreshForegroundService");
        // Not reference counted, so the single release in doFinally frees the lock; the two-minute
        // timeout bounds it if the refresh never finishes.
        wl.setReferenceCounted(false);
        wl.acquire(TimeUnit.MINUTES.toMillis(2));

        WXRefreshService.doRefreshAuto(this, refreshFrom)
                .doOnSuccess(weatherList -> WXWidgetTracking.sendAutoRefreshEvent())
                .doFinally(wl::release)
                .doFinally(this::stopSelf)
                .subscribe(WXRxObservers.toMaybe(weatherList -> this.onSuccess(this, customizeEvent)));
    }

    private void onSuccess(Context context, int customizeEvent) {
        Intent intent = new Intent("com.samsung.android.weather.widget.action.DAEMON_AUTOREFRESH_END").setPackage("com.sec.android.daemonapp");
        intent.setFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        // The default of -1 from a missing extra leaves the extra off the broadcast.
        if (customizeEvent >= 0) {
            intent.putExtra("CustomizeEvent", customizeEvent);
        }
        context.sendBroadcast(intent);
    }
}
