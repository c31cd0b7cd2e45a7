/*
 * Reads SIM and network details from TelephonyManager: SIM readiness and state, MCC and MNC split
 * from the SIM operator string, the device identifier, and the data state of the default data
 * subscription. The string methods return an empty string when the service is missing or no
 * operator value exists. getDeviceId also returns an empty string when the call is refused with a
 * SecurityException.
 */
package com.samsung.android.weather.infrastructure.system.sep.impl;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.libinterface.ITelephonyManager;

public class TelephonyManagerImpl implements ITelephonyManager {
    @Override
    public boolean isSimEnabled(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts, so absent, locked and unknown states all yield false.
        return TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState();
    }

    @Override
    public String getMCC(Context context) {
        String result = "";
        String operator;
        TelephonyManager telManager = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telManager == null) {
            return "";
        }
        operator = telManager.getSimOperator();
        String current_operator;
        // Both branches take the first three characters of the SIM operator: "310260" gives "310".
        if (telManager.getPhoneType() != 0) {
            current_operator = telManager.getSimOperator();
            if (current_operator != null && current_operator.length() != 0) {
                result = current_operator.substring(0, 3);
            }
        } else if (operator != null && operator.length() != 0) {
            result = operator.substring(0, 3);
        }
        return result;
    }

    @Override
    public String getMNC(Context context) {
        String simOperator;
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telManager == null) {
            return "";
        }
        simOperator = telManager.getSimOperator();
        if (simOperator != null && !simOperator.isEmpty()) {
            // Everything after the first three characters: "310260" gives "260".
            return simOperator.substring(3);
        }
        return "";
    }

    @Override
    public String getDeviceId(Context context) {
        String deviceId = "";
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telManager == null) {
            return "";
        }

        try {
            // getImei is used from API 26 onward, and getDeviceId on older levels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deviceId = telManager.getImei();
            } else {
                deviceId = telManager.getDeviceId();
            }
        } catch (SecurityException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return deviceId;
    }

    @Override
    public int getDataState(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Before API 24, subscription 0 is passed instead of the default data subscription.
        int defaultDataSubId = Build.VERSION.SDK_INT >= 24 ? SubscriptionManager.getDefaultDataSubscriptionId() : 0;
        return telephonyManager.semGetDataState(defaultDataSubId);
    }

    @Override
    public int getSimState(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimState();
    }

    @Override
    public String getServiceName() {
        return "telephony_manager";
    }
}
