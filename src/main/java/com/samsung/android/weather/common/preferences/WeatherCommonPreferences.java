/*
 * Typed getters and setters for app-wide flags and values. Each builds a new DBPreference on one
 * named group and reads or writes a single key with a fixed default. No state is kept between
 * calls, so every read goes to the store. The permission group is keyed by the permission string
 * itself, which is how PermissionUtil tells whether a permission was asked for before.
 */
package com.samsung.android.weather.common.preferences;

import android.content.Context;

import com.samsung.android.weather.common.weatherdb.dbpreference.DBPreference;

public class WeatherCommonPreferences {

    /**
     * False until setPermissionRequested has been called for this exact permission string.
     */
    public static boolean isPermissionRequested(Context context, String permission) {
        return new DBPreference(context, PreferencesConstants.PREF_NAME_PERMISSION)
                .getBoolean(permission, false);
    }

    /**
     * Only ever writes true; nothing in this class clears the flag again.
     */
    public static void setPermissionRequested(Context context, String permission) {
        new DBPreference(context, PreferencesConstants.PREF_NAME_PERMISSION)
                .setBoolean(permission, true);
    }

    public static void setForceRefreshPreference(Context context, boolean need) {
        new DBPreference(context, PreferencesConstants.PREF_NAME_CONFIG)
                .setBoolean(PreferencesConstants.PREF_KEY_NEEDS_FORCE_REFRESH, need);
    }

    public static boolean isForceRefreshPreference(Context context) {
        return new DBPreference(context, PreferencesConstants.PREF_NAME_CONFIG)
                .getBoolean(PreferencesConstants.PREF_KEY_NEEDS_FORCE_REFRESH, false);
    }

    public static void setShowWlanPopup(Context context, int value) {
        new DBPreference(context, PreferencesConstants.PREF_NAME_POPUP).setInt(PreferencesConstants.PREF_KEY_SHOW_WLAN_POPUP, value);
    }

    /**
     * Returns 0 when no value was stored yet.
     */
    public static int getShowWlanPopup(Context context) {
        return new DBPreference(context, PreferencesConstants.PREF_NAME_POPUP).getInt(PreferencesConstants.PREF_KEY_SHOW_WLAN_POPUP, 0);
    }

    public static void setShowMobilePopup(Context context, int value) {
        new DBPreference(context, PreferencesConstants.PREF_NAME_POPUP)
                .setInt(PreferencesConstants.PREF_KEY_SHOW_MOBILE_POPUP, value);
    }

    public static int getShowMobilePopup(Context context) {
        return new DBPreference(context, PreferencesConstants.PREF_NAME_POPUP)
                .getInt(PreferencesConstants.PREF_KEY_SHOW_MOBILE_POPUP, 0);
    }

    /**
     * Read from the config group, not the popup group used by the other popup keys. It defaults to
     * true, so the charger popup shows until the key is stored as false; this class has no setter
     * for it.
     */
    public static boolean isShowChargerPopup(Context context) {
        return new DBPreference(context, PreferencesConstants.PREF_NAME_CONFIG).getBoolean(
                PreferencesConstants.PREF_KEY_SHOW_CHARGER_POPUP, true);
    }

    public static void setRecommendCities(Context context, String recommend) {
        new DBPreference(context, PreferencesConstants.PREF_NAME_RECOMMEND).setString(PreferencesConstants.PREF_KEY_RECOMMEND_CITIES, recommend);
    }

    public static String getRecommendCities(Context context) {
        // An empty string means no recommended cities were stored yet.
        return new DBPreference(context, PreferencesConstants.PREF_NAME_RECOMMEND).getString(PreferencesConstants.PREF_KEY_RECOMMEND_CITIES, "");
    }

    /**
     * Returns a boxed Long; 0 means no update time was ever stored.
     */
    public static Long getRecommendUpdateTime(Context context) {
        return new DBPreference(context, PreferencesConstants.PREF_NAME_RECOMMEND).getLong(PreferencesConstants.PREF_KEY_RECOMMEND_UPDATE_TIME, 0L);
    }

    public static void setRecommendUpdateTime(Context context, long updateTime) {
        new DBPreference(context, PreferencesConstants.PREF_NAME_RECOMMEND).setLong(PreferencesConstants.PREF_KEY_RECOMMEND_UPDATE_TIME, updateTime);
    }
}
