package com.samsung.android.weather.common.weatherdb;

import android.net.Uri;

public class WeatherDBUriInfo {

    /**
     * The authority is shared with DBPreference, which builds its preference_cache URI from it, so
     * renaming it moves that URI too.
     */
    public static final String CACHE_PROVIDER_AUTHORITY =
            "com.samsung.android.weather.common.weatherdb.retriever.CacheProvider";
    // URI
    public static final Uri WEATHER_CACHE_SETTING_URI = Uri
            .parse("content://" + CACHE_PROVIDER_AUTHORITY + "/cache_setting");

    public static final String WEATHER_CITIES_PROVIDER_NAME =
            "com.sec.android.daemonapp.cities.provider";


    public static final String WEATHER_PROVIDER_NAME =
            "com.sec.android.daemonapp.ap.accuweather.provider";

    // URI
    public static final Uri WEATHER_CACHE_INFO_URI = Uri
            .parse("content://" + CACHE_PROVIDER_AUTHORITY + "/cache_info");
    public static final Uri WEATHER_UPGRADE_URI = Uri.parse("content://" + WEATHER_PROVIDER_NAME
            + "/upgrade");
    public static final Uri WEATHER_INFO_URI = Uri.parse("content://" + WEATHER_PROVIDER_NAME
            + "/weatherinfo");
    public static final Uri WEATHER_HOUR_URI = Uri.parse("content://" + WEATHER_PROVIDER_NAME
            + "/weatherinfo_hour");
    public static final Uri WEATHER_DAILY_URI = Uri.parse("content://" + WEATHER_PROVIDER_NAME
            + "/weatherinfo_daily");
    public static final Uri WEATHER_LIFEINDEX_URI = Uri.parse("content://" + WEATHER_PROVIDER_NAME
            + "/weatherinfo_life");
    public static final Uri WEATHER_SETTING_URI = Uri.parse("content://" + WEATHER_PROVIDER_NAME
            + "/settings");
    public static final Uri WEATHER_SCREEN_INFO_URI = Uri.parse(
            "content://" + WEATHER_PROVIDER_NAME + "/screeninfo");
    public static final Uri WEATHER_CHECK_CPTYPE = Uri.parse("content://" + WEATHER_PROVIDER_NAME
            + "/checkcptype");

    /**
     * Map info and search go to the cities provider authority, while WEATHER_CITY_URI just below
     * goes to the main weather provider.
     */
    public static final Uri WEATHER_MAPINFO_URI = Uri.parse("content://" + WEATHER_CITIES_PROVIDER_NAME + "/mapinfo");
    public static final Uri WEATHER_SEARCH_URI = Uri.parse("content://" + WEATHER_CITIES_PROVIDER_NAME + "/search");
    public static final Uri WEATHER_CITY_URI = Uri.parse("content://"
            + WEATHER_PROVIDER_NAME + "/citydb");

    // Settings
    public static final Uri WEATHER_LOCKSCREEN_SETTING_URI = Uri.parse(
            "content://" + WEATHER_PROVIDER_NAME + "/settings/" + "LOCKSCREEN_AND_S_VIEW_COVER");
    public static final Uri WEATHER_S_PLANNER_SETTING_URI = Uri.parse(
            "content://" + WEATHER_PROVIDER_NAME + "/settings/" + "S_PLANNER");
    public static final Uri WEATHER_PINNED_LOCATION_SETTING_URI = Uri.parse(
            "content://" + WEATHER_PROVIDER_NAME + "/settings/" + "COL_SETTING_PINNED_LOCATION");
    public static final Uri WEATHER_TEMP_SCALE_SETTING_URI = Uri.parse(
            "content://" + WEATHER_PROVIDER_NAME + "/settings/" + "TEMP_SCALE");
    public static final Uri WEATHER_AUTO_REFRESH_SETTING_URI = Uri.parse(
            "content://" + WEATHER_PROVIDER_NAME + "/settings/" + "AUTO_REFRESH_TIME");
    public static final Uri WEATHER_CHECK_CURRENT_LOCATION_SETTING_URI = Uri.parse(
            "content://" + WEATHER_PROVIDER_NAME + "/settings/" + "CHECK_CURRENT_CITY_LOCATION");
    public static final Uri WEATHER_SHOW_USE_LOCATION_POPUP_URI = Uri.parse(
            "content://" + WEATHER_PROVIDER_NAME + "/settings/" + "SHOW_USE_LOCATION_POPUP");
    /**
     * Built the same way as the other settings URIs, even though its name has no _URI suffix.
     */
    public static final Uri WEATHER_WIDGET_COUNT = Uri.parse(
            "content://" + WEATHER_PROVIDER_NAME + "/settings/" + "WIDGET_COUNT");
    public static final Uri WEATHER_LAST_SEL_LOCATION_SETTING_URI = Uri.parse(
            "content://" + WEATHER_PROVIDER_NAME + "/settings/" + "LAST_SEL_LOCATION");
    public static final Uri WEATHER_WIDGET_BACKGROUND_SETTING_URI = Uri.parse(
            "content://" + WEATHER_PROVIDER_NAME + "/settings/" + "COL_SETTING_WIDGET_BACKGROUND");
    public static final Uri WEATHER_NOTIFICATION_URI = Uri.parse(
            "content://" + WEATHER_PROVIDER_NAME + "/settings/" + "COL_SETTING_NOTIFICATION");
}
