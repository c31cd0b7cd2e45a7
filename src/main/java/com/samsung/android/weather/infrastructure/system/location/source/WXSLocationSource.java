/*
 * Adapts SemLocationSource to the WXLocationSource contract and delegates cached lookups to
 * WXLastKnownLocation. A new helper object is created on each call, so nothing is shared between
 * calls.
 */
package com.samsung.android.weather.infrastructure.system.location.source;

import android.content.Context;
import android.location.Location;

import com.samsung.android.weather.infrastructure.debug.SLog;

import io.reactivex.Single;

public class WXSLocationSource implements WXLocationSource {
    public boolean isSupport(Context context) {
        return new SemLocationSource().isSupport(context);
    }

    /**
     * SemLocationSource logs the same "* LocationSource SLocation" line, so every call logs it
     * twice.
     */
    public final Single<Location> getLocation(Context context) {
        SLog.d("", "* LocationSource SLocation");
        return new SemLocationSource().getLocation(context);
    }

    public Single<Location> getLastKnownLocation(Context context) {
        return new WXLastKnownLocation().get(context);
    }
}
