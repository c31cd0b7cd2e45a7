/*
 * Handles battery-change and connectivity broadcasts. Battery status goes to AODGearBatteryManager
 * when that feature is supported. A network becoming available triggers push-service registration
 * if no registration id is stored yet. Any other action passes through the switch untouched.
 */
package com.samsung.android.hostmanager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.pushService.PushService;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class SystemStateReceiver extends BroadcastReceiver {
    public static final String TAG = "SystemStateReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        HMLog.d(TAG, "onReceive() action : " + action);

        switch (action) {
            case Intent.ACTION_BATTERY_CHANGED: {
                if (AODGearBatteryManager.getInstance().isSupportFeature()) {
                    // EXTRA_STATUS falls back to BATTERY_STATUS_UNKNOWN when the intent lacks it,
                    // so the manager always receives a status value.
                    int currBatteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                    AODGearBatteryManager.getInstance().checkAndSendBatteryState(context, currBatteryStatus);
                }
                break;
            }

            case ConnectivityManager.CONNECTIVITY_ACTION: {
                // CONNECTIVITY_ACTION is delivered on both connect and disconnect, so data
                // availability is checked before registering.
                if (SharedCommonUtils.isDataNetworkAvailable(context)) {
                    registerAfterNetworkConnected();
                } else {
                    HMLog.d(TAG, "onReceive() Network is not connected.");
                }
                break;
            }
        }
    }

    private void registerAfterNetworkConnected() {

        // An empty id means no registration has been obtained, so registration is requested with
        // false. A stored id skips the request.
        if (PushService.getRegistrationId().isEmpty()) {
            HMLog.d("[PUSH]" + TAG, "registerAfterNetworkConnected() SPP case should request registration");
            PushService.RegisterAtThePushServiceIfRequired(false);
        } else {
            HMLog.d("[PUSH]" + TAG, "registerAfterNetworkConnected() regId already exists");
        }
    }
}
