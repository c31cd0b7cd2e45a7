package com.samsung.accessory.goproviders.shealthproviders.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;

/**
 * Stored health sync state: the plugin device type last named by Samsung Health and whether data
 * sync is allowed.
 */
public class SHealthProvidersPreferenceManager {
    private static final String PREFERENCE_NAME = "shealth_providers_sync_preference";
    private static final String KEY_DEVICE_TYPE = "device_type";
    private static final String KEY_DATA_SYNC_ALLOWED = "data_sync_allowed";

    private SHealthProvidersPreferenceManager() {
    }

    private static SharedPreferences getPreferences() {
        return ShealthProvidersApplication.getAppContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void setDeviceType(String deviceType) {
        getPreferences().edit().putString(KEY_DEVICE_TYPE, deviceType).apply();
    }

    /**
     * Allowed unless it was stored as not allowed.
     */
    public static boolean getDataSyncAllowed() {
        return getPreferences().getBoolean(KEY_DATA_SYNC_ALLOWED, true);
    }
}
