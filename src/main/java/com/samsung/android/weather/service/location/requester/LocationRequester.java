/*
 * Holds the shared state of a location requester: the context, the system LocationManager, the
 * active listener, the current provider and a fallback timer. requestLocationUpdates and
 * removeUpdates set and clear the listener under the object's lock. The timer task takes the same
 * lock and does nothing once the listener is cleared. When the timer fires, the best recent
 * last-known fix across all providers is reported as a location change; if there is none, the
 * listener gets onTimerExpired with the current provider.
 */
package com.samsung.android.weather.service.location.requester;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.service.location.IWeatherLocationListener;
import com.samsung.android.weather.service.location.LocationConstants;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The location requester abstract class.
 */
public abstract class LocationRequester {
    /**
     * Availability type of LocationManager
     * 
     */
    public enum TYPE {
        REQUEST_NONE, REQUEST_PROVIDER, REQUEST_CRITERIA, REQUEST_FUSED, REQUEST_SLOCATION
    }

    /**
     * Current provider of {@link LocationManager} or {@link SemLocationManager}
     */
    protected String currentProvider = null;
    /**
     * Timer for device to get current location
     */
    protected Timer updateTimer;

    /**
     * The instance of {@link Context}
     */
    protected Context mContext;

    /**
     * The instance of {@link LocationManager}
     */
    protected LocationManager locationManager;

    /**
     * The instance of {@link IWeatherLocationListener}
     */
    protected IWeatherLocationListener mListener;

    /**
     * With a null context, both mContext and locationManager stay null.
     */
    protected LocationRequester(Context context) {
        if (context == null) {
            SLog.e("", " * null context");
        } else {
            mContext = context;
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
    }

    /**
     * Cancelling and clearing the timer makes isRunning return false again.
     */
    protected void stopTimer() {
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
    }

    /**
     * The task runs once, after the given delay, on the Timer's own background thread rather than
     * the caller's.
     */
    protected void startTimer(long milliSeconds) {
        updateTimer = new Timer();
        updateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (LocationRequester.this) {
                    // A null listener means removeUpdates ran first, so the expired timer reports
                    // nothing.
                    if (mListener != null) {
                        Location lastBestLocation =
                                getLastBestLocation(LocationConstants.MAX_DISTANCE,
                                        System.currentTimeMillis() - LocationConstants.MAX_TIME);
                        if (lastBestLocation != null) {
                            mListener.onLocationChanged(lastBestLocation);
                        } else {
                            mListener.onTimerExpired(currentProvider);
                        }
                    }
                }
            }
        }, milliSeconds);
    }

    /**
     * True from startTimer until stopTimer; it stays true after the task has run, because the task
     * does not clear the field.
     */
    public boolean isRunning() {
        return updateTimer != null;
    }

    /**
     * @return currentProvider
     */
    public String getCurrentProvider() {
        return currentProvider;
    }

    /**
     * @param currentProvider Set to currentProvider
     */
    public void setCurrentProvider(String currentProvider) {
        this.currentProvider = currentProvider;
    }

    /**
     * The base class only records the listener; the lock pairs this with removeUpdates and the
     * timer task.
     */
    public synchronized void requestLocationUpdates(Context context, IWeatherLocationListener listener) {
        mListener = listener;
    }

    public synchronized void removeUpdates() {
        mListener = null;
    }

    /**
     * minTime is compared with Location.getTime(), which is wall-clock epoch time, so callers pass
     * an epoch cutoff rather than a span.
     */
    private Location getLastBestLocation(int minDistance, long minTime) {
        Location bestResult = null;
        float bestAccuracy = Float.MAX_VALUE;
        long bestTime = Long.MIN_VALUE;
        SLog.d("LB", "minDistance : " + minDistance + " minTime : " + minTime);
        // Every provider's cached fix is compared, not just the current provider's.
        List<String> matchingProviders = locationManager.getAllProviders();
        if (matchingProviders == null || matchingProviders.size() == 0) {
            SLog.d("LB", "There is no available providers");
            return null;
        } else {
            for (String provider : matchingProviders) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    float accuracy = location.getAccuracy();
                    long time = location.getTime();
                    SLog.d("LB", "provider : " + provider + " accuracy : " + accuracy + " time : " + time);
                    // A fix newer than the cutoff replaces the choice when it is more accurate; a
                    // fix exactly at the cutoff matches neither branch. For example, with cutoff
                    // T, fixes at T+10 with accuracy 50 and at T+5 with accuracy 20 leave the T+5
                    // fix chosen, with bestTime T+5.
                    if (time > minTime && accuracy < bestAccuracy) {
                        bestResult = location;
                        bestAccuracy = accuracy;
                        bestTime = time;
                    } else if (time < minTime && bestAccuracy == Float.MAX_VALUE && time > bestTime) {
                        bestResult = location;
                        bestTime = time;
                    }
                }
            }
            SLog.d("LB", "bestTime : " + bestTime + " minTime : " + minTime + " bestAccuracy : " + bestAccuracy
                    + " minDistance : " + minDistance);
            // An older fix leaves bestTime below the cutoff and fails here, so only a recent fix
            // with accuracy at most minDistance is returned. When nothing was chosen, bestTime is
            // still Long.MIN_VALUE, so null is returned without touching bestResult.
            if (bestTime >= minTime && !(bestAccuracy > minDistance)) {
                SLog.d("LB", "bestResult provider : " + bestResult.getProvider() + " accuracy : "
                        + bestResult.getAccuracy() + " time : " + bestResult.getTime());
            } else {
                // If the best result is beyond the allowed time or accuracy range,
                // return null
                bestResult = null;
            }
            return bestResult;
        }
    }

    public TYPE getType() {
        // The base class reports REQUEST_NONE.
        return TYPE.REQUEST_NONE;
    }

    public Context getContext() {
        return mContext;
    }
}
