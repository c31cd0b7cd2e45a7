/*
 * Reads and writes the device location mode: writing stores the given mode in the secure
 * LOCATION_MODE setting, while reading derives a mode from whether the network and GPS providers
 * are enabled.
 */
package com.samsung.android.weather.infrastructure.system.lib.impl;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.weather.infrastructure.system.libinterface.ILocationManager;

public class LocationManagerImpl implements ILocationManager {

    @Override
    public void setLocationMode(Context context, int mode) {
        // The mode value is written as given, with no range check.
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, mode);
    }

    @Override
    public int getLocationMode(Context context) {

        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));

        boolean bNLP = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        boolean bGPS = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);

        Log.d("[Weather]", "[LocationManager] NLP : " + bNLP + " / GPS : " + bGPS);

        // Two provider flags map to four modes: both on is high accuracy, GPS alone is sensors
        // only, network alone is battery saving, and neither is off.
        if (bGPS && bNLP) {
            return Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        } else if (bGPS && !bNLP) {
            return Settings.Secure.LOCATION_MODE_SENSORS_ONLY;
        } else if (!bGPS && bNLP) {
            return Settings.Secure.LOCATION_MODE_BATTERY_SAVING;
        } else {
            return Settings.Secure.LOCATION_MODE_OFF;
        }
    }

    @Override
    public String getServiceName() {
        return "location_manager";
    }
}
