/*
 * Relays wearable connection broadcasts to the Reminder app. On a disconnect broadcast, when the
 * Reminder package is installed, it passes the device address to the Reminder content provider as
 * an update-connection-info command. On a connect broadcast it hands the device name to
 * SAReminderHelper.initGmIgnore. For any other action deviceName stays empty, and the final log
 * shows the name that was handled.
 */
package com.samsung.accessory.saproviders.sareminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.samsung.accessory.saproviders.sareminder.utils.SALog;

public class SAReminderConnectionReceiver extends BroadcastReceiver {
    private static final String TAG = "SAReminderConn";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        SALog.i(TAG, "onReceive action: " + action);
        String deviceName = "";
        if (SAReminderConstants.HM_ACTION_GEAR_DISCONNECTED.equals(action)) {
            PackageManager packageManager = context.getPackageManager();
            // getPackageInfo throws NameNotFoundException when the package is absent, and
            // ContentResolver.call throws IllegalArgumentException when no provider serves the
            // authority. Both are caught and logged, so onReceive still finishes.
            try {
                if (packageManager.getPackageInfo(SAReminderConstants.REMINDER_PACKAGE, 0) != null) {
                    int connectType = intent.getIntExtra("device_connect_type", 0);
                    String deviceAddress = intent.getStringExtra("device_address");
                    deviceName = intent.getStringExtra("device_name");
                    SALog.i(TAG, deviceName + " is disconnected. connectType: " + connectType);
                    Bundle bundle = new Bundle();
                    bundle.putString(SAReminderConstants.GEAR_PROVIDER_CALL_KEY_CONNECT_INFO_ADDRESS, deviceAddress);
                    context.getContentResolver().call(SAReminderConstants.AUTHORITY_URI_REMINDER, SAReminderConstants.GEAR_METHOD_CMD, SAReminderConstants.GEAR_ARG_UPDATE_CONNECTION_INFO, bundle);
                }
            } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
                SALog.e(TAG, "onReceive: " + e);
            }
        } else if (SAReminderConstants.ACTION_SAP_CONNECTED.equals(action)) {
            // A missing extras bundle is only logged. A missing "deviceName" key gives null, which
            // initGmIgnore passes over because it checks for an empty name first.
            Bundle extras = intent.getExtras();
            if (extras != null) {
                deviceName = extras.getString("deviceName", null);
                SAReminderHelper.initGmIgnore(context, deviceName);
            } else {
                SALog.e(TAG, "ACTION_SAP_CONNECTED extras is null");
            }
        }
        SALog.i(TAG, "onReceive Done: " + deviceName);
    }
}
