/*
 * Answers two connectivity questions: whether a given transport is present, and whether the device
 * is online. For each, it picks at run time between a NetworkInfo path for SDK levels below Q and
 * a NetworkCapabilities path from Q on. It overrides these two methods of the lib
 * ConnectivityManagerImpl it extends. Every call fetches ConnectivityManager from the passed
 * Context and keeps no state. The passed ITelephonyManager is consulted only on the pre-Q online
 * check.
 */
package com.samsung.android.weather.infrastructure.system.sep.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.libinterface.ITelephonyManager;

public class ConnectivityManagerImpl extends com.samsung.android.weather.infrastructure.system.lib.impl.ConnectivityManagerImpl {

    /**
     * Maps a NetworkCapabilities.TRANSPORT_* value to its legacy ConnectivityManager.TYPE_*
     * counterpart and returns true if any entry from getAllNetworkInfo has that type. Whether that
     * network is connected or active is not checked. Transport values outside the five listed
     * cases match nothing and give false.
     */
    private boolean hasTransportOnApi28(Context context, int transportType) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = cm.getAllNetworkInfo();

        boolean hasTransport = false;
        for (NetworkInfo ni : networkInfos) {
            switch (transportType) {
                case NetworkCapabilities.TRANSPORT_WIFI:
                    if (ConnectivityManager.TYPE_WIFI == ni.getType()) {
                        hasTransport = true;
                    }
                    break;
                case NetworkCapabilities.TRANSPORT_BLUETOOTH:
                    if (ConnectivityManager.TYPE_BLUETOOTH == ni.getType()) {
                        hasTransport = true;
                    }
                    break;
                case NetworkCapabilities.TRANSPORT_ETHERNET:
                    if (ConnectivityManager.TYPE_ETHERNET == ni.getType()) {
                        hasTransport = true;
                    }
                    break;
                case NetworkCapabilities.TRANSPORT_CELLULAR:
                    if (ConnectivityManager.TYPE_MOBILE == ni.getType()) {
                        hasTransport = true;
                    }
                    break;
                case NetworkCapabilities.TRANSPORT_VPN:
                    if (ConnectivityManager.TYPE_VPN == ni.getType()) {
                        hasTransport = true;
                    }
                    break;
                default:
                    break;
            }
            // Stops at the first match. An empty array never enters the loop, so the result is
            // false.
            if (hasTransport) break;
        }
        return hasTransport;
    }

    /**
     * Looks only at the active network; a null capabilities result gives false.
     */
    private boolean hasTransportOnApi29(Context context, int transportType) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(transportType);
    }

    @Override
    public boolean hasTransport(Context context, int transportType) {
        // Chooses by SDK level: the NetworkInfo scan below Q, otherwise the active-network check.
        // On Q, with Wi-Fi active, TRANSPORT_WIFI gives true but TRANSPORT_CELLULAR gives false
        // even if a mobile network also exists.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ?
                hasTransportOnApi28(context, transportType) :
                hasTransportOnApi29(context, transportType);
    }

    /**
     * Judges online status from the active NetworkInfo. It starts with no error, may set hasError
     * in one type-specific branch, and returns the negation. A null context, a missing
     * ConnectivityManager or no active network each give false before any telephony call.
     */
    private boolean checkNetworkConnectedOnApi28(Context context, ITelephonyManager telephonyManager) {
        if (context == null) return false;

        boolean bIsOnline = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        NetworkInfo ma = cm.getActiveNetworkInfo();
        if (ma == null) return false;

        boolean hasError = false;
        switch (ma.getType()) {
            // Mobile counts as offline when the SIM is not SIM_STATE_READY or data is
            // DATA_DISCONNECTED. For example, READY with DISCONNECTED gives false. The NetworkInfo
            // connected flag is not read here.
            case ConnectivityManager.TYPE_MOBILE: {
                int simState = telephonyManager.getSimState(context);
                int dataState = telephonyManager.getDataState(context);
                if (simState != TelephonyManager.SIM_STATE_READY
                        || dataState == TelephonyManager.DATA_DISCONNECTED) {
                    hasError = true;
                    Log.e("[WEATHER]", "TYPE_MOBILE : simState = " + simState + ", dataState = " + dataState);
                }
                break;
            }
            // WiMAX needs the network available and connected, and a telephony data state other
            // than DATA_DISCONNECTED.
            case ConnectivityManager.TYPE_WIMAX: {
                int dataState = telephonyManager.getDataState(context);
                boolean isAvailable = ma.isAvailable();
                boolean isConnected = ma.isConnected();
                if (!isAvailable
                        || !isConnected
                        || dataState == TelephonyManager.DATA_DISCONNECTED) {
                    hasError = true;
                    Log.e("[WEATHER]", "TYPE_WIMAX : on=" + isAvailable + ", conn=" + isConnected + ", state=" + dataState);
                }
                break;
            }
            // Every other type, Wi-Fi included, is judged only by isAvailable and isConnected. The
            // state and detailed state feed the log line alone.
            default: {
                State stateOfWifi = ma.getState();
                DetailedState detailedState = ma.getDetailedState();

                boolean isAvailable = ma.isAvailable();
                boolean isConnected = ma.isConnected();
                int type = ma.getType();

                if (!isAvailable || !isConnected) {
                    hasError = true;
                    Log.e("[WEATHER]", "TYPE : " + type + "isAvail=" + isAvailable + ", isConn=" + isConnected
                            + ", detailedState : " + detailedState + ", state : " + stateOfWifi);
                }
                break;
            }
        }

        bIsOnline = !hasError;

        return bIsOnline;
    }

    /**
     * Requires the active network to have both INTERNET and VALIDATED. A network that is up but
     * not validated fails here and leaves the decision to the all-network scan. Failures are
     * logged at debug level.
     */
    private boolean checkActiveNetworkConnectedOnApi29(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
        boolean isConnected = capabilities != null
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        if (!isConnected) {
            if (network != null) {
                SLog.d("", "unavailable active network : " + network.toString());
            }
            if (capabilities != null) {
                SLog.d("", "unavailable active network capabilities : " + capabilities.toString());
            }
        }
        return isConnected;
    }

    /**
     * Returns true at the first network in getAllNetworks order that has INTERNET; VALIDATED is
     * not required. Networks without it are logged and skipped, and an empty list gives false.
     */
    private boolean checkAllNetworkConnectedOnApi29(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities != null
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                SLog.d("", "available network : " + network.toString());
                SLog.d("", "available network capabilities : " + capabilities.toString());
                return true;
            }
            if (network != null) {
                SLog.d("", "unavailable network : " + network.toString());
            }
            if (capabilities != null) {
                SLog.d("", "unavailable network capabilities : " + capabilities.toString());
            }
        }
        return false;
    }

    private boolean checkNetworkConnectedOnApi29(Context context) {
        boolean active = checkActiveNetworkConnectedOnApi29(context);
        // The active check runs first, and the full scan runs only if it fails. For example, an
        // active Wi-Fi with INTERNET but not yet VALIDATED fails the first check but passes the
        // second, giving true.
        return active ? true : checkAllNetworkConnectedOnApi29(context);
    }

    @Override
    public boolean checkNetworkConnected(Context context, ITelephonyManager telephonyManager) {
        // Dispatches by SDK level like hasTransport; telephonyManager is used only on the pre-Q
        // path.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ?
                checkNetworkConnectedOnApi28(context, telephonyManager) :
                checkNetworkConnectedOnApi29(context);
    }
}
