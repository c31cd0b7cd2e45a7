/*
 * Registers one listener with both the GPS and the network provider on the main looper, and arms a
 * timeout on the same looper. The first fix from either provider, or the timeout, goes through
 * deliver, which unregisters the listener, cancels the timeout and hands the result over once. On
 * timeout, the newest last known fix of the two providers is given, or null when neither has one.
 * stopGettingLocationUpdates cancels early, after which no result arrives.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.hostmanager.log.Log;

/**
 * Gets one location fix of the phone from the GPS or network provider, whichever answers first;
 * when neither answers within the timeout, the newest last known location (or null) is given.
 */
public class LocationHelper {
    private static final String TAG = LocationHelper.class.getSimpleName();
    /**
     * Twenty seconds, counted from the end of getLocation.
     */
    private static final long TIMEOUT_MS = 20 * 1000;

    /**
     * Posts the timeout to the main looper, the same looper the listener is registered on, so the
     * timeout and location callbacks run on one thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationManager mLocationManager;
    private LocationResult mLocationResult;

    /** Receives the location that was found. */
    public abstract static class LocationResult {
        public abstract void gotLocation(Location location);
    }

    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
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

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            deliver(getLastKnownLocation());
        }
    };

    /** Starts looking for the location; false when no provider is enabled. */
    @SuppressLint("MissingPermission")
    public boolean getLocation(Context context, LocationResult result) {
        // A second call replaces the receiver of an earlier pending call; only the last receiver
        // gets a result.
        mLocationResult = result;
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        if (mLocationManager == null) {
            return false;
        }
        boolean started = false;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (mLocationManager.isProviderEnabled(provider)) {
                    // Zero minimum time and distance ask for every update; deliver unregisters
                    // after the first one anyway.
                    mLocationManager.requestLocationUpdates(provider, 0, 0, mListener, Looper.getMainLooper());
                    started = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.e(TAG, "getLocation() " + provider + " : " + e.toString());
            }
        }
        // When no provider started, no timeout is armed and the receiver is never called, so the
        // caller must act on the false return.
        if (started) {
            mHandler.postDelayed(mTimeout, TIMEOUT_MS);
        }
        return started;
    }

    public void stopGettingLocationUpdates() {
        mHandler.removeCallbacks(mTimeout);
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mListener);
        }
    }

    private void deliver(Location location) {
        stopGettingLocationUpdates();
        LocationResult result = mLocationResult;
        // Cleared before the callback, so a late update or timeout that still reaches deliver
        // passes nothing on; the receiver is called at most once per getLocation.
        mLocationResult = null;
        if (result != null) {
            result.gotLocation(location);
        }
    }

    @SuppressLint("MissingPermission")
    private Location getLastKnownLocation() {
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                // mLocationManager is not null here, because the timeout is posted only after it
                // was obtained.
                Location location = mLocationManager.getLastKnownLocation(provider);
                // The strictly newer fix wins. A GPS fix at time 1000 and a network fix at 2000
                // give the network fix; equal times keep the GPS fix.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.e(TAG, "getLastKnownLocation() " + provider + " : " + e.toString());
            }
        }
        return best;
    }
}
