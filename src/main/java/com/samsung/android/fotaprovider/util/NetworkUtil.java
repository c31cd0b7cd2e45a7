/*
 * Reports, through the system ConnectivityManager, whether the Wi-Fi or mobile network is
 * connected and whether the mobile connection is roaming. Each check gets its NetworkInfo from one
 * private helper and counts missing information as not connected.
 */
package com.samsung.android.fotaprovider.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
    private NetworkUtil() {
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo getNetworkInfo(Context context, int type) {
        // With no context or no connectivity service the result is null, which each public check
        // turns into false.
        if (context == null) {
            return null;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager == null ? null : connectivityManager.getNetworkInfo(type);
    }

    @SuppressWarnings("deprecation")
    public static boolean isWiFiNetworkConnected(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context, ConnectivityManager.TYPE_WIFI);
        return networkInfo != null && networkInfo.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static boolean isMobileNetworkConnected(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context, ConnectivityManager.TYPE_MOBILE);
        return networkInfo != null && networkInfo.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static boolean isRoamingNetworkConnected(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context, ConnectivityManager.TYPE_MOBILE);
        // Roaming is read only on the mobile network, so a connected Wi-Fi alone gives false.
        return networkInfo != null && networkInfo.isConnected() && networkInfo.isRoaming();
    }
}
