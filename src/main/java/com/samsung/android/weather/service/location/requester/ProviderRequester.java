/*
 * Requests one fix from the platform LocationManager through the network provider, the GPS
 * provider, or both, backed by the base class's fallback timer. When both providers are enabled,
 * both single updates go to the same listener. The GPS step's stopTimer then discards the
 * 15-second network timer, leaving only the 40-second timer and GPS as the current provider.
 */
package com.samsung.android.weather.service.location.requester;

import android.content.Context;
import android.location.LocationManager;

import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.service.location.IWeatherLocationListener;
import com.samsung.android.weather.service.location.LocationConstants;

/**
 * The sub-class of {@link LocationRequester}. <br>
 * It is available to use network and GPS provider.
 * 
 */
class ProviderRequester extends LocationRequester {
    protected ProviderRequester(Context context) {
        super(context);
        SLog.d("WeatherLocation", "* Provider");
    }

    @Override
    public void requestLocationUpdates(Context context, IWeatherLocationListener listener) {
        super.requestLocationUpdates(context, listener);

        // When neither provider is enabled, no update is registered and no timer starts, so this
        // class never calls the listener.
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            SLog.d("WeatherLocation", "requestLocationUpdates : LocationManager.NETWORK_PROVIDER");
            setCurrentProvider(LocationManager.NETWORK_PROVIDER);
            stopTimer();
            // Passes mListener, which the super call above stored, and the main looper, so
            // callbacks arrive on the main thread.
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, mListener, mContext.getMainLooper());
            startTimer(LocationConstants.LOW_COST_TIMER);
        } else {
            SLog.d("WeatherLocation", "requestLocationUpdates : NLP is unavailable");
        }

        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            SLog.d("WeatherLocation", "requestLocationUpdates : LocationManager.GPS_PROVIDER");
            setCurrentProvider(LocationManager.GPS_PROVIDER);
            stopTimer();
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, mListener, mContext.getMainLooper());
            startTimer(LocationConstants.HIGH_COST_TIMER);
        } else {
            SLog.d("WeatherLocation", "requestLocationUpdates : GPS is unavailable");
        }
    }

    @Override
    public void removeUpdates() {
        // removeUpdates on the LocationManager needs mListener, so it runs before super clears
        // that field.
        stopTimer();
        if (locationManager != null) {
            locationManager.removeUpdates(mListener);
        }
        super.removeUpdates();
    }

    @Override
    public TYPE getType() {
        return TYPE.REQUEST_PROVIDER;
    }
}
