/*
 * Fetches the privileged list of configured Wi-Fi networks by calling
 * getPrivilegedConfiguredNetworks on WifiManager through reflection, logging each call first.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libinterface.wifi.WifiAPDataInterface;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;

import java.util.List;

public class WifiApData implements WifiAPDataInterface {
    public static String TAG = "WifiAPDataHandler";

    @Override
    public List<WifiConfiguration> getPrivilegedConfiguredNetworks(final WifiManager manager) {
        Log.i(TAG, "is Not SEP,should not be take this");
        // The raw cast passes the reflective result through unchecked, so a null result reaches
        // the caller as null.
        return (List) ReflectUtil.callMethod(manager, "getPrivilegedConfiguredNetworks");
    }
}
