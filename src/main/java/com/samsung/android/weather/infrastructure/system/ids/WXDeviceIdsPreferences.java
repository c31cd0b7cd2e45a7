/*
 * Stores device ID strings in the private "wx_ids" shared preferences file, which
 * WXDeviceIdsManager uses to keep the OAID.
 */
package com.samsung.android.weather.infrastructure.system.ids;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.weather.infrastructure.debug.SLog;

public class WXDeviceIdsPreferences {
    public static final String DEVICE_OAID = "device_oaid";

    private static final String PREF_NAME_DEVICE_IDS = "wx_ids";

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor;
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_DEVICE_IDS, 0);
        editor = preferences.edit();
        editor.putString(key, value);
        // apply updates the in-memory copy at once and writes to disk in the background.
        editor.apply();
    }

    public static String getString(Context context, String key, String defValue) {
        String value = null;
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_DEVICE_IDS, 0);
            value = preferences.getString(key, defValue);
        } catch (NullPointerException ex) {
            SLog.e("", "" + ex.getLocalizedMessage());
            value = defValue;
        }
        return value;
    }
}
