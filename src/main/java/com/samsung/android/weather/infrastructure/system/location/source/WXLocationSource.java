/*
 * Contract shared by the criteria, fake and SEM-backed sources: both a fresh fix and a cached fix
 * are returned as Singles.
 */
package com.samsung.android.weather.infrastructure.system.location.source;

import android.content.Context;
import android.location.Location;

import io.reactivex.Single;

public interface WXLocationSource {
    Single<Location> getLastKnownLocation(Context context);

    Single<Location> getLocation(Context context);
}
