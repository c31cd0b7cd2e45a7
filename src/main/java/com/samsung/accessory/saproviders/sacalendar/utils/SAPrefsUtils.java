/*
 * Static helpers over one private preferences file named by PREFS_NAME. Every write goes through
 * apply, which updates the in-memory values at once and writes to disk in the background. Int and
 * long reads accept any stored Number and convert it. Boolean and String reads use the typed
 * getters.
 */
package com.samsung.accessory.saproviders.sacalendar.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The calendar provider's own preferences (sync window, sequence, gear limits). Numbers are read
 * back whatever width they were stored with, as a key may be written as int and read as long.
 */
public class SAPrefsUtils {
    private static final String PREFS_NAME = "shared_pref_calendar";

    /**
     * Holder of static helpers only; never instantiated.
     */
    private SAPrefsUtils() {
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setSharedPreference(Context context, String key, int value) {
        // apply reports no failure, but a later read in this process already sees the new value.
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static void setSharedPreference(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static void setSharedPreference(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setSharedPreference(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static int getSharedPreference(Context context, String key, int defaultValue) {
        Object value = getPrefs(context).getAll().get(key);
        // Any non-Number value, including a missing key, returns the default. A stored long of
        // 5000000000 narrows to 705032704 here.
        return (value instanceof Number) ? ((Number) value).intValue() : defaultValue;
    }

    public static long getSharedPreference(Context context, String key, long defaultValue) {
        Object value = getPrefs(context).getAll().get(key);
        return (value instanceof Number) ? ((Number) value).longValue() : defaultValue;
    }

    public static boolean getSharedPreference(Context context, String key, boolean defaultValue) {
        // Unlike the numeric getters, getBoolean throws ClassCastException if the key holds
        // another type; getString below does the same.
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static String getSharedPreference(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }
}
