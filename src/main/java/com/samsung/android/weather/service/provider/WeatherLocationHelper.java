/*
 * Keeps one process-wide helper that turns a location fix into a weather request.
 * requestLocationUpdate checks the location settings and starts a LocationRequester from the
 * factory. On a fix, the latitude and longitude go to RequestManager.getLocalWeather. Every
 * outcome goes to all active callbacks through broadcastResponse or broadcastError. mRequester is
 * the only mutable state: each new request replaces it and cancel clears it.
 */
package com.samsung.android.weather.service.provider;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.AbsBroadcastable;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.IRequestManager;
import com.samsung.android.weather.network.RequestManager;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.service.location.IWeatherLocationListener;
import com.samsung.android.weather.service.location.requester.LocationRequester;
import com.samsung.android.weather.service.location.requester.LocationRequesterFactory;

/**
 * Finds the device's location once and fetches the weather there, reporting the WeatherInfo or an
 * error code to the registered callbacks. A location check other than 3000 (both providers on)
 * or 3008 (one provider on) is reported as the error at once; a location that does not come in
 * time is error 206.
 */
class WeatherLocationHelper extends AbsBroadcastable<WeatherLocationHelper.ILocationServiceCallback> {

    /**
     * Results are broadcast to every active callback, so a registered callback also hears outcomes
     * of requests it did not start.
     */
    interface ILocationServiceCallback {
        void onResponse(WeatherInfo weatherInfo);

        void onError(int errorCode);
    }

    private static WeatherLocationHelper sInstance;

    private final Context mContext;
    private LocationRequester mRequester;

    private WeatherLocationHelper(Context context) {
        mContext = context;
    }

    static synchronized WeatherLocationHelper getInstance(Context context) {
        if (sInstance == null) {
            // The application context is stored instead of the caller's, so the singleton does not
            // hold a short-lived context. Whatever context the first call passes fixes it for the
            // process.
            sInstance = new WeatherLocationHelper(context != null ? context.getApplicationContext() : null);
        }
        return sInstance;
    }

    /**
     * Starts finding the location; returns the location check result (3000 or 3008 when the
     * search started).
     */
    synchronized int requestLocationUpdate(Context context, boolean addCity) {
        int check = DeviceUtil.getLocationCheck(context);
        // Any check value other than these two is broadcast and returned without touching
        // mRequester, so a search already running keeps going.
        if (check != 3000 && check != 3008) {
            broadcastError(check);
            return check;
        }
        // An earlier search is cancelled first, so its updates and timer are removed before a new
        // requester takes its place.
        cancel();
        mRequester = LocationRequesterFactory.getInstance(context);
        mRequester.requestLocationUpdates(context, new IWeatherLocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // The requester is released before the weather call. The network request uses the
                // context passed to requestLocationUpdate, not the stored application context.
                cancel();
                if (location == null) {
                    broadcastError(206);
                    return;
                }
                requestWeather(context, location);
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

            // A pending timer expiry is ignored; only onTimerExpired ends the search with an
            // error.
            @Override
            public void onPendingTimerExpired(String provider) {
            }

            @Override
            public void onTimerExpired(String provider) {
                cancel();
                broadcastError(206);
            }
        });
        // The returned check only says the search started. The weather or error arrives later
        // through the callbacks.
        return check;
    }

    /**
     * This method is synchronized with requestLocationUpdate, so calls from the listener wait
     * while a request is being set up. With no requester it does nothing.
     */
    synchronized void cancel() {
        if (mRequester != null) {
            mRequester.removeUpdates();
            mRequester = null;
        }
    }

    private void requestWeather(Context context, Location location) {
        RequestManager.getInstance().getLocalWeather(context, String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude()), DeviceUtil.getAPILanguage(context),
                new IRequestManager.RequestListener() {
                    @Override
                    public void onResponse(Bundle data) {
                        // The Bundle is unpacked into a WeatherInfo and broadcast as is, with no
                        // null check.
                        WeatherInfo info = RetrieverData.DATA.unpackData(data, WeatherInfo.class);
                        broadcastResponse(info);
                    }

                    @Override
                    public void onError(int resultCode) {
                        // The network layer's result code is passed on unchanged, so callbacks
                        // receive network codes and location codes through the same onError.
                        broadcastError(resultCode);
                    }
                });
    }

    private void broadcastResponse(WeatherInfo info) {
        try {
            // beginBroadcast and finishBroadcast bracket the walk over getActives. finishBroadcast
            // sits in finally, so it runs even when the walk throws.
            beginBroadcast();
            for (ILocationServiceCallback callback : getActives()) {
                try {
                    // Each callback has its own try, so one that throws is logged and the rest are
                    // still called.
                    callback.onResponse(info);
                } catch (Exception e) {
                    SLog.e("", "" + e.getLocalizedMessage());
                }
            }
        } finally {
            finishBroadcast();
        }
    }

    private void broadcastError(int code) {
        try {
            beginBroadcast();
            for (ILocationServiceCallback callback : getActives()) {
                try {
                    callback.onError(code);
                } catch (Exception e) {
                    SLog.e("", "" + e.getLocalizedMessage());
                }
            }
        } finally {
            finishBroadcast();
        }
    }
}
