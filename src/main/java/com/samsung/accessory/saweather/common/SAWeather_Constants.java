/*
 * Collects the shared constants of the weather accessory code. They cover broadcast actions,
 * intent extra keys, content-provider type names, package names with minimum versions, and message
 * names exchanged with the peer agent. BroadcastIntentUtil and SAWeather_Util read these values,
 * so changing one changes what those senders and checks send or match.
 */
package com.samsung.accessory.saweather.common;

public class SAWeather_Constants {
    public static final String ACTION_GEAR_DISCONNECTED_INTERNAL = "com.samsung.android.weather.intent.action.GEAR_DEVICE_DISCONNECTED_INTERNAL";
    public static final String ACTION_GEAR_DISCONNECTED = "com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED";
    /**
     * Holds the standard Android locale-changed action string, so it matches that platform
     * broadcast.
     */
    public static final String ACTION_SEC_LOCDALE_CHANGED = "android.intent.action.LOCALE_CHANGED";
    public static final String ACTION_SEC_REMOVED_NOTIFICATION_FROM_GEAR = "com.samsung.android.weather.intent.action.REMOVED_NOTIFICATION_FROM_GEAR";

    /**
     * BroadcastIntentUtil uses this action and ACTION_SEND_ERROR_MESSAGE_TO_CLOCK; the receiver
     * tells info sends from error sends by these two actions.
     */
    public static final String ACTION_SEND_INFO_TO_CLOCK = "com.samsung.accessory.saweather.SEND_INFO_TO_CLOCK";
    public static final String ACTION_CHECK_NOTIFICATION_ITEM = "com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM";
    public static final String ACTION_ALERT_NOTIFICATION_ITEM = "com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM";
    public static final String ACTION_UPDATE_BY_GEAR = "com.samsung.accessory.saweather.UPDATE_BY_GEAR";
    public static final String ACTION_SEND_ERROR_MESSAGE_TO_CLOCK = "com.samsung.accessory.saweather.ACTION_SEND_ERROR_MESSAGE_TO_CLOCK";
    public static final String ACTION_SAWEATHER_AUTO_REFRESH = "com.samsung.accessory.saweather.action.SAWEATHER_AUTO_REFRESH";
    /**
     * These are the widget-side names that SAWeather_Util.convertCpTypePhone2Clock returns. JPN
     * maps to WEATHER_NEWS, KOR to K_WEATHER, TWC to TWC, and CMA to WCN or CMA_WEATHER.
     */
    public static final String WEATHER_NEWS = "WeatherNews";
    public static final String CMA_WEATHER = "cmaweather";
    public static final String K_WEATHER = "Kweather";
    public static final String WCN = "WCN";
    public static final String TWC = "TWC";
    public static final String ACTION_ERROR_FROM_WEATHER_WIDGET = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.ACTION_SEND_ERROR_MESSAGE_TO_CLOCK";
    public static final String ACTION_FROM_WEATHER_WIDGET = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.SEND_INFO_TO_CLOCK";
    public static final String ACTION_LAUNCH_WEATHER_SETTING = "com.samsung.accessory.saweather.launch.weathersetting";
    public static final String ACTION_UPS_OFF = "com.samsung.android.gearoplugin.wearable.upsmode_off";
    /**
     * BroadcastIntentUtil puts this key and INTENT_EXTRA_SUPPORT_BMANUAL_REFRESH on both of its
     * broadcasts.
     */
    public static final String INTENT_EXTRA_DAEMON_TYPE = "DaemonType";
    public static final String INTENT_EXTRA_NOTIFICATION_PACKAGE_NAME = "NOTIFICATION_PACKAGE_NAME";
    public static final String INTENT_EXTRA_IS_ERROR = "isError";
    public static final String INTENT_EXTRA_SEND_TO_CONSUMER = "sendtoconsumer";
    /**
     * SAWeather_Util compares the installed versionName of these packages with the minimum
     * versions below. The two daemon constants hold the same package name, and
     * sendBroadcastToProviderAndWidget also targets it.
     */
    public static final String JP_WEATHER_PACKAGE_NAME = "com.sec.android.widgetapp.ap.hero.weathernewsjp";
    public static final String CMA_WEATHER_PACKAGE_NAME = "com.sec.android.widgetapp.ap.hero.cmaweather";
    public static final String JP_WEATHER_DAEMON_PACKAGE_NAME = "com.sec.android.daemonapp";
    public static final String CMA_WEATHER_DAEMON_PACKAGE_NAME = "com.sec.android.daemonapp";
    public static final String NETWORK_APP_ID = "WeatherWidget";
    public static final String INTENT_EXTRA_SUPPORT_BMANUAL_REFRESH = "SUPPORT_BMANUAL_REFRESH";
    /**
     * launchSearch passes this value as the "flags" extra when it opens WeatherSearchActivity on
     * the wake-lock path.
     */
    public static final int ACTIVITY_FLAG_FROM_CONSUMER = 2999;

    public static final String ACTION_REQUEST_LOCATION_WEATHER_DATA = "com.samsung.android.weather.daemon.REQUEST_LOCATION_WEATHER_DATA";
    public static final String ACTION_REQUEST_LOCATION_WEATHER_DATA_REFRESH = "com.samsung.android.weather.daemon.REQUEST_LOCATION_WEATHER_DATA_REFRESH";
    /**
     * Each minimum is compared as a float with Float.parseFloat of the package's versionName, so a
     * versionName that is not a plain decimal fails the check.
     */
    public final static float CMA_WEATHER_APK_VERSION = 140819.02f;
    public final static float CMA_DAEMON_APK_VERSION = 140819.02f;
    public final static float JP_WEATHER_APK_VERSION = 140818.02f;
    public final static float JP_DAEMON_APK_VERSION = 140808.02f;

    // SAP Peer Agent Message
    public static final String REQUEST_UPDATED_BY_GEAR = "UPDATED_BY_GEAR";
    public static final String REQUEST_SHOW_ON_PHONE = "SHOW_ON_PHONE";
    public static final String REQUEST_SHOW_SETTING_ON_DEVICE = "SHOW_SETTING_ON_DEVICE";
    public static final String REQUEST_ADD_CURRENT_CITY = "ADD_CURRENT_CITY";
    public static final String REUQEST_REMOVE_NOTIFICATION = "REMOVE_NOTIFICATION_ON_DEVICE";
    public static final String REQUEST_FETCH_REQ = "FETCH_REQ";
    public static final String WEATHER_REQUEST = "WEATHER_REQUEST";
    public static final String WEATHER_ACK_SEQ = "WEATHER_ACK_SEQ";

    /**
     * These five fields are not final, so any code can reassign them at run time for the whole
     * process.
     */
    public static String EXTRA_FROM_90 = "from";
    public static String EXTRA_GEAR_90 = "GearConnect";
    public static String EXTERNAL_FROM = "externalFrom";
    public static String EXTERNAL_PACKAGE = "PACKAGE";
    public static int EXTERNAL_EXTRA_GEAR = 264;

    /**
     * Android API levels 28 and 29, for P and Q, kept here as non-final ints.
     */
    public static final class VERSION_CODES {
        public static int P = 28;
        public static int Q = 29;
    }
}
