/*
 * Adapts the platform connectivity service to the plugin interface: one method forwards a
 * network-type support query to a service the caller supplies, the other looks the service up from
 * a context and reports whether mobile data is on.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.connectivitymanager;

import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libinterface.connectivitymanager.ConnectivityManagerInterface;

public class ConnectivityManager implements ConnectivityManagerInterface {

    public ConnectivityManager() {
    }

    @Override
    public boolean isNetworkSupported(android.net.ConnectivityManager cm, int networkType) {
        return cm.isNetworkSupported(networkType);
    }

    @Override
    public boolean isMobileDataEnabled(Context context) {
        // The service is fetched from the context again on every call; nothing is cached between
        // calls.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getMobileDataEnabled();
    }
}
