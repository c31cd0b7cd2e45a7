/*
 * Fetches the privileged list of configured Wi-Fi networks from a WifiManager through a reflective
 * call, logging each call under TAG.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libinterface.wifi.WifiAPDataInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;

import java.util.List;

public class WifiApData implements WifiAPDataInterface {

    public static String TAG = "WifiAPDataHandler";

    public WifiApData(){       }
    @Override
    public List<WifiConfiguration> getPrivilegedConfiguredNetworks(WifiManager wifiManager) {
        Log.i(TAG, "is SEP");
        // The result is cast without a check, and a null from the call is returned unchanged.
        List<WifiConfiguration> configList = (List<WifiConfiguration>) ReflectUtil.callMethod(wifiManager, "getPrivilegedConfiguredNetworks");
        return configList;
    }
}
