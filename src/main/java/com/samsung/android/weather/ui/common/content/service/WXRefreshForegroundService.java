/*
 * Runs a direct weather refresh when started, holding a partial wake lock until the refresh stream
 * ends and then stopping itself for that start; the refresh source id comes from the REFRESH_FROM
 * int extra, while WXRefreshService.doRefreshDirect handles results, errors and alarms.
 */
package com.samsung.android.weather.ui.common.content.service;

import android.content.Intent;
import android.os.PowerManager;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXRxObservers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class WXRefreshForegroundService extends WXForegroundService {
    public static final String REFRESH_FROM = "refresh_from";

    private int mStartId;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stays 0 when the intent or its extras are absent.
        int refresh_from = 0;

        if (intent != null && intent.getExtras() != null) {
            refresh_from = intent.getIntExtra(REFRESH_FROM, 0);
            SLog.d("", "start WXRefreshForegroundService from :" + refresh_from);
        }

        mStartId = startId;
        refresh(refresh_from);

        return START_NOT_STICKY;
    }

    private void refresh(int refreshFrom) {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WXRefreshForegroundService");
        // Not reference counted, so the single release in doFinally is enough to free the lock.
        wakeLock.setReferenceCounted(false);
        // Copied to a local so a later onStartCommand that overwrites mStartId cannot change which
        // start this refresh stops; stopSelf(startId) ends the service only if no newer start has
        // arrived.
        final int startId = mStartId;
        wakeLock.acquire(TimeUnit.MINUTES.toMillis(2));

        WXRefreshService.doRefreshDirect(this, refreshFrom)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(wakeLock::release)
                .doFinally(() -> stopSelf(startId))
                .subscribe(WXRxObservers.toMaybe(weatherList -> {}));
    }
}
