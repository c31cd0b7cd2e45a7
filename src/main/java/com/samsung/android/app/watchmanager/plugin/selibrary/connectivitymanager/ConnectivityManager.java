/*
 * Adapts two platform connectivity queries to ConnectivityManagerInterface by calling sem-prefixed
 * methods by name through ReflectUtil.callMethod instead of calling them directly. Both methods
 * turn a null result or any thrown exception into false. Callers therefore cannot tell "not
 * supported" or "disabled" apart from "query failed".
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.connectivitymanager;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libinterface.connectivitymanager.ConnectivityManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;

public class ConnectivityManager implements ConnectivityManagerInterface {
    final private String LOGTAG = "ConnectivityManager";

    @Override
    public boolean isNetworkSupported(android.net.ConnectivityManager cm, int type) {
        try {
            Object result = ReflectUtil.callMethod(cm, "semIsNetworkSupported", type);
            boolean bresult = false;
            if (result == null) {
                Log.i(LOGTAG, "isNetworkSupported is null. so return.");
            } else {
                // This unboxes the returned object. If it is not a Boolean, the ClassCastException
                // is caught below and false is returned.
                bresult = (boolean) result;
            }
            return bresult;
        } catch (Exception e) {
            Log.i(LOGTAG, "semIsNetworkSupported exception : " + e);
        }
        return false;
    }

    @Override
    public boolean isMobileDataEnabled(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Log.i(LOGTAG, "libse semGetDataEnabled");

        try {
            // The method is called with no arguments. It gets the same null-or-exception-to-false
            // handling as isNetworkSupported.
            Object result = ReflectUtil.callMethod(tm, "semGetDataEnabled");
            boolean bresult = false;
            if (result == null) {
                Log.i(LOGTAG, "isMobileDataEnabled is null. so return.");
            } else {
                bresult = (boolean) result;
            }
            return bresult;
        } catch (Exception e) {
            Log.i(LOGTAG, "semGetDataEnabled exception : " + e);
        }
        return false;
    }
}
