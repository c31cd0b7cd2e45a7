/*
 * Picks a location provider by criteria and asks it for a single fix, guarded by a timeout timer.
 * locationManager, mListener, mContext and the timer methods are inherited from LocationRequester.
 * removeUpdates undoes both the request and the timer.
 */
package com.samsung.android.weather.service.location.requester;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;

import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.service.location.IWeatherLocationListener;
import com.samsung.android.weather.service.location.LocationConstants;

/**
 * Asks the LocationManager for one update from the best enabled provider for a coarse, low power
 * criteria, with the timer of a low cost (network) or high cost (gps) provider.
 */
class CriteriaRequester extends LocationRequester {
    protected CriteriaRequester(Context context) {
        super(context);
        SLog.d("WeatherLocation", "* Criteria");
    }

    @Override
    public void requestLocationUpdates(Context context, IWeatherLocationListener listener) {
        // The base call runs first. locationManager is then checked for null, so with no manager
        // the request ends silently and no timer starts.
        super.requestLocationUpdates(context, listener);

        if (locationManager == null) {
            return;
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // Passing true limits the choice to enabled providers, so a null result means none is on,
        // and nothing is requested.
        String provider = locationManager.getBestProvider(criteria, true);
        if (provider == null) {
            SLog.d("WeatherLocation", "requestLocationUpdates : no provider is available");
            return;
        }
        SLog.d("WeatherLocation", "requestLocationUpdates : " + provider);
        setCurrentProvider(provider);
        // Any running timer is stopped before the new request, so only one timeout is pending. The
        // new timer starts after requestSingleUpdate and uses HIGH_COST_TIMER only when gps was
        // chosen.
        stopTimer();
        locationManager.requestSingleUpdate(provider, mListener, mContext.getMainLooper());
        startTimer(LocationManager.GPS_PROVIDER.equals(provider) ? LocationConstants.HIGH_COST_TIMER : LocationConstants.LOW_COST_TIMER);
    }

    @Override
    public void removeUpdates() {
        // The timer is stopped before updates are removed and before the base cleanup, so it does
        // not keep running for a request that was withdrawn.
        stopTimer();
        if (locationManager != null) {
            locationManager.removeUpdates(mListener);
        }
        super.removeUpdates();
    }

    @Override
    public TYPE getType() {
        return TYPE.REQUEST_CRITERIA;
    }
}
