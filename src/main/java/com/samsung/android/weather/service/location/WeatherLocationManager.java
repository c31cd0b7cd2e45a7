/*
 * Keeps one shared manager that starts a location request through a requester picked by
 * LocationRequesterFactory and relays the requester's callbacks to the LocationListeners
 * registered through AbsBroadcastable. requestLocationUpdates checks the location permission and
 * the device location state, records a start time, and hands its internal listener to the
 * requester. A fix, a disabled or out-of-service provider, or an expired timer first calls
 * clean(), which removes the requester's updates, and then broadcasts the location, or null when
 * none was found. Each non-null fix is also logged with the time taken and sent as a local
 * broadcast carrying that time and its accuracy.
 */
package com.samsung.android.weather.service.location;

import android.Manifest.permission;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.utils.AbsBroadcastable;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.service.location.requester.LocationRequester;
import com.samsung.android.weather.service.location.requester.LocationRequesterFactory;

import java.util.concurrent.TimeUnit;

/**
 * The weather location manager used to request current location.
 * It will select the weather location requester automatically.
 * As well as, afte request, broadcast location change event to each listener.
 * 
 */
public class WeatherLocationManager extends AbsBroadcastable<LocationListener> {
    private final static String LOG_TAG = "WLM_v4";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile WeatherLocationManager mInstance = null;

    /**
     * Set once in the constructor and shared by every request, log call and clean() afterwards.
     */
    private LocationRequester mRequester;

    /**
     * Wall-clock milliseconds at the start of the last requestLocationUpdates call;
     * displayLocationLog subtracts it to get the time a fix took.
     */
    private long mElapsedTime = 0;

    /**
     * Handed to the requester on each request; every terminal event removes updates before
     * broadcasting, so listeners are told only once per request.
     */
    protected IWeatherLocationListener locationListener = new IWeatherLocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            displayLocationLog(" * location listerner :: onLocationChanged", location);
            // Removing updates before broadcasting means a listener reacting to this event sees
            // the requester already released.
            clean();
            broadcastLocationChange(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            SLog.d(LOG_TAG, " * location listerner :: onProviderDisabled : " + provider);
            clean();
            // A null location tells listeners that no fix is coming for this request.
            broadcastLocationChange(null);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            SLog.d(LOG_TAG, " * location listerner::onStatusChanged p : " + provider + " s : " + status);
            // OUT_OF_SERVICE is handled as a disabled provider, so updates are removed and
            // listeners get a null location instead of a status change.
            if (status == LocationProvider.OUT_OF_SERVICE) {
                onProviderDisabled(provider);
            } else {
                broadcastStatusChange(provider, status, extras);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            SLog.d(LOG_TAG, " * location listerner::onProviderEnabled : " + provider);
            broadcastProviderEnabled(provider);
        }

        @Override
        public void onTimerExpired(String provider) {
            SLog.d(LOG_TAG, " * location listerner::onTimerExpired : " + mRequester.getType());
            // The requester's timer found no usable cached fix, so the request ends with a null
            // location.
            clean();
            broadcastLocationChange(null);
        }

        @Override
        public void onPendingTimerExpired(String provider) {
        }
    };

    protected WeatherLocationManager(Context context) {
        mRequester = LocationRequesterFactory.getInstance(context);
    }

    /**
     * Does nothing for a null location, so failed requests send no timing broadcast.
     */
    private void displayLocationLog(String type, Location location) {
        if (location != null) {
            long takenTime = System.currentTimeMillis() - mElapsedTime;
            float accuracy = location.getAccuracy();
            SLog.d(LOG_TAG, "======== " + type + " ========= ");
            SLog.d(LOG_TAG, "   * provider : " + location.getProvider());
            SLog.d(LOG_TAG, "   * time : " + location.getTime());
            SLog.d(LOG_TAG, "   * real nano time : " + location.getElapsedRealtimeNanos());
            SLog.d(LOG_TAG, "   * taken time (ms) : " + takenTime);
            // Engineering builds log the full Location text; other build types log only the
            // accuracy.
            if (Build.TYPE.equals("eng")) {
                SLog.d(LOG_TAG, "   * desc : " + location.toString());
            } else {
                SLog.d(LOG_TAG, "   * accuracy : " + accuracy);
            }

            Intent intent = new Intent("com.sec.android.widgetapp.ap.accuweatherdaemon.action.SEND_TAKEN_TIME_FOR_GET_LOCATION");
            // The seconds are truncated, so 2500 ms taken is sent as 2.
            intent.putExtra("taken time", (int) TimeUnit.MILLISECONDS.toSeconds(takenTime));
            intent.putExtra("accuracy", accuracy);
            intent.setPackage(WeatherSDKCommon.getConfig().getServicePackage());
            // Sent through LocalBroadcastManager, so only receivers registered in this process get
            // it.
            LocalBroadcastManager.getInstance(mRequester.getContext()).sendBroadcast(intent);
        }
    }

