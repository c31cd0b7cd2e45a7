/*
 * Answers SIM and operator questions through TelephonyManager: SIM readiness and state, data
 * state, the MCC and MNC split from the SIM operator string, and the device ID. Each method
 * fetches the service anew from the given context. The operator-based methods return an empty
 * string when the service or operator string is missing.
 */
package com.samsung.android.weather.infrastructure.system.sdl.impl;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.libinterface.ITelephonyManager;

public class TelephonyManagerImpl implements ITelephonyManager {
    @Override
    public boolean isSimEnabled(Context context) {
        boolean isEnabled = false;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts as enabled; every other state falls through to false.
        if (TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState()) {
            return true;
        }
        return isEnabled;
    }

    @Override
    public String getMCC(Context context) {
        String mcc = "";
        TelephonyManager telMgr = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telMgr == null) {
            return mcc;
        }

        String operator = telMgr.getSimOperator();
        // Both branches read getSimOperator, so the phone type only decides which null and empty
        // check applies. The first three characters of a non-empty code are the MCC, so "310260"
        // gives "310".
        if (telMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
            String networkOperator = telMgr.getSimOperator();
            if (networkOperator != null && networkOperator.length() != 0) {
                mcc = networkOperator.substring(0, 3);
            }
        } else if (operator != null && operator.length() != 0) {
            mcc = operator.substring(0, 3);
        }
        return mcc;
    }

    @Override
    public String getMNC(Context context) {
        String mnc = "";
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telMgr == null) {
            return mnc;
        }
        String networkOperator = telMgr.getSimOperator();
        if (networkOperator != null && networkOperator.length() != 0) {
            // The characters after the third are the MNC, so "310260" gives "260" and "45005"
            // gives "05".
            mnc = networkOperator.substring(3);
        }
        return mnc;
    }

    @Override
    public String getDeviceId(Context context) {
        String deviceId = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return deviceId;
        }
        try {
            deviceId = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return deviceId;
    }

    @Override
    public int getDataState(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDataState();
    }

    @Override
    public int getSimState(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimState();
    }

    @Override
    public String getServiceName() {
        return "telephony_manager";
    }
}
