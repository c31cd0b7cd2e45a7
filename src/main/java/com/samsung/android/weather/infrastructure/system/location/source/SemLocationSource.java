/*
 * Wraps the SEM location service, fetched as the "sec_location" system service, as an RxJava
 * Single that yields one fix. isSupport checks that the service can be obtained. getLocation
 * builds a Single that, on subscription, registers a listener for one location request. It emits
 * the reported location, or a LocationEmptyException if the location is null, and removes the
 * listener when the Single ends or is disposed.
 */
package com.samsung.android.weather.infrastructure.system.location.source;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.os.Build;

import com.samsung.android.location.SemLocationListener;
import com.samsung.android.location.SemLocationManager;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.location.exception.LocationEmptyException;

import io.reactivex.Single;

public class SemLocationSource {
    protected static final int DEFAULT_RADIUS = 250;
    protected static final int HIGH_COST_TIMER = 40000;
    protected static final int MAX_DISTANCE = 500;

    /**
     * Check this before getLocation: if the service is missing, the null manager fails inside
     * Single.create and reaches the subscriber as an error.
     */
    public boolean isSupport(Context context) {
        return getLocationSource(context) != null;
    }

    /**
     * The manager is looked up now, but no request is sent until the returned Single is
     * subscribed.
     */
    public Single<Location> getLocation(Context context) {
        SLog.d("", "* LocationSource SLocation");
        return requestLocation(getLocationSource(context));
    }

    private SemLocationManager getLocationSource(Context context) {
        return (SemLocationManager) context.getSystemService("sec_location");
    }

    private Single<Location> requestLocation(SemLocationManager sLManager) {
        // Taken when the Single is built, not when it is subscribed, so the logged duration also
        // covers any delay before subscription.
        long startTime = System.currentTimeMillis();
        return Single.create(emitter -> {
            SemLocationListener listener = new SemLocationListener() {
                public void onLocationAvailable(Location[] location) {
                }

                public void onLocationChanged(Location location, Address address) {
                    SLog.d("", "SLocation taken time : " + (System.currentTimeMillis() - startTime));
                    // Callbacks that arrive after the subscriber has disposed are dropped.
                    if (emitter.isDisposed()) {
                        return;
                    }
                    if (location == null) {
                        emitter.onError(new LocationEmptyException("location from SLocation is empty"));
                    } else {
                        emitter.onSuccess(location);
                    }
                }
            };
            // Older SEM platform versions take a maximum distance, newer ones expect 0
            if (Build.VERSION.SEM_INT <= 2502) {
                // For example, SEM_INT 2502 sends 500 and 2503 sends 0; both branches pass the
                // same 40000 timer and false flag.
                sLManager.requestSingleLocation(MAX_DISTANCE, HIGH_COST_TIMER, false, listener);
            } else {
                sLManager.requestSingleLocation(0, HIGH_COST_TIMER, false, listener);
            }
            // RxJava runs this cancellable on dispose and after onSuccess or onError. If the fix
            // arrived during the request call, setting it on the already-terminated emitter runs
            // it at once, so the listener is always removed.
            emitter.setCancellable(() -> sLManager.removeSingleLocation(listener));
        });
    }
}
