/*
 * Keeps the newest network-provider fix in mLastLocation. startLocationUpdates registers
 * mListener, whose onLocationChanged overwrites that field; stopLocationUpdates removes the
 * listener again. getCurrentLocation reads the field and, while it is null, falls back to the
 * provider's last known location. It therefore gives a result whether or not updates were ever
 * started.
 */
package com.samsung.android.hostmanager.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.samsung.android.hostmanager.connectionmanager.util.DLog;

/**
 * The phone's location for the connection history: listens to the network location provider
 * while updates are on, and answers the newest fix known (a 0,0 location when none is).
 */
public class LocationController {
    private static final String TAG = LocationController.class.getSimpleName();
    /**
     * Passed to requestLocationUpdates: at most one update per minute (60 * 1000 ms), and only
     * after a move of at least 100 m.
     */
    private static final long MIN_TIME_MS = 60 * 1000;
    private static final float MIN_DISTANCE_M = 100f;

    private final LocationManager mLocationManager;
    private Location mLastLocation;

    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLastLocation = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationController(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {
        if (mLocationManager == null) {
            return;
        }
        try {
            // Callbacks run on the main looper, so mLastLocation is written on the main thread. A
            // denied permission (SecurityException) or a rejected provider
            // (IllegalArgumentException) is only logged and leaves no listener registered.
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_MS, MIN_DISTANCE_M,
                    mListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            DLog.w(TAG, "startLocationUpdates() " + e.toString());
        }
    }

    /**
     * The last fix stays in mLastLocation after stopping, so getCurrentLocation keeps returning
     * it.
     */
    public void stopLocationUpdates() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mListener);
        }
    }

    @SuppressLint("MissingPermission")
    public Location getCurrentLocation() {
        // The last known location is looked up only while no fix is held. Once set, the field is
        // never cleared, so later calls return that fix however old it is.
        if (mLastLocation == null && mLocationManager != null) {
            try {
                mLastLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (SecurityException | IllegalArgumentException e) {
                DLog.w(TAG, "getCurrentLocation() " + e.toString());
            }
        }
        // Never returns null: without any fix a new Location for the network provider is built,
        // with latitude and longitude 0.
        return mLastLocation != null ? mLastLocation : new Location(LocationManager.NETWORK_PROVIDER);
    }
}
