/*
 * Supplies the device location as an RxJava Single and as a callback-style call built on it. A
 * request checks permission and location services and asks the location source for a fix, waiting
 * at most 40 seconds. On any error other than a SecurityException it falls back to the source's
 * last known location. A successful fix is logged and reported as positioning-time and accuracy
 * metrics. The beginningTime field links each request's start to its logging, so overlapping
 * requests on one instance share it.
 */
package com.samsung.android.weather.persistence.source.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.samsung.android.weather.domain.source.location.WXLocationProvider;
import com.samsung.android.weather.infrastructure.analytics.Tracking.WXCommonTracking;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.location.source.WXLocationSource;
import com.samsung.android.weather.persistence.source.location.source.WXLocationSourceFactory;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class WXLocationProviderImpl implements WXLocationProvider {

    /**
     * Picked once by the factory; every request on this instance goes to the same source.
     */
    private final WXLocationSource mLocationSource;
    /**
     * Start of the latest request in milliseconds; a second request before the first finishes
     * overwrites it and skews the first one's elapsed time.
     */
    private long beginningTime = 0;

    private WXLocationProviderImpl(Context context) {
        mLocationSource = WXLocationSourceFactory.getSource(context);
    }

    public static WXLocationProvider getInstance(Context context) {
        // Builds a new provider on each call, passing the application context so the source does
        // not keep the caller's context.
        return new WXLocationProviderImpl(context.getApplicationContext());
    }

    @Override
    public final void getLocation(Context context, Consumer<Location> onSuccess, Consumer<? super Throwable> onError) {
        // The Disposable is dropped, so the request cannot be cancelled from here; only whether it
        // was already disposed at subscribe time is logged. Results are delivered on the main
        // thread.
        boolean result = getLocation(context).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError).isDisposed();
        SLog.d("", " * location request : d " + result);
    }

    @Override
    public Single<Location> getLocation(Context context) {
        beginningTime = System.currentTimeMillis();
        // checkPermission runs as soon as getLocation is called, not at subscription, so its
        // SecurityException is thrown to the caller rather than emitted. A timeout or other source
        // error switches to getLastKnownLocation, while a SecurityException from the source is
        // passed on unchanged.
        return Single.just(checkPermission(context))
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(p -> mLocationSource.getLocation(context))
                .timeout(40, TimeUnit.SECONDS)
                .doOnError(e -> SLog.d("", "Location Error :" + e.toString()))
                .onErrorResumeNext(e -> (checkSecurityException(e)) ? Single.error(e) : mLocationSource.getLastKnownLocation(context))
                .doOnError(e -> SLog.d("", "Best Location Error :" + e.toString()))
                .doOnSuccess(l -> displayLocationLog(context, l));
    }

    private boolean checkPermission(Context context) {
        // Fine location permission is checked only from Android M, where it is granted at runtime;
        // from P the location setting must also be on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("LOCATION PERMISSION DENIED");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (!lm.isLocationEnabled()) {
                throw new SecurityException("LOCATION SERVICES OFF");
            }
        }
        return true;
    }

    private boolean checkSecurityException(Throwable throwable) {
        return throwable instanceof SecurityException;
    }

    private void displayLocationLog(Context context, Location location) {
        // A null fix is neither logged nor tracked.
        if (location == null) {
            return;
        }
        long elapsedTime = System.currentTimeMillis() - beginningTime;
        float accuracy = location.getAccuracy();
        SLog.d("", "   * provider : " + location.getProvider());
        SLog.d("", "   * time : " + location.getTime());
        SLog.d("", "   * real nano time : " + location.getElapsedRealtimeNanos());
        // Engineering builds log the whole Location; other builds log only the accuracy.
        if (Build.TYPE.equals("eng")) {
            SLog.d("", "   * desc : " + location.toString());
        } else {
            SLog.d("", "   * accuracy : " + accuracy);
        }
        if (elapsedTime != -1) {
            // Elapsed milliseconds are reported in buckets of 5: 12000 ms gives 12000 / 5 + 1 =
            // 2401.
            WXCommonTracking.sendGeoPositioningTimeStatus(context, (int) (elapsedTime / 5 + 1));
        }
        if (accuracy != -1) {
            // Accuracy is reported in steps of 100, truncated toward zero: 250 gives 2 and 99
            // gives 0.
            WXCommonTracking.sendGeoAccuracyStatus(context, (int) (accuracy / 100));
        }
    }
}
