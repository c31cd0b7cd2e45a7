/*
 * Wraps TelephonyManager and SubscriptionManager to report SIM readiness, MCC and MNC split from
 * the SIM operator code, the device IMEI or ID, the data state, and the SIM state of the slot used
 * for default data. Each method fetches the telephony service from the given context on every
 * call, and no state is kept between calls.
 */
package com.samsung.android.weather.infrastructure.system.android.impl;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.libinterface.ITelephonyManager;

public class TelephonyManagerImpl implements ITelephonyManager {
    @Override
    public boolean isSimEnabled(Context context) {
        // True only when the default SIM state is SIM_STATE_READY.
        return TelephonyManager.SIM_STATE_READY == ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
    }

    @Override
    public String getMCC(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String tmpSimOperator;
        String strMccMnc = "";

        if (tm == null)
            return strMccMnc;
        String simOperator = tm.getSimOperator();

        // Both branches take the first three characters of the SIM operator code, so for "310260"
        // the MCC is "310"; a null or empty operator gives "".
        if (tm.getPhoneType() != tm.PHONE_TYPE_NONE) {
            tmpSimOperator = tm.getSimOperator();
            if (tmpSimOperator == null || tmpSimOperator.length() == 0) {
                strMccMnc = "";
            } else {
                strMccMnc = tmpSimOperator.substring(0, 3);
            }
        } else {
            if (simOperator == null || simOperator.length() == 0) {
                strMccMnc = "";
            } else {
                strMccMnc = simOperator.substring(0, 3);
            }
        }
        return strMccMnc;
    }

    @Override
    public String getMNC(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null)
            return "";
        String simOperator = tm.getSimOperator();
        if (simOperator == null || simOperator.length() == 0) {
            return "";
        } else {
            // Everything after the first three characters is the MNC: "310260" gives "260" and
            // "45005" gives "05".
            String strMncMcc = simOperator.substring(3);
            return strMncMcc;
        }
    }

    @Override
    public String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        if (tm == null)
            return deviceId;
        try {
            // Android O and later use getImei; earlier releases use getDeviceId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deviceId = tm.getImei();
            } else {
                deviceId = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            SLog.e("", e.getLocalizedMessage() + "");
        }
        return deviceId;
    }

    @Override
    public int getDataState(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDataState();
    }

    @Override
    public int getSimState(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int currentDataSubid = 0;
        int slotId = 0;

        // From Android N the slot of the default data subscription is looked up; earlier releases
        // query slot 0.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            try {
                currentDataSubid = SubscriptionManager.getDefaultDataSubscriptionId();

                SubscriptionInfo info = SubscriptionManager.from(context).getActiveSubscriptionInfo(currentDataSubid);

                if ((info == null) || (SubscriptionManager.INVALID_SUBSCRIPTION_ID == currentDataSubid)) {
                    Log.w("[WEATHER]", "SimState : subid=" + currentDataSubid + ", SubscriptionInfo=" + info);
                    // When there is no active subscription for the data id, or the id is invalid,
                    // 0 is returned without querying the SIM state.
                    return 0;
                }
                slotId = info.getSimSlotIndex();
            } catch (Exception e) {
                Log.d("[WEATHER]", "Permission Exception!! : read phone state permission is needed.");
            }
        }
        return tm.getSimState(slotId);
    }

    @Override
    public String getServiceName() {
        return "telephony_manager";
    }
}
