/*
 * Gets a single fresh fix from the standard Android LocationManager, letting it pick the provider
 * from a Criteria that asks for fine accuracy and high power. The request is wrapped in a Single.
 * The listener emits the first location it receives, and disposal unregisters the listener. Cached
 * fixes come from WXLastKnownLocation.
 */
package com.samsung.android.weather.infrastructure.system.location.source;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.samsung.android.weather.infrastructure.debug.SLog;

import io.reactivex.Single;

public class WXCriteriaLocationSource implements WXLocationSource {
    public final Single<Location> getLocation(Context context) {
        SLog.d("", "* LocationSource Criteria");
        LocationManager lm = (LocationManager) context.getSystemService("location");
        // Wrapping the Criteria in Single.just and flatMap defers the request until subscription;
        // the LocationManager itself is fetched at call time.
        return Single.just(getCriteria()).flatMap(criteria -> requestLocation(criteria, lm));
    }

    /**
     * Each call builds a new WXLastKnownLocation, which keeps no state between calls.
     */
    public Single<Location> getLastKnownLocation(Context context) {
        return new WXLastKnownLocation().get(context);
    }

    private final Criteria getCriteria() {
        Criteria criteria = new Criteria();
        // 1 is Criteria.ACCURACY_FINE and 3 is Criteria.POWER_HIGH; cost is allowed, and altitude,
        // bearing and speed are not needed.
        criteria.setAccuracy(1);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setSpeedRequired(false);
        criteria.setPowerRequirement(3);
        return criteria;
    }

    private final Single<Location> requestLocation(Criteria criteria, LocationManager lm) {
        // Captured when the Single is built, so the logged time includes any wait before
        // subscription.
        long startTime = System.currentTimeMillis();
        return Single.create(emitter -> {
            LocationListener listener = new LocationListener() {
                public void onLocationChanged(Location location) {
                    SLog.d("", "Criteria taken time" + (System.currentTimeMillis() - startTime));
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(location);
                    }
                }

                // Status and provider callbacks only log; they never end the Single, which keeps
                // waiting for onLocationChanged or disposal.
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    SLog.d("", " * location listener::onStatusChanged p : " + provider + " s : " + status);
                }

                public void onProviderEnabled(String provider) {
                    SLog.d("", " * location listener::onProviderEnabled : " + provider);
                }

                public void onProviderDisabled(String provider) {
                    SLog.d("", " * location listener :: onProviderDisabled : " + provider);
                }
            };
            try {
                // A null Looper sends callbacks to the subscribing thread's Looper, so subscribe
                // on a thread that has one.
                lm.requestSingleUpdate(criteria, listener, null);
            } catch (SecurityException e) {
                // A missing location permission arrives as a SecurityException and is passed to
                // the subscriber as an error.
                emitter.onError(e);
            }
            // Also runs right away if the emitter already ended, for example after the
            // SecurityException above, so removeUpdates is always called.
            emitter.setCancellable(() -> lm.removeUpdates(listener));
        });
    }
}
