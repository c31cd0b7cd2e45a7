/*
 * Static get and set helpers over two private SharedPreferences files. "config" holds the widget
 * mode, the default city id, the notification type and the notification time. "permission" holds a
 * flag recording that the grant-permission prompt was shown. Each call reopens the file by name in
 * mode 0 (MODE_PRIVATE). Writes use apply(), which updates the in-memory map at once and writes to
 * disk in the background, so a get straight after a set returns the new value.
 */
package com.samsung.android.weather.resource.preferences;

import static com.samsung.android.weather.resource.preferences.PreferencesConstants.PREF_KEY_APP_DEFAULT_CITY;
import static com.samsung.android.weather.resource.preferences.PreferencesConstants.PREF_KEY_CHECK_WIDGET_MODE;
import static com.samsung.android.weather.resource.preferences.PreferencesConstants.PREF_KEY_GRANT_PERMISSION_SHOWN;
import static com.samsung.android.weather.resource.preferences.PreferencesConstants.PREF_KEY_NOTIFICAION_TIME;
import static com.samsung.android.weather.resource.preferences.PreferencesConstants.PREF_KEY_NOTIFICATION;
import static com.samsung.android.weather.resource.preferences.PreferencesConstants.PREF_NAME_CONFIG;
import static com.samsung.android.weather.resource.preferences.PreferencesConstants.PREF_NAME_PERMISSION;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Keeps no fields, so all state lives in the preference files.
 */
public class WeatherSharedPreferences {

    public static void setWidgetMode (Context context, int mode) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_CONFIG, 0);
        Editor editor = preferences.edit();
        editor.putInt(PREF_KEY_CHECK_WIDGET_MODE, mode);
        editor.apply();
    }

    public static int getWIdgetMode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_CONFIG, 0);
        // Returns 0 when no mode has been stored.
        return preferences.getInt(PREF_KEY_CHECK_WIDGET_MODE, 0);
    }

    /**
     * Reads false until setOEMGrantPermissionRequested runs. Nothing in this class sets it back to
     * false.
     */
    public static boolean isOEMGrantPermissionRequested(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_PERMISSION, 0);
        return preferences.getBoolean(PREF_KEY_GRANT_PERMISSION_SHOWN, false);
    }

    /**
     * Only ever writes true, recording that the prompt was shown.
     */
    public static void setOEMGrantPermissionRequested(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_PERMISSION, 0);
        Editor editor = preferences.edit();
        editor.putBoolean(PREF_KEY_GRANT_PERMISSION_SHOWN, true);
        editor.apply();
    }

    public static void setAppDefaultCity(Context context, String id) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_CONFIG, 0);
        Editor editor = preferences.edit();
        editor.putString(PREF_KEY_APP_DEFAULT_CITY, id);
        editor.apply();
    }

    /**
     * An empty string, not null, means no default city has been stored.
     */
    public static String getAppDefaultCity(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_CONFIG, 0);
        return preferences.getString(PREF_KEY_APP_DEFAULT_CITY, "");
    }

    public static void setNotification(Context context, int notitype) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_CONFIG, 0);
        Editor editor = preferences.edit();
        editor.putInt(PREF_KEY_NOTIFICATION, notitype);
        editor.apply();
    }

    /**
     * Returns 0 when no notification type has been stored.
     */
    public static int getNotification(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_CONFIG, 0);
        return preferences.getInt(PREF_KEY_NOTIFICATION, 0);
    }

    /**
     * Stored with putLong, so it must be read with getLong. Reading the same key as another type
     * throws ClassCastException.
     */
    public static void setNotificationTime(Context context, long notiTime) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_CONFIG, 0);
        Editor editor = preferences.edit();
        editor.putLong(PREF_KEY_NOTIFICAION_TIME, notiTime);
        editor.apply();
    }

    public static long getNotificationTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_CONFIG, 0);
        // Returns 0 when no time has been stored.
        return preferences.getLong(PREF_KEY_NOTIFICAION_TIME, 0);
    }
}
