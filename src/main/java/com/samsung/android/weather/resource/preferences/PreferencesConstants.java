/*
 * Names of the two SharedPreferences files and the keys stored in them, read by
 * WeatherSharedPreferences. The class is package-private, so only this package can reference the
 * constants.
 */
package com.samsung.android.weather.resource.preferences;

class PreferencesConstants {

    public static final String PREF_NAME_CONFIG = "config";
    public static final String PREF_NAME_PERMISSION = "permission";

    public static final String PREF_KEY_CHECK_WIDGET_MODE = "widget_mode";
    public static final String PREF_KEY_GRANT_PERMISSION_SHOWN = "grant_permission_shown";
    public static final String PREF_KEY_APP_DEFAULT_CITY = "app_default_city";
    public static final String PREF_KEY_NOTIFICATION = "weather_noti";
    public static final String PREF_KEY_NOTIFICAION_TIME = "weather_noti_time";

}
