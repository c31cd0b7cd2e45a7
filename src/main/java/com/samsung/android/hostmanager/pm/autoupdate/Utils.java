/*
 * Static helpers that report whether Wi-Fi or mobile data is up, and whether the Gear device is
 * linked over Bluetooth. The two network checks count a connecting network as connected. The Gear
 * check passes the currently connected Gear device id to SAPHolder.isBTConnection.
 */
package com.samsung.android.hostmanager.pm.autoupdate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.SAPHolder;

/**
 * Abstract with only static members, so it is used without creating an instance.
 */
public abstract class Utils {
    private static final String TAG = "GPM::AutoUpdateUtils";

    public static boolean isWiFiConnected(Context context) {
        boolean res = false;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        // getNetworkInfo returns null when the device has no network of this type, which is
        // handled here as not connected.
        NetworkInfo netInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            res = true;
        }
        Log.d(TAG, "isWiFiConnected, res [" + res + "]");
        return res;
    }

    public static boolean isMobileConnected(Context context) {
        boolean res = false;

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            res = true;
        }

        Log.d(TAG, "isMobileConnected, res [" + res + "]");
        return res;
    }

    public static boolean isGearConnected() {
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType(
                "Gear");
        Log.d(TAG, "isGearConnected, deviceId [" + deviceId + "]");

        boolean res = SAPHolder.isBTConnection(deviceId);
        Log.d(TAG, "isGearConnected, res [" + res + "]");
        return res;
    }
}