    /**
     * Returns the instance of weather location manager.
     * Application can use instance to request location update.
     */
    public static WeatherLocationManager getInstance(Context context) {
        // The context is used only by the call that creates the instance; later calls ignore their
        // argument and return the same manager.
        if (mInstance == null) {
            synchronized (WeatherLocationManager.class) {
                if (mInstance == null) {
                    mInstance = new WeatherLocationManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Requests for current location using current requester.<br>
     * {@link RequiresPermission} for API Level over 23 <br>
     * {@link permission#ACCESS_FINE_LOCATION}
     */
    @RequiresPermission(permission.ACCESS_FINE_LOCATION)
    public boolean requestLocationUpdates(Context context) {
        // Stays false unless the request is actually handed to the requester.
        boolean result = false;
        SLog.d(LOG_TAG, " * location request : " + mRequester.getType());
        // Recorded before the checks, so it is updated even when the request is refused.
        mElapsedTime = System.currentTimeMillis();

        // Runtime permission checks apply only above API 22; older versions skip straight to the
        // device location check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 &&
                PackageManager.PERMISSION_DENIED == context.checkSelfPermission(permission.ACCESS_FINE_LOCATION)) {
            SLog.e(LOG_TAG, " * location permission not granted");
        } else {
            int locationCheck = DeviceUtil.getLocationCheck(context);
            // 3001 and 3003 mean the location service can't be used
            if (3001 != locationCheck
                    && 3003 != locationCheck) {
                // The requester now calls back into locationListener, which ends the request and
                // broadcasts the result.
                mRequester.requestLocationUpdates(context, locationListener);
                result = true;
            } else {
                SLog.e(LOG_TAG, " * unabilable location service");
            }
        }
        return result;
    }

    /**
     * Broadcast the location information to each listener if want to notify.
     * 
     * @param location
     */
    protected void broadcastLocationChange(@Nullable Location location) {
        // beginBroadcast and finishBroadcast must pair; if a listener throws, the exception is
        // only logged and finishBroadcast still runs.
        try {
            beginBroadcast();
            try {
                // If a listener throws, the loop stops, so later listeners miss this location; the
                // exception is only logged.
                for (LocationListener target : getActives()) {
                    target.onLocationChanged(location);
                }
            } finally {
                finishBroadcast();
            }
        } catch (Exception e) {
            SLog.e(LOG_TAG, "" + e.getLocalizedMessage());
        }
    }

    /**
     * Broadcast the status information to each listener if want to notify.
     * 
     * @param provider {@link LocationProvider}
     * @param status status of the provider
     * @param extras Additional parameters
     */
    protected void broadcastStatusChange(String provider, int status, Bundle extras) {
        try {
            beginBroadcast();
            // A throwing listener ends the loop early; the rest are skipped and the exception is
            // logged, while the finally block still closes the broadcast.
            for (LocationListener target : getActives()) {
                target.onStatusChanged(provider, status, extras);
            }
        } catch (Exception e) {
            SLog.e(LOG_TAG, "" + e.getLocalizedMessage());
        } finally {
            finishBroadcast();
        }
    }

    /**
     * Broadcast the disabled event to each listener if want to notify.
     * 
     * @param provider {@link LocationProvider}
     */
    protected void broadcastProviderDisabled(String provider) {
        try {
            beginBroadcast();
            // Same pattern as the other broadcasts: a listener that throws stops delivery to the
            // remaining listeners.
            for (LocationListener target : getActives()) {
                target.onProviderDisabled(provider);
            }
        } catch (Exception e) {
            SLog.e(LOG_TAG, "" + e.getLocalizedMessage());
        } finally {
            finishBroadcast();
        }
    }

    /**
     * Broadcast the enabled event to each listener if want to notify.
     * 
     * @param provider {@link LocationProvider}
     */
    protected void broadcastProviderEnabled(String provider) {
        try {
            beginBroadcast();
            // As above, an exception from one listener skips the rest and is only logged.
            for (LocationListener target : getActives()) {
                target.onProviderEnabled(provider);
            }
        } catch (Exception e) {
            SLog.e(LOG_TAG, "" + e.getLocalizedMessage());
        } finally {
            finishBroadcast();
        }
    }

    /**
     * Clear current requester
     */
    public void clean() {
        SLog.d(LOG_TAG, "clean");
        // Clearing is done entirely by the requester's removeUpdates.
        disableLocationUpdates();
    }

    /**
     * Remove request
     */
    public void disableLocationUpdates() {
        mRequester.removeUpdates();
    }
}
