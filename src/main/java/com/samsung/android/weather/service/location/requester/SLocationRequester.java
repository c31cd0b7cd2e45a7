/*
 * Requests one fix from the device's SemLocationManager, choosing the call style from
 * Build.VERSION.SEM_INT, and backs it with the base class's 40-second fallback timer. Up to 2403
 * the answer comes as a broadcast to mReceiver tagged with a random token; above that it comes to
 * mSemLocationListener. Both paths forward the fix to the listener stored by the base class, and
 * removeUpdates uses the same SEM_INT test to undo whichever path was taken.
 */
package com.samsung.android.weather.service.location.requester;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.support.annotation.NonNull;

import com.samsung.android.location.SemLocationListener;
import com.samsung.android.location.SemLocationManager;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.service.location.IWeatherLocationListener;
import com.samsung.android.weather.service.location.LocationConstants;

import java.security.SecureRandom;

/**
 * The sub-class of {@link LocationRequester}. <br>
 * It is available to use sec location.
 * 
 */
class SLocationRequester extends LocationRequester {
    /**
     * Fixed request code: with FLAG_UPDATE_CURRENT each new request reuses the same PendingIntent
     * and replaces its extras, including the token.
     */
    private int SLOCATION_ID = 14745;
    private String SLOCATION_ACTION = "com.sec.android.daemonapp.slocation.response";
    private final SecureRandom mRandom = new SecureRandom();
    /**
     * Token of the current broadcast-style request, written on the requesting thread and read in
     * the receiver; 0 means no request has been made, which is why token generation skips 0.
     */
    private volatile long mRequestToken = 0;
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(SLOCATION_ACTION)) {
                long id = intent.getLongExtra("id", 0);
                // Accepts only the reply that carries the latest token, so a reply to an earlier
                // request is ignored; a missing id extra reads as 0 and never matches a real
                // token.
                if (mRequestToken != 0 && mRequestToken == id) {
                    Location loc = (Location) intent.getExtras().get("currentlocation");
                    // A null location is logged but still forwarded, so the listener receives
                    // onLocationChanged(null).
                    if (loc == null) {
                        SLog.d("WeatherLocation", " * Invalid Location :: SLocation");
                    }

                    if (mListener != null) {
                        mListener.onLocationChanged(loc);
                    }
                }
            }
        }
    };

    SemLocationListener mSemLocationListener = new SemLocationListener() {
        public void onLocationAvailable(Location[] locations) {}

        public void onLocationChanged(Location location, Address address) {
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }
        }
    };

    /**
     * Hides the base class's locationManager: calls in this class use the SEM manager, while
     * getLastBestLocation in the base class still reads the platform LocationManager.
     */
    private SemLocationManager locationManager;

    protected SLocationRequester(@NonNull Context context) {
        super(context);
        SLog.d("WeatherLocation", " * SLocation");
        locationManager = (SemLocationManager) context.getSystemService("sec_location");
    }

    @Override
    public void requestLocationUpdates(@NonNull Context context, @NonNull IWeatherLocationListener listener) {
        super.requestLocationUpdates(context, listener);

        // Returns before touching the timer, so a null argument leads to no request and no
        // fallback.
        if (context == null || listener == null) {
            SLog.e("", (context == null) ? " * null context" : " * null listener");
            return;
        }

        stopTimer();

        if (DeviceUtil.isSLocationSupport(context)) {
            // Example: SEM_INT 2403 takes the broadcast path, 2500 uses the listener with a 500 m
            // radius (MAX_DISTANCE), and 2601 uses the listener with radius 0; every path passes
            // 40000 ms as the required time.
            if (android.os.Build.VERSION.SEM_INT <= 2403) {
                requestSingleUpdate(context);
            } else if (android.os.Build.VERSION.SEM_INT <= 2502) {
                requestSingleUpdate(LocationConstants.MAX_DISTANCE,
                        (int) LocationConstants.HIGH_COST_TIMER, mSemLocationListener);
            } else {
                requestSingleUpdate(0,
                        (int) LocationConstants.HIGH_COST_TIMER, mSemLocationListener);
            }
        }
        // Started even when the support check above fails, so the listener still gets a cached fix
        // or onTimerExpired after 40 s.
        startTimer(LocationConstants.HIGH_COST_TIMER);
    }

    private void requestSingleUpdate(Context context) {
        long token;
        // The token comes from SecureRandom and the loop repeats until it is non-zero, so 0 keeps
        // meaning that no request was made.
        do {
            token = mRandom.nextLong();
        } while (token == 0);
        mRequestToken = token;

        Intent it = new Intent(SLOCATION_ACTION);
        it.setPackage(context.getPackageName());
        it.putExtra("id", token);

        PendingIntent pi = PendingIntent.getBroadcast(context, SLOCATION_ID, it, PendingIntent.FLAG_UPDATE_CURRENT);
        // Registers the receiver for the same action that the PendingIntent broadcasts;
        // removeSingleUpdate unregisters it.
        context.registerReceiver(mReceiver, new IntentFilter(SLOCATION_ACTION));
        locationManager.requestSingleLocation(LocationConstants.MAX_DISTANCE, (int) LocationConstants.HIGH_COST_TIMER,
                false, pi);
    }

    private void requestSingleUpdate(int radiusMeter, int requiredTime, SemLocationListener listener) {
        locationManager.requestSingleLocation(radiusMeter, requiredTime, false, listener);
    }

    private void removeSingleUpdate() {
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }

    private void removeSignleLocationUpdate() {
        locationManager.removeLocationUpdates(mSemLocationListener);
    }

    @Override
    public void removeUpdates() {
        // Uses the same SEM_INT split as the request, so the matching mechanism is undone.
        if (DeviceUtil.isSLocationSupport(mContext)) {
            if (Build.VERSION.SEM_INT <= 2403) {
                removeSingleUpdate();
            } else {
                removeSignleLocationUpdate();
            }
        }
        stopTimer();
        super.removeUpdates();
    }

    @Override
    public TYPE getType() {
        return TYPE.REQUEST_SLOCATION;
    }
}
