/*
 * Static front end for analytics logging: init sets up the SamsungAnalytics Configuration and
 * turns on the mActivate flag. Every other public sender checks that flag first and only logs an
 * error when it is off. The sendFlowLog overloads send screen views and the sendEventLog overloads
 * send events, identified by an Activity or a page id, optionally with a "det" dimension and a
 * numeric value. Status values go through sendStatus, which checks ranges in checkValueRange and
 * then stores them through WXSAStatusPreferences rather than sending them. AnalyticsException is
 * swallowed throughout, so logging failures never reach callers.
 */
package com.samsung.android.weather.infrastructure.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.context.sdk.samsunganalytics.AnalyticsException;
import com.samsung.context.sdk.samsunganalytics.Configuration;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;
import com.sec.android.diagmonagent.log.provider.DiagMonSDK;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so init has to run once per process before any logging call has an
 * effect.
 */
public class WXSA {

    /**
     * Short provider codes. The "WCN", "KOR" and "JPN_V4" values are the ones
     * WXDaemonManager.getRemoteApiVersion switches on. With SOURCE retention, the annotation is
     * not present at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProviderName {
        String Default = "";
        String AccuWeather = "ACC";
        String WeatherNewsKorea = "KOR";
        String WeatherNewsChina = "WCN";
        String WeatherNewsJapan = "JPN_V4";
        String WeatherNewsJapanV3 = "JPN";
        String TheWeatherChannel = "TWC";
        String ChinaMeteoAdmin = "CMA";
        String HuafengAccu = "HUA";
    }

    /**
     * checkValueRange accepts a "Number of cities" value up to MAX_CITIES + 1, which is 11.
     */
    public final static int MAX_CITIES = 10;
    public final static String TRACKING_ID = "YOUR_TRACKING_ID";
    public final static String PREF_NAME_SA_CONFIG = "sa_config";
    public final static String KEY_CURRENT_LOCATION = "cityId:current";
    public final static int AUTO_REFRESH_NONE = 0;
    /**
     * AUTO_REFRESH_NONE and AUTO_REFRESH_24HOUR are the inclusive bounds of the "Auto refresh"
     * check, so 0 to 5 pass.
     */
    public final static int AUTO_REFRESH_24HOUR = 5;

    /**
     * Set to true by init and never cleared in this class. The field is a plain static with no
     * synchronization.
     */
    static boolean mActivate;

    /**
     * In SWITCH and CURRENT_LOCATION, INIT and MAX are exclusive bounds for the range checks
     * rather than values to send: SWITCH allows 0 and 1, and CURRENT_LOCATION allows 1 and 2.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS_VALUE {

        @interface UNIT {
            int FAHRENHEIT = 0;
            int CENTIGRADE = 1;
        }

        @interface SWITCH {
            int INIT = -1;
            int OFF = 0;
            int ON = 1;
            int MAX = 2;
        }

        @interface CURRENT_LOCATION {
            int INIT = 0;
            int ADDED = 1;
            int NOT_ADDED = 2;
            int MAX = 3;
        }

    }

    /**
     * The version given to the analytics Configuration comes from the SEP version on "user" builds
     * and is "TEST_VERSION" on every other build type. The tracking id is always TRACKING_ID.
     */
    public static void init(Application application, String packages, int sepVersion) {
        String trackingId;
        String buildType = android.os.Build.TYPE;
        if (buildType.equals("user")) {
            trackingId = WXSAUtil.getSEPVersion(sepVersion);
        } else {
            trackingId = "TEST_VERSION";
        }
        Configuration config = new Configuration().setTrackingId(TRACKING_ID).setVersion(trackingId).enableAutoDeviceId();
        // The config is marked always-running only when the given package name matches the calling
        // application's own package.
        if (packages.equals(application.getPackageName())) {
            config.setAlwaysRunningApp(true);
        }
        SamsungAnalytics.setConfiguration(application, config);
        // The flag is set only after setConfiguration returns, so an exception there leaves
        // logging disabled.
        mActivate = true;
    }

    public static boolean isActivate() {
        return mActivate;
    }

