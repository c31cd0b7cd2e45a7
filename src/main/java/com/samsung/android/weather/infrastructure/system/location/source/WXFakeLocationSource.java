/*
 * Returns a location built from the debug coordinates set in developer options rather than from a
 * device provider. getLastKnownLocation still reads the real cached fixes through
 * WXLastKnownLocation.
 */
package com.samsung.android.weather.infrastructure.system.location.source;

import android.content.Context;
import android.location.Location;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXDevOpts;

import io.reactivex.Single;

import java.util.HashMap;

public class WXFakeLocationSource implements WXLocationSource {
    public final Single<Location> getLocation(Context context) {
        SLog.d("", "* LocationSource WXFakeLocationSource");
        // The map must contain "lat" and "lon"; a missing key makes the unboxing throw a
        // NullPointerException right here, before any Single is returned.
        HashMap<String, Double> fakeLocationList = WXDevOpts.getDebugLocation();
        Location location = new Location("FakeLocationProvider");
        location.setLatitude(fakeLocationList.get("lat").doubleValue());
        location.setLongitude(fakeLocationList.get("lon").doubleValue());
        return Single.just(location);
    }

    public Single<Location> getLastKnownLocation(Context context) {
        return new WXLastKnownLocation().get(context);
    }
}
