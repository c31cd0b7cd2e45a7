/*
 * Singleton that relays battery information between the phone and a wearable for the always-on
 * display. checkAndSendBatteryState reads the phone's AOD setting, derives a charge mode from the
 * status, logs both, and sends the raw status to the wearable as a JSON message.
 * sendWearableBatteryState turns the wearable's JSON report into a permission-guarded broadcast.
 * isSupportFeature gates on platform level and a floating-feature string.
 */
package com.samsung.android.hostmanager.service;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AODGearBatteryManager {
    public static final String TAG = AODGearBatteryManager.class.getSimpleName();

    public static final String ACTION_GEAR_BATTERY_CHANGED = "com.samsung.android.app.aodservice.intent.action.GEAR_BATTERY_CHANGED";
    public static final String PERM_GEAR_CHARGING_INFO = "com.samsung.android.app.aodservice.permission.GEAR_CHARGING_INFO";

    private static volatile AODGearBatteryManager sInstance;
    private int mAODState;
    private boolean mChargeMode;

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls share one
     * object.
     */
    public static synchronized AODGearBatteryManager getInstance() {
        if (sInstance == null) {
            sInstance = new AODGearBatteryManager();
        }
        return sInstance;
    }

    public void checkAndSendBatteryState(Context context, int batteryState) {
        // Reset first so a failed settings lookup logs 0 rather than the previous call's value;
        // getInt without a default throws when the key is absent.
        mAODState = 0;
        try {
            mAODState = Settings.System.getInt(context.getContentResolver(), "aod_show_state");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Charging and full map to true, discharging and not-charging to false; any other status
        // leaves mChargeMode as it was.
        switch (batteryState) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                mChargeMode = true;
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                mChargeMode = false;
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                mChargeMode = true;
                break;
        }

        HMLog.d(TAG, "checkAndSendState() mAODState : " + mAODState + " mChargeMode : " + mChargeMode);

        // The status is forwarded unchanged whatever the AOD state or charge mode, which are only
        // logged.
        JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_PHONE_BATTERY_STATE_IND, batteryState);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
    }

    // Broadcast the gear battery state to the AOD service
    public void sendWearableBatteryState(JSONObject data) {
        try {
            // A missing key throws JSONException, which is caught below, so no broadcast is sent.
            int batteryStatus = (int) data.get("battery_status");
            int batteryLevel = (int) data.get("battery_level");
            long remainingTime = data.getLong("remaining_time");

            Intent intent = new Intent(ACTION_GEAR_BATTERY_CHANGED);
            intent.putExtra("device_type", 1);
            intent.putExtra("battery_status", batteryStatus);
            intent.putExtra("battery_level", batteryLevel);
            intent.putExtra("remaining_time", remainingTime);

            // Only receivers holding the charging-info permission get this intent.
            HMApplication.getAppContext().sendBroadcast(intent, PERM_GEAR_CHARGING_INFO);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isSupportFeature() {
        if (SharedCommonUtils.isSamsungDevice()) {
            try {
                boolean supportP = Build.VERSION.SEM_PLATFORM_INT >= 100000;
                // The empty default makes the contains check false when the key is unset.
                boolean supportFloatingFeature = SemFloatingFeature.getInstance()
                        .getString("SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_AOD_ITEM", "")
                        .contains("aodversion");

                if (supportP && supportFloatingFeature) {
                    return true;
                }
            } catch (NoSuchFieldError | RuntimeException e) {
                HMLog.d(TAG, "isSupportFeature() can't get the feature value normally, will return false...");
                e.printStackTrace();
            }
        }

        return false;
    }
}
