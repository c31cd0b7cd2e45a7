/*
 * Groups the shared constants used by the weather UI: preference and extra keys, activity flow
 * flags and result codes, intent action strings, privacy policy links, request codes and widget
 * mode ids. The only member that is computed rather than written out is the brand-dependent auto
 * refresh switch.
 */
package com.samsung.android.weather.resource;

import android.os.Build;

/**
 * Weather UI Resource Constants
 */
public class UIConstants{

    public static final String KEY_UNIT = "unit";

    public static final String UNIT_VALUE_CENTIGRADE = "c";

    public static final String UNIT_VALUE_FAHRENHEIT = "f";

    public static final String PARTNER_UNIT = "partner";

    public static final String KEY_INVALID_LOC = "aw_daemon_service_key_invalid_loc";

    /**
     * The sentinel -99999 lies outside every other int constant in this class, so it cannot be
     * mistaken for a flag, result code or widget mode.
     */
    public static final int SET_NOT_INITIALIZATION = -99999;

    public static final String appName = "Weather Widget";

    public static final String appID = "YOUR_APP_ID";

    public static final String contactUsURI = "voc://view/contactUs";

    /**
     * Every flow flag has a distinct value, and two of them are negative (-999 and -30000). None
     * of them equals ACTIVITY_RESULT_OK or ACTIVITY_RESULT_FAIL (300 and 301), so a flag and a
     * result code stored in the same int can still be told apart.
     */
    public static final int ACTIVITY_FLAG_NOTHING = -999;
    public static final int ACTIVITY_FLAG_MAIN_DIRECT_ADD = 1999;
    public static final int ACTIVITY_FLAG_ADD_LIST = 11999;
    public static final int ACTIVITY_FLAG_LIST_TO_ADD = 12000;
    public static final int ACTIVITY_FLAG_CHANGE_ORDERS = 13999;
    public static final int ACTIVITY_FLAG_DETAIL_TO_SETTINGS = 21999;
    public static final int ACTIVITY_FLAG_ADD_TO_MAP = 24999;
    public static final int ACTIVITY_FLAG_ADD_TO_CTYLIST = 26999;
    public static final int ACTIVITY_FLAG_LIST_TO_SEARCH = 30999;
    public static final int ACTIVITY_FLAG_MAIN_TO_DETAIL = -30000;
    public static final int ACTIVITY_FLAG_ADD_FOR_COUNT_ZERO = 55000;
    public static final int ACTIVITY_FLAG_DETAIL_TO_MAP = 52100;
    public static final int ACTIVITY_FLAG_SEARCH_TO_DETAIL = 61999;
    public static final String DETAILS_WHERE_FROM = "where_from_to_details";
    public static final int ACTIVITY_RESULT_OK = 300;
    public static final int ACTIVITY_RESULT_FAIL = 301;

    public static final String ACTION_WEATHER_MENU_DETAIL =  "com.samsung.android.weather.intent.action.DETAIL";
    public static final String ACTION_WEATHER_MENU_CITYLIST =  "com.samsung.android.weather.intent.action.CITYLIST";
    public static final String ACTION_WEATHER_MENU_SEARCH =  "com.samsung.android.weather.intent.action.SEARCH";

    public static final int DETAILS_FROM_GEAR = 264;

    public static final String ACTION_PACKAGE_DATA_CLEARED = "android.intent.action.PACKAGE_DATA_CLEARED";
    public static final String ACTION_SEND_INFO_TO_CLOCK = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.SEND_INFO_TO_CLOCK";
    public static final String ACTION_SEC_WEATHER_UPDATE = "com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE";
    public static final String ACTION_SEND_ERROR_MESSAGE_TO_CLOCK = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.ACTION_SEND_ERROR_MESSAGE_TO_CLOCK";

    public static final String RESTORE_FILE_PATH = "RESTORE_FILE_PATH";
    /**
     * The value ends in a space, so a key typed out by hand without that space would not match.
     * Always refer to it through this constant.
     */
    public static final String RESTORE_WHERE_FROM = "RESTORE_WHERE_FROM ";

    // Auto capture tool mode
    public static boolean isAutoCaptureToolSupportMode = false;

    // Privacy Policy URL for each provider
    public static final String WNI_PPLINK = "http://weathernews.co.kr/c/privacy/";
    public static final String WCN_PPLINK = "https://global.weathernews.com/privacy-policy/";
    /**
     * The %1$s token must be filled with String.format and a single argument, which becomes the
     * first path segment. For example, format(TWC_PPLINK, "en") puts "en" right after the host.
     */
    public static final String TWC_PPLINK = "https://weather.com/%1$s/twc/privacy-policy";
    public static final String ACC_PPLINK = "https://www.accuweather.com/en/privacy";
    public static final String HUAFENG_PPLINK = "";
    public static final String WJP_PPLINK = "http://jp-weathernews.com/v/wl/privacypolicy.html";

    public static final int LOCATION_SETTING_REQUEST_CODE = 1203;

    /**
     * Evaluated once, when the class is initialized. It is true only when Build.BRAND equals "cs"
     * exactly, with the same case, and false for every other brand.
     */
    public static final boolean USE_THREE_HOURS_AUTO_REFRESH = "cs".equals(Build.BRAND);

    // Account Sign in dialog mode

    public static final String ACCOUNT_DIALOG_POPUP = "POPUP ";
    /**
     * ACCOUNT_DIALOG_POPUP, just above, ends with a trailing space and these two do not, so mode
     * strings should only be compared through the constants.
     */
    public static final String ACCOUNT_DIALOG_NETCONN = "NETCONN";
    public static final String ACCOUNT_DIALOG_FROM_DETAIL = "FROM_DETAIL";

    /**
     * The seven widget modes are consecutive values from 0xFA1 to 0xFA7 (4001 to 4007), so each
     * mode is unique.
     */
    public static final int WIDGET_MODE_EASY_REMOTE = 0xFA1;
    public static final int WIDGET_MODE_REMOTE = 0xFA2;
    public static final int WIDGET_MODE_REMOTE_2x1 = 0xFA3;
    public static final int WIDGET_MODE_EDGE_PANEL = 0xFA4;
    public static final int WIDGET_MODE_DAYLITE = 0xFA5;
    public static final int WIDGET_MODE_HOMEMODE = 0xFA6;
    public static final int WIDGET_MODE_FORECAST = 0xFA7;
}
