/*
 * Records full-sync and FOTA broadcasts for later use. Actions are matched case-insensitively. A
 * full-sync request sets refresh markers in two preference files and a widgets_reorder capability
 * preference. Each of the two FOTA broadcasts stores its "time" extra in system settings, together
 * with the device id that was current when it arrived.
 */
package com.samsung.android.gearoplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.provider.Settings;

public class FullSyncCallFotaReceiver extends BroadcastReceiver {
    public static final String CURRENT_GEAR_VERSION = "version";
    /**
     * This action and the one below are the two FOTA broadcasts matched in onReceive.
     */
    public static final String FOTA_LAST_CHECKED_UPDATE_BR = "com.sec.android.fotaprovider.FOTA_CHECKED_DATE_UPDATE_com.samsung.android.gearrplugin";
    public static final String FOTA_LAST_UPDATE_BR = "com.sec.android.fotaprovider.LAST_UPDATE_INFO_com.samsung.android.gearrplugin";
    public static final String FOTA_PROVIDER_CURRENT_GEAR_VERSION = "FOTAPROVIDER_CURRENT_GEAR_VERSION";
    /**
     * Written next to both the last-check and last-update times, so it always holds the device
     * current at the latest FOTA broadcast of either kind.
     */
    public static final String FOTA_PROVIDER_DEVICE_ID = "FOTA_PROVIDER_DEVICE_ID";
    public static final String FOTA_PROVIDER_LAST_UPDATE_CHECK = "FOTAPROVIDER_LAST_UPDATE_CHECK";
    public static final String FOTA_PROVIDER_LAST_UPDATE_TIME = "FOTA_PROVIDER_LAST_UPDATE";
    public static final String IS_REFRESH_NEEDED = "is_refresh_needed";
    private static final String TAG = FullSyncCallFotaReceiver.class.getSimpleName();
    public static final String WIDGETS_FOTA_REFRESH = "widgets_fota_refresh";
    public static final String WIDGETS_SAVED_DEVICEID = "widget_saved_deviceid";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, " onReceive FullSyncCallFotaReceiver");
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        // Read once before branching; only the two FOTA branches use it.
        String currentDeviceID = HostManagerUtils.getCurrentDeviceID(context);
        Log.d(TAG, "action : " + action);
        Log.d(TAG, "extras : " + extras);
        Log.d(TAG, "DeviceId " + currentDeviceID);
        if (action.equalsIgnoreCase("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED")) {
            SharedPreferences.Editor edit = context.getSharedPreferences("smart_manager_pref", 0).edit();
            // The marker is stored as the string "true", not a boolean, so readers must use
            // getString for this key.
            edit.putString(IS_REFRESH_NEEDED, "true");
            // apply writes in the background, while the widgets flag below uses commit, which
            // writes synchronously before onReceive goes on.
            edit.apply();
            HostManagerUtils.updateCapabilityPreference(context, "widgets_reorder", true);
            SharedPreferences.Editor widgetsEditor = context.getSharedPreferences("widgets_pref_fota", 0).edit();
            widgetsEditor.putBoolean(WIDGETS_FOTA_REFRESH, true);
            widgetsEditor.commit();
        } else if (action.equalsIgnoreCase(FOTA_LAST_CHECKED_UPDATE_BR)) {
            // Bundle.getLong returns 0 when "time" is absent, so 0 is stored in that case.
            long lastCheckedTime = extras.getLong("time");
            Log.d(TAG, "Last checked date: " + lastCheckedTime);
            // On API 23 and later the writes go through the app's own Settings class; older
            // versions write platform Settings.System through the content resolver, with the same
            // keys and values.
            if (Build.VERSION.SDK_INT >= 23) {
                Settings.System.putLong(context, FOTA_PROVIDER_LAST_UPDATE_CHECK, lastCheckedTime);
                Settings.System.putString(context, FOTA_PROVIDER_DEVICE_ID, currentDeviceID);
            } else {
                android.provider.Settings.System.putLong(context.getContentResolver(), FOTA_PROVIDER_LAST_UPDATE_CHECK, lastCheckedTime);
                android.provider.Settings.System.putString(context.getContentResolver(), FOTA_PROVIDER_DEVICE_ID, currentDeviceID);
            }
        } else if (action.equalsIgnoreCase(FOTA_LAST_UPDATE_BR)) {
            // This mirrors the branch above but stores under FOTA_PROVIDER_LAST_UPDATE_TIME; the
            // device id key is shared, so the latest broadcast of either kind overwrites it.
            long lastUpdateTime = extras.getLong("time");
            Log.d(TAG, "Last checked date: " + lastUpdateTime);
            if (Build.VERSION.SDK_INT >= 23) {
                Settings.System.putLong(context, FOTA_PROVIDER_LAST_UPDATE_TIME, lastUpdateTime);
                Settings.System.putString(context, FOTA_PROVIDER_DEVICE_ID, currentDeviceID);
            } else {
                android.provider.Settings.System.putLong(context.getContentResolver(), FOTA_PROVIDER_LAST_UPDATE_TIME, lastUpdateTime);
                android.provider.Settings.System.putString(context.getContentResolver(), FOTA_PROVIDER_DEVICE_ID, currentDeviceID);
            }
        }
    }
}
