/*
 * Answers connectivity questions for the app through the platform ConnectivityManager: the current
 * legacy network type, whether a given transport is present, whether a network is connected, and
 * the background data restriction status. Each public query picks a branch by
 * Build.VERSION.SDK_INT, sending older releases to a NetworkInfo-based helper and newer ones to a
 * NetworkCapabilities or restriction-status helper. No state is kept between calls, and every
 * helper looks up the system service from the passed Context each time.
 */
package com.samsung.android.weather.infrastructure.system.lib.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.samsung.android.weather.infrastructure.system.libinterface.IConnectivityManager;
import com.samsung.android.weather.infrastructure.system.libinterface.ITelephonyManager;

public class ConnectivityManagerImpl implements IConnectivityManager {

    /**
     * @deprecated
     *
     * Should use connectivityManager on OS >= 23. Use {@link #hasTransport(Context, int)} instead.
     */
    @Override
    @Deprecated
    public int getNetworkType(Context context, ITelephonyManager tm) {
        // The telephony manager argument is not used; the result is a legacy ConnectivityManager
        // type constant such as TYPE_WIFI or TYPE_MOBILE.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network; -1 is reported then.
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        if (activeInfo == null) {
            return -1;
        }
        return activeInfo.getType();

    }

    /**
     * Scans every NetworkInfo the system reports, not only the active one, so a transport counts
     * as present even when that network is not the one in use. An empty array, or a transportType
     * outside the five cases below, leaves the result false.
     */
    private boolean hasTransportOnApi23(Context context, int transportType) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

        boolean hasTransport = false;
        for(NetworkInfo anInfo : networkInfo) {
            switch (transportType) {
                case NetworkCapabilities.TRANSPORT_BLUETOOTH:
                    if(7 == anInfo.getType()) { // TYPE_BLUETOOTH = 7
                        hasTransport = true;
                    }
                    break;
                case NetworkCapabilities.TRANSPORT_ETHERNET:
                    if(9 == anInfo.getType()) { // TYPE_ETHERNET = 9
                        hasTransport = true;
                    }
                    break;
                case NetworkCapabilities.TRANSPORT_CELLULAR:
                    if(ConnectivityManager.TYPE_MOBILE == anInfo.getType()) {
                        hasTransport = true;
                    }
                    break;
                case NetworkCapabilities.TRANSPORT_WIFI :
                    if(ConnectivityManager.TYPE_WIFI == anInfo.getType()) {
                        hasTransport = true;
                    }
                    break;
                case NetworkCapabilities.TRANSPORT_VPN:
                    if(17 == anInfo.getType()) { // TYPE_VPN = 17
                        hasTransport = true;
                    }
                    break;
            }
            // Stops at the first matching entry, since the outcome cannot change after a match.
            if(true == hasTransport) {
                break;
            }
        }
        return hasTransport;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasTransportOnApi24(Context context, int transportType) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is inspected here; when the capabilities lookup yields null, the
        // transport is reported as absent.
        Network nw = connectivityManager.getActiveNetwork();
        NetworkCapabilities nwc = connectivityManager.getNetworkCapabilities(nw);
        if (nwc == null) {
            return false;
        }
        return nwc.hasTransport(transportType);
    }

    @Override
    public boolean hasTransport(Context context, int transportType) {
        // The SDK split changes the meaning of the answer: below 23 it covers all known networks,
        // while from 23 up it covers only the active one.
        if (Build.VERSION.SDK_INT < 23) {
            return hasTransportOnApi23(context, transportType);
        } else {
            return hasTransportOnApi24(context, transportType);
        }
    }

    private boolean checkNetworkConnectedOnApi23(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();

        // Requires both availability and an established connection; a missing active network
        // counts as disconnected.
        return activeInfo != null && activeInfo.isAvailable() && activeInfo.isConnected();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkNetworkConnectedOnApi24(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Network nw = connectivityManager.getActiveNetwork();
        NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(nw);
        if (nc == null) {
            return false;
        }
        /*
            Ready to connect network or not. It does not check network
            true : network status is ready.
         */
        return nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    @Override
    public boolean checkNetworkConnected(Context context, ITelephonyManager mTelephonyManager) {
        if (Build.VERSION.SDK_INT < 23) {
            return checkNetworkConnectedOnApi23(context);
        } else {
            return checkNetworkConnectedOnApi24(context);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private int checkBackgroundRestrictedOnApi25(Context context) {
        // Starts as DISABLED so that a null context or a failed lookup reports no restriction
        // instead of throwing to the caller.
        int result = ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED;
        if (context != null) {
            try {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                result = connectivityManager.getRestrictBackgroundStatus();
            } catch (NullPointerException npe) {
                // Exceptions are logged and swallowed, leaving result at its DISABLED default.
                Log.e("[WEATHER]", "error : " + npe.getLocalizedMessage());
            } catch (Exception ex) {
                Log.e("[WEATHER]", "error : " + ex.getLocalizedMessage());
            }
        }
        // ENABLED is only logged here; whatever status was read, including WHITELISTED, is
        // returned unchanged.
        if (result == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
            Log.d("[WEATHER]", "checkBackgroundRestricted : android.net.ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED");
        }
        return result;
    }

    @Override
    public int checkBackgroundRestricted(Context context) {
        // The restrict-background status query is only called from API 24 up, so earlier releases
        // always get DISABLED.
        if (Build.VERSION.SDK_INT < 24) {
            return checkBackgroundRestrictedOnApi24(context);
        } else {
            return checkBackgroundRestrictedOnApi25(context);
        }
    }

    private int checkBackgroundRestrictedOnApi24(Context context) {
        return ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED;
    }

    @Override
    public String getServiceName() {
        // Constant name for this service; it does not depend on the context or any state.
        return "connectivity_manager";
    }
}