    /**
     * Enabling configures DiagMonSDK with TRACKING_ID and turns on uncaught-exception logging from
     * API Q onwards, then enables automatic activity tracking on every API level. Disabling only
     * turns off DiagMonSDK exception logging, on Q and later. Below Q, disabling does nothing.
     */
    public static void setAutoLogging(boolean enabled, Context context) {
        if (!isActivate()) {
            SLog.e("", "NOT INITIALIZED : setAutoLogging");
            return;
        }
        try {
            if (enabled) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    DiagMonSDK.setDefaultConfiguration(context, TRACKING_ID);
                    DiagMonSDK.enableUncaughtExceptionLogging(context);
                }
                SamsungAnalytics.getInstance().enableAutoActivityTracking();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    DiagMonSDK.disableUncaughtExceptionLogging();
                }
            }
        } catch (AnalyticsException e) {
            // ignore
        }
    }

    /**
     * Sends a screen view identified by the Activity, with no extra dimension.
     */
    public static void sendFlowLog(Activity screenActivity) {
        if (!isActivate()) {
            SLog.e("", "NOT INITIALIZED : sendFlowLog");
            return;
        }
        try {
            SamsungAnalytics.getInstance().sendLog(new LogBuilders.ScreenViewBuilder().setScreenView(screenActivity).build());
        } catch (AnalyticsException e) {
            // ignore
        }
    }

    /**
     * Sends the same screen view with screenDetail under the "det" dimension key.
     */
    public static void sendFlowLog(Activity screenActivity, String screenDetail) {
        if (!isActivate()) {
            SLog.e("", "NOT INITIALIZED : sendFlowLog");
            return;
        }
        try {
            Map<String, String> screenDimension = new HashMap<>();
            screenDimension.put("det", screenDetail);
            SamsungAnalytics.getInstance().sendLog(new LogBuilders.ScreenViewBuilder().setScreenView(screenActivity).setDimension(screenDimension).build());
        } catch (AnalyticsException e) {
            // ignore
        }
    }

    /**
     * Page-id variants of the screen-view log, for callers that have no Activity.
     */
    public static void sendFlowLog(String screenPageId) {
        if (!isActivate()) {
            SLog.e("", "NOT INITIALIZED : sendFlowLog");
            return;
        }
        try {
            SamsungAnalytics.getInstance().sendLog(new LogBuilders.ScreenViewBuilder().setScreenView(screenPageId).build());
        } catch (AnalyticsException e) {
            // ignore
        }
    }

    public static void sendFlowLog(String screenPageId, String screenDetail) {
        if (!isActivate()) {
            SLog.e("", "NOT INITIALIZED : sendFlowLog");
            return;
        }
        try {
            Map<String, String> screenDimension = new HashMap<>();
            screenDimension.put("det", screenDetail);
            SamsungAnalytics.getInstance().sendLog(new LogBuilders.ScreenViewBuilder().setScreenView(screenPageId).setDimension(screenDimension).build());
        } catch (AnalyticsException e) {
            // ignore
        }
    }

    /**
     * Sends an event tied to the Activity screen, with the event name only: no dimension and no
     * value.
     */
    public static void sendEventLog(Activity screenActivity, String event) {
        if (!isActivate()) {
            SLog.e("", "NOT INITIALIZED : sendEventLog - " + event);
            return;
        }
        try {
            SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder().setScreenView(screenActivity).setEventName(event).build());
        } catch (AnalyticsException e) {
            // ignore
        }
    }

    /**
     * Adds detail under "det" and a numeric event value to the event.
     */
    public static void sendEventLog(Activity screenActivity, String event, String detail, long value) {
        if (!isActivate()) {
            SLog.e("", "NOT INITIALIZED : sendEventLog" + " - event : " + event + " detail : " + detail + " value : " + value);
            return;
        }
        Map<String, String> eventDimension = new HashMap<>();
        eventDimension.put("det", detail);
        try {
            SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder().setScreenView(screenActivity).setEventName(event).setDimension(eventDimension).setEventValue(value).build());
        } catch (AnalyticsException e) {
            // ignore
        }
    }

    /**
     * Both maps use the same "det" key. The builder gets screenDimension first and eventDimension
     * second, so both calls target the one key.
     */
    public static void sendEventLog(Activity screenActivity, String screenDetail, String event, String detail, long value) {
        if (!isActivate()) {
            SLog.e("", "NOT INITIALIZED : sendEventLog" + " - event : " + event + " detail : " + detail + " value : " + value);
            return;
        }
        Map<String, String> eventDimension = new HashMap<>();
        eventDimension.put("det", detail);
        try {
            Map<String, String> screenDimension = new HashMap<>();
            screenDimension.put("det", screenDetail);
            SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder().setScreenView(screenActivity).setDimension(screenDimension).setEventName(event).setDimension(eventDimension).setEventValue(value).build());
        } catch (AnalyticsException e) {
            // ignore
        }
    }

    /**
     * Page-id counterparts of the Activity event overloads: the screen is named by a string
     * instead.
     */
    public static void sendEventLog(String screenPageId, String event) {
        if (!isActivate()) {
            SLog.e("", "NOT INITIALIZED : sendEventLog - event : " + event);
            return;
        }
        try {
            SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder().setScreenView(screenPageId).setEventName(event).build());
        } catch (AnalyticsException e) {
            // ignore
        }
    }

    public static void sendEventLog(String screenPageId, String event, String detail, long value) {
        if (!isActivate()) {
            SLog.e("", "NOT INITIALIZED : sendEventLog" + " - event : " + event + " detail : " + detail + " value : " + value);
            return;
        }
        Map<String, String> eventDimension = new HashMap<>();
        eventDimension.put("det", detail);
        try {
            SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder().setScreenView(screenPageId).setEventName(event).setDimension(eventDimension).setEventValue(value).build());
        } catch (AnalyticsException e) {
            // ignore
        }
    }

    /**
     * refer is passed as the screen view. The two "det" maps are applied in the same order as in
     * the Activity version.
     */
    public static void sendEventLog(String refer, String screenDetail, String event, String detail, long value) {
        if (!isActivate()) {
            SLog.e("", "NOT INITIALIZED : sendEventLog" + " - event : " + event + " detail : " + detail + " value : " + value);
            return;
        }
        Map<String, String> eventDimension = new HashMap<>();
        eventDimension.put("det", detail);
        try {
            Map<String, String> screenDimension = new HashMap<>();
            screenDimension.put("det", screenDetail);
            SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder().setScreenView(refer).setDimension(screenDimension).setEventName(event).setDimension(eventDimension).setEventValue(value).build());
        } catch (AnalyticsException e) {
            // ignore
        }
    }

    /**
     * Returns false when a value for a known status lies outside its allowed set. Unknown statuses
     * such as "Widget count" pass unchecked. The int casts throw ClassCastException, or
     * NullPointerException when value is null, and sendStatus does not catch either.
     */
    private static boolean checkValueRange(Context context, String status, Object value) {

        // A null status makes this string switch throw NullPointerException.
        switch (status) {
            case "Widget size":
                // Allowed widget sizes are the 15 listed values only. For example, 130 passes and
                // 131 returns false.
                int widgetSize = (int) value;
                switch (widgetSize) {
                    case 16:
                    case 32:
                    case 48:
                    case 64:
                    case 80:
                    case 96:
                    case 112:
                    case 128:
                    case 130:
                    case 133:
                    case 134:
                    case 135:
                    case 144:
                    case 145:
                    case 146:
                        break;
                    default:
                        return false;
                }
                break;
            case "Widget type":
                int widgetType = (int) value;
                // Widget type must be 1 to 5, since both 0 and 6 are rejected.
                if (widgetType <= 0 || widgetType >= 6) {
                    return false;
                }
                break;
            case "Widget city":
                int widgetCityCount = (int) value;
                // Widget city count must be 1 or 2.
                if (widgetCityCount <= 0 || widgetCityCount >= 3) {
                    return false;
                }
                break;
            case "Auto refresh":
                int autoCount = (int) value;
                if (autoCount < AUTO_REFRESH_NONE || autoCount > AUTO_REFRESH_24HOUR) {
                    return false;
                }
                break;
            case "Added current location":
                int currentLocation = (int) value;
                // Only ADDED (1) and NOT_ADDED (2) pass.
                if (currentLocation <= STATUS_VALUE.CURRENT_LOCATION.INIT || currentLocation >= STATUS_VALUE.CURRENT_LOCATION.MAX) {
                    return false;
                }
                break;
            case "Agree to use current location":
                int allowCurrentLocation = (int) value;
                // Switch-style statuses here and below accept OFF (0) or ON (1) only. For example,
                // -1 and 2 return false.
                if (allowCurrentLocation <= STATUS_VALUE.SWITCH.INIT || allowCurrentLocation >= STATUS_VALUE.SWITCH.MAX) {
                    return false;
                }
                break;
            case "Weather notification":
                int notification = (int) value;
                if (notification <= STATUS_VALUE.SWITCH.INIT || notification >= STATUS_VALUE.SWITCH.MAX) {
                    return false;
                }
                break;
            case "Number of cities":
                int cityCounts = (int) value;
                // Has no lower bound, so 0 or a negative count passes. 11 passes and 12 fails.
                if (cityCounts > MAX_CITIES + 1) {
                    return false;
                }
                break;
            case "Weather app icon":
                int useWeatherAppIcon = (int) value;
                if (useWeatherAppIcon <= STATUS_VALUE.SWITCH.INIT || useWeatherAppIcon >= STATUS_VALUE.SWITCH.MAX) {
                    return false;
                }
                break;
            case "Widget setting":
                int widgetSetting = (int) value;
                if (widgetSetting <= STATUS_VALUE.SWITCH.INIT || widgetSetting >= STATUS_VALUE.SWITCH.MAX) {
                    return false;
                }
                break;
            case "Weather unit":
                int unit = (int) value;
                // Only FAHRENHEIT (0) or CENTIGRADE (1) pass.
                if (unit != STATUS_VALUE.UNIT.FAHRENHEIT && unit != STATUS_VALUE.UNIT.CENTIGRADE) {
                    return false;
                }
                break;
            case "CP type":
                String cp = (String) value;
                // CP type is the only String status checked, and the result comes straight from
                // WXSAUtil.isAvailableCP.
                return WXSAUtil.isAvailableCP(cp);
            case "Show on widget":
                int showOnWidget = (int) value;
                if (showOnWidget <= STATUS_VALUE.SWITCH.INIT || showOnWidget >= STATUS_VALUE.SWITCH.MAX) {
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * Delegates key setup for stored status values to WXSAStatusPreferences.
     */
    public static void initStatusKeyValues() {
        WXSAStatusPreferences.initKeyValues();
    }

    /**
     * Unknown statuses pass checkValueRange but match no case below, so nothing is stored for
     * them. Wrong-typed or null values throw from the casts, and those exceptions are not caught
     * here.
     */
    public static void sendStatus(Context context, String status, Object object) {
        if (!isActivate()) {
            SLog.e("", "NOT INITIALIZED : sendStatus" + " - status : " + status + " arg : " + object);
            return;
        }
        try {
            // A value outside its allowed range is logged and dropped before anything is written.
            if (!checkValueRange(context, status, object)) {
                SLog.e("", "WXSA :: value ranger over" + " - status : " + status + " arg : " + object);
                return;
            }
            switch (status) {
                // The value is stored only when WXSAUtil.isAvailableCP accepts it; otherwise the
                // method returns without writing.
                case "CP type":
                    String cpType = (String) object;
                    if (WXSAUtil.isAvailableCP(cpType)) {
                        WXSAStatusPreferences.putString(context, status, cpType);
                    } else {
                        return;
                    }
                    break;
                case "Agree to use current location":
                case "Weather app icon":
                case "Show on widget":
                case "Widget setting":
                case "Weather notification":
                case "Added current location":
                case "Number of cities":
                case "Auto refresh":
                case "Weather unit":
                case "Widget type":
                case "Widget size":
                case "Widget city":
                case "Widget count":
                case "Match with Dark mode":
                case "Widget background transparency":
                case "Widget background color":
                case "Weather alerts":
                case "Geo taken time":
                case "Geo accuracy":
                    // Every status in this group is stored as an int. The unboxing cast fails for
                    // a String or a null value.
                    int intValue = (int) object;
                    WXSAStatusPreferences.putInt(context, status, intValue);
                    break;
                // An empty or null sales code is skipped instead of being stored.
                case "Sales code":
                    String value = (String) object;
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    WXSAStatusPreferences.putString(context, status, value);
                    break;
            }
        } catch (AnalyticsException e) {
            // ignore
        }
    }
}
