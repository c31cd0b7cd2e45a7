/*
 * Finds the phone's location and reports it to a service Handler, either as Message what 100 with
 * a Bundle of coordinates, address lines, country code and fix time, or as what 200 on failure.
 * startRequestLocation registers this object for network updates when that provider is enabled, or
 * else for GPS. It also posts a 30-second LocationResponseTask on a Handler of the calling thread.
 * If network was chosen, that task adds GPS when it fires and posts a second timeout that reports
 * failure. Each fix passes from onLocationChanged to sendLocationToHandler, which reverse-geocodes
 * it through getLocationDetails, and stopRequestLocation ends both updates and pending timeouts.
 */
package com.samsung.accessory.goproviders.safindmyphone;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class SAFMDLocationHelper implements LocationListener {

    private static final String TAG = "SAFindMyPhoneLocationHelper";

    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters

    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 5; // 5 seconds

    // flag for GPS status
    private boolean isGPSEnabled = false;

    // flag for network status
    private boolean isNetworkEnabled = false;

    /**
     * Timeout for each provider stage, in seconds; it is multiplied by 1000L when posted, so 30
     * gives 30000 ms, and a network-then-GPS run can take 60 s before the final failure message.
     */
    private int LOCATION_TIMEOUT_DURATION = 30; // in second
    /**
     * Set by startRequestLocation and by the network timeout task, and cleared by
     * stopRequestLocation.
     */
    private LocationManager locationManager;
    private final Context mContext;
    /**
     * Receives every result: what 100 with data on success, or a bare what 200 on failure.
     */
    private Handler mServiceHandler;
    /**
     * Created in startRequestLocation on the calling thread's Looper, so timeout tasks run on that
     * thread; stopRequestLocation clears its queue.
     */
    private Handler handler;
    /**
     * Created lazily on the first geocode and reused after that, keeping the locale in effect at
     * that moment.
     */
    private Geocoder geocoder;

    /*
     * constructor
     */
    SAFMDLocationHelper(Context context, Handler serviceHandler) {
        this.mContext = context;
        mServiceHandler = serviceHandler;

    }

    /*
     * Start the location detection
     */
    void startRequestLocation() {
        Log.i(TAG, "startRequestLocation");
        try {
            // Any exception in this block, including Handler creation on a thread without a
            // Looper, is caught below and reported as what 200.
            locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                Log.e(TAG, "Unable to get LocationManager reference");
                Message.obtain(mServiceHandler, 200).sendToTarget();
                return;
            }
            handler = new Handler();

            // getting GPS status
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Network is preferred; the task flag true means GPS can still be tried when the
            // network timeout fires.
            if (isNetworkEnabled) {
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                Log.i(TAG, "requestLocationUpdates():NETWORK_PROVIDER");
                handler.postDelayed(new LocationResponseTask(true), LOCATION_TIMEOUT_DURATION * 1000L);

            } else if (isGPSEnabled) {
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                Log.i(TAG, "requestLocationUpdates():GPS_PROVIDER");
                // With GPS only there is no fallback, so the timeout just reports failure.
                handler.postDelayed(new LocationResponseTask(false), LOCATION_TIMEOUT_DURATION * 1000L);

            } else {
                // Neither provider is enabled, so nothing is registered and failure is sent at
                // once.
                Log.e(TAG, "isGPSEnabled=" + isGPSEnabled
                        + " isNetworkEnabled=" + isNetworkEnabled);
                Message.obtain(mServiceHandler, 200).sendToTarget();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Message.obtain(mServiceHandler, 200).sendToTarget();
        }

    }

    /*
     * Stop the location detection
     */
    void stopRequestLocation() {
        Log.i(TAG, "stopRequestLocation");
        // Also nulls the reference and removes the timeout tasks already posted.
        if (handler != null) {
            // A null token removes every callback and message on this handler, which includes each
            // pending LocationResponseTask.
            handler.removeCallbacksAndMessages(null);
        }
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
    }

    @Override
    public void onLocationChanged(Location loc) {
        Log.i(TAG, "onLocationChanged: loc=" +
                loc.toString());

        // Updates stay registered and the timeout stays posted after a fix, so the caller can get
        // several what 100 messages, and later a what 200, unless it calls stopRequestLocation.
        sendLocationToHandler(loc);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * A fix that cannot be reverse-geocoded is reported as what 200 with no coordinates, even
     * though latitude and longitude were known.
     */
    private void sendLocationToHandler(Location loc) {
        Message msg = Message.obtain(mServiceHandler, 100);
        Bundle data = new Bundle();
        data.putInt(SAFindMyPhoneConstants.MSG_RESULT,
                SAFindMyPhoneConstants.RESULT_SUCCESS);
        data.putInt(SAFindMyPhoneConstants.MSG_HM_LOCSETTING,
                SAFindMyPhoneConstants.VALUE_ON);
        data.putInt(SAFindMyPhoneConstants.MSG_PHONE_LOCSETTING,
                SAFindMyPhoneConstants.VALUE_ON);
        data.putDouble(SAFindMyPhoneConstants.MSG_LATITUDE, loc.getLatitude());
        data.putDouble(SAFindMyPhoneConstants.MSG_LONGITUDE, loc.getLongitude());
        String[] locDetails = getLocationDetails(loc);

        if (locDetails != null) {
            data.putString(SAFindMyPhoneConstants.MSG_ADDRESS,
                    locDetails[SAFindMyPhoneConstants.MSG_LOC_DETAILS_ADDRESS]);
            data.putString(SAFindMyPhoneConstants.MSG_CITY,
                    locDetails[SAFindMyPhoneConstants.MSG_LOC_DETAILS_CITY]);
            data.putString(SAFindMyPhoneConstants.MSG_COUNTRY,
                    locDetails[SAFindMyPhoneConstants.MSG_LOC_DETAILS_COUNTRY]);
            // The fix time is added only on this success path, together with the geocoded fields.
            data.putLong(SAFindMyPhoneConstants.MSG_TIMESTAMP,
                    loc.getTime());
            data.putString(SAFindMyPhoneConstants.MSG_COUNTRY_CODE,
                    locDetails[SAFindMyPhoneConstants.MSG_LOC_COUNTRY_CODE]);
            msg.setData(data);
            msg.sendToTarget();
        } else {
            Log.e(TAG, "location details is null");
            Message.obtain(mServiceHandler, 200).sendToTarget();
        }
    }

    /**
     * Returns null if the location is null, the geocoder throws IOException, or no address comes
     * back; otherwise it returns a four-slot array indexed by the constants, which must therefore
     * lie in 0 to 3.
     */
    private String[] getLocationDetails(Location location) {
        List<Address> addresses = null;
        String[] locDetails = null;
        if (location != null) {
            if (geocoder == null) {

                Configuration config = mContext.getResources().getConfiguration();

                Locale currentLocale = config.locale;

                geocoder = new Geocoder(mContext, currentLocale);

            }

            try {

                // Asks for at most one address, so only the nearest match is used.
                addresses = geocoder.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                Log.i(TAG, "get address success");

            } catch (IOException e) {

                e.printStackTrace();

            }
        }

        if (addresses != null && !addresses.isEmpty()) {

            // Populate the location information fields

            locDetails = new String[4];

            locDetails[SAFindMyPhoneConstants.MSG_LOC_DETAILS_ADDRESS] =
                    addresses.get(0).getAddressLine(0) == null ? "" : addresses.get(0).getAddressLine(0);

            locDetails[SAFindMyPhoneConstants.MSG_LOC_DETAILS_CITY] = addresses.get(0).getAddressLine(1)
                    == null ? "" : addresses.get(0).getAddressLine(1);

            locDetails[SAFindMyPhoneConstants.MSG_LOC_DETAILS_COUNTRY] = addresses.get(0).getAddressLine(2)
                    == null ? "" : addresses.get(0).getAddressLine(2);

            // The country code is stored as returned, so it can be null, unlike the three line
            // fields.
            locDetails[SAFindMyPhoneConstants.MSG_LOC_COUNTRY_CODE] =
                    addresses.get(0).getCountryCode();
        }
        return locDetails;
    }

    /**
     * Timeout task; mCheckGPS true marks the end of the network stage, and false marks a final
     * stage that only reports failure.
     */
    private class LocationResponseTask implements Runnable {
        boolean mCheckGPS;

        LocationResponseTask(boolean checkGPS) {
            mCheckGPS = checkGPS;
        }

        @Override
        public void run() {
            if (mCheckGPS) {
                // Re-reads the manager from the system service.
                locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                }
                // If GPS is off at this point network updates are removed and failure is reported.
                if (isGPSEnabled) {

                    if (locationManager != null) {
                        // This adds GPS for the same listener without removing the network
                        // registration, so fixes from either provider still reach
                        // onLocationChanged.
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, SAFMDLocationHelper.this);
                    }

                    Log.i(TAG, "LocationResponseTask():GPS_PROVIDER");
                    // Starts the second 30-second stage; if no fix stops it, that task sends what
                    // 200.
                    handler.postDelayed(new LocationResponseTask(false), LOCATION_TIMEOUT_DURATION * 1000L);

                } else {
                    if (locationManager != null) {
                        locationManager.removeUpdates(SAFMDLocationHelper.this);
                    }
                    Message.obtain(mServiceHandler, 200).sendToTarget();
                }
            } else {
                Log.i(TAG, "LocationResponseTask:run()");
                // Reports failure but leaves updates registered, so removing them is left to
                // stopRequestLocation.
                Message.obtain(mServiceHandler, 200).sendToTarget();
            }
        }
    }
}
