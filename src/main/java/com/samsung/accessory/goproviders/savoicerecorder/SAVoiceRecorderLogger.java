/*
 * Sends usage analytics for voice recorder settings by two routes. The insertFeatureLog and
 * insertStatusLog families pack the app id, a feature code, an extra string prefixed by the last
 * connected device type, and an optional value into ContentValues, then broadcast them to the
 * context logging package. The two families differ only in the broadcast action. The insertSALog
 * overloads build screen-view or event maps with LogBuilders and send them through the shared
 * SamsungAnalytics instance. Every method is static and the class keeps no state.
 */
package com.samsung.accessory.goproviders.savoicerecorder;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import java.util.HashMap;
import java.util.Map;

public class SAVoiceRecorderLogger {
    private static final String TAG = "SAVoiceRecorderLogger";

    /**
     * setPackage limits each broadcast to this package, so only its receivers get the log.
     */
    private static final String LOGGER_PACKAGE = "com.samsung.android.providers.context";
    private static final String ACTION_FEATURE_LOGGING = "com.samsung.android.providers.context.log.action.USE_APP_FEATURE_SURVEY";
    private static final String ACTION_STATUS_LOGGING = "com.samsung.android.providers.context.log.action.REPORT_APP_STATUS_SURVEY";

    private static final String EXTRA_DATA = "data";

    /**
     * Feature codes passed as the feature argument of insertFeatureLog and insertStatusLog.
     */
    public static class Feature {
        public static final String SETTING_TRANSFER_NOW = "VR01";
        public static final String SETTING_AUTO_TRANSFER_ALWAYS_WHEN_CHARGING = "VR02";
        public static final String SETTING_AUTO_TRANSFER_ALWAYS_VALUE_CHANGE = "VR03";
        public static final String SETTING_AUTO_TRANSFER_ALWAYS_VALUE = "VR04";
        public static final String SETTING_AUTO_TRANSFER_ALWAYS = "VR05";
        public static final String SETTING_AUTO_TRANSFER_ALWAYS_STATUS = "VR06";
    }

    /**
     * Two device type names map to each prefix; for example, "Gear C" and "Gear S3" both give
     * "S3/". Any type not listed, including null or empty, gives "", so the extra is then sent
     * with no prefix.
     */
    private static String findGearPrefix(final String type) {
        String prefix = "";
        if ("Galileo".equals(type) || "Gear S4".equals(type)) {
            prefix = "S4/";
        } else if ("Gear POP".equals(type) || "Gear Sport".equals(type)) {
            prefix = "Pop/";
        } else if ("Gear C".equals(type) || "Gear S3".equals(type)) {
            prefix = "S3/";
        } else if ("Gear S2".equals(type)) {
            prefix = "S2/";
        }
        return prefix;
    }

    public static void insertFeatureLog(final Context context, final String feature) {
        insertFeatureLog(context, feature, null, null);
    }

    public static void insertFeatureLog(final Context context, final String feature, final String extra) {
        insertFeatureLog(context, feature, extra, null);
    }

    /**
     * Any exception while building or sending, such as from a null context, is logged and
     * swallowed, so callers never see a failure. Example: with last device "Gear S2", extra "On"
     * and a null value, the payload holds extra "S2/On" and has no value key.
     */
    public static void insertFeatureLog(final Context context, final String feature, final String extra, final String value) {
        try {
            ContentValues values = new ContentValues();
            values.put("app_id", context.getPackageName().toString());
            values.put("feature", feature);
            // The device type read here only chooses the prefix for the extra field.
            String lastConnectedDevice = Settings.System.getString(context, "last_connnected_device_type", "");
            String prefix = findGearPrefix(lastConnectedDevice);
            // A null or empty extra still stores the prefix alone, so the extra key is always
            // present in the payload.
            if (!TextUtils.isEmpty(extra)) {
                values.put("extra", prefix + extra);
            } else {
                values.put("extra", prefix);
            }
            // The value key is left out rather than stored as null.
            if (value != null) {
                values.put("value", value);
            }
            Intent intent = new Intent(ACTION_FEATURE_LOGGING);
            intent.setPackage(LOGGER_PACKAGE);
            intent.putExtra(EXTRA_DATA, values);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.e(TAG, "Error while using insertLog");
            Log.e(TAG, e.toString());
        }
    }

    public static void insertStatusLog(final Context context, final String feature) {
        insertStatusLog(context, feature, null, null);
    }

    public static void insertStatusLog(final Context context, final String feature, final String extra) {
        insertStatusLog(context, feature, extra, null);
    }

    /**
     * The payload is built exactly as in insertFeatureLog and only the action differs, so a change
     * to the payload must be made in both methods.
     */
    public static void insertStatusLog(final Context context, final String feature, final String extra, final String value) {
        try {
            ContentValues values = new ContentValues();
            values.put("app_id", context.getPackageName().toString());
            values.put("feature", feature);
            String lastConnectedDevice = Settings.System.getString(context, "last_connnected_device_type", "");
            String prefix = findGearPrefix(lastConnectedDevice);
            if (!TextUtils.isEmpty(extra)) {
                values.put("extra", prefix + extra);
            } else {
                values.put("extra", prefix);
            }
            if (value != null) {
                values.put("value", value);
            }
            Intent intent = new Intent(ACTION_STATUS_LOGGING);
            intent.setPackage(LOGGER_PACKAGE);
            intent.putExtra(EXTRA_DATA, values);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.e(TAG, "Error while using insertLog");
            Log.e(TAG, e.toString());
        }
    }

    //-- SA Log
    public static final String KEY_SA_VOICE_MEMO_SETTINGS_SCREEN_ID = "206";
    /**
     * Screen ids for the settings screens, passed as screenID to insertSALog.
     */
    public static final String KEY_SA_AUTO_TRANSFER_SETTINGS_SCREEN_ID = "207";

    /**
     * Event ids passed as the event argument of insertSALog.
     */
    public static final String EVENT_SA_UP_BUTTON = "1000";
    public static final String EVENT_SA_TRANSFER_NOW = "2077";
    public static final String EVENT_SA_AUTO_TRANSFER = "2076";
    public static final String EVENT_SA_AUTO_TRANSFER_SET = "2078";
    public static final String EVENT_SA_AUTO_TRANSFER_ALWAYS = "2079";
    public static final String EVENT_SA_AUTO_TRANSFER_CHARGING = "2080";

    /**
     * Detail strings that name a change of the auto transfer setting.
     */
    public static final String AUTO_TRANSFER_SET_ON = "Off->On";
    public static final String AUTO_TRANSFER_SET_OFF = "On->Off";

    /**
     * Sends a screen view with no event. Unlike the broadcast methods, nothing is caught here, so
     * an exception from SamsungAnalytics reaches the caller.
     */
    public static void insertSALog(String screenID) {
        Log.i(TAG, "set SALog ScreenID = " + screenID);

        LogBuilders.ScreenViewBuilder screenViewBuilder = new LogBuilders.ScreenViewBuilder();
        Map<String, String> screenView = screenViewBuilder.setScreenView(screenID).build();
        SamsungAnalytics.getInstance().sendLog(screenView);
    }

    public static void insertSALog(String screenID, String event) {
        Log.i(TAG, "set SALog ScreenID = " + screenID + " , event = " + event);

        LogBuilders.EventBuilder eventBuilder = new LogBuilders.EventBuilder();
        Map<String, String> eventViewBuilder = eventBuilder.setScreenView(screenID)
                .setEventName(event)
                .build();
        SamsungAnalytics.getInstance().sendLog(eventViewBuilder);
    }

    /**
     * The long value goes through setEventValue, while the string overloads put detail in a
     * dimension map instead.
     */
    public static void insertSALog(String screenID, String event, long value) {
        Log.i(TAG, "set SALog ScreenID = " + screenID + " , event = " + event + " , value = " + value);

        LogBuilders.EventBuilder eventBuilder = new LogBuilders.EventBuilder();
        Map<String, String> eventViewBuilder = eventBuilder.setScreenView(screenID)
                .setEventName(event)
                .setEventValue(value)
                .build();
        SamsungAnalytics.getInstance().sendLog(eventViewBuilder);
    }

    /**
     * Wraps detail in a one-entry dimension map under the key "det"; a null detail is still put as
     * that entry's value.
     */
    public static void insertSALog(String screenID, String event, String detail) {
        Log.i(TAG, "set SALog ScreenID = " + screenID + " , event = " + event + " , detail = " + detail);
        HashMap<String, String> dimension = new HashMap<>();
        dimension.put("det", detail);

        LogBuilders.EventBuilder eventBuilder = new LogBuilders.EventBuilder();
        Map<String, String> eventViewBuilder = eventBuilder.setScreenView(screenID)
                .setEventName(event)
                .setDimension(dimension)
                .build();
        SamsungAnalytics.getInstance().sendLog(eventViewBuilder);
    }

    /**
     * Sets both the dimension and the event value, so a single event carries the detail and the
     * number together.
     */
    public static void insertSALog(String screenID, String event, String detail, long value) {
        Log.i(TAG, "set SALog ScreenID = " + screenID + " , event = " + event + " , detail = " + detail + " , value = " + value);
        HashMap<String, String> dimension = new HashMap<>();
        dimension.put("det", detail);

        LogBuilders.EventBuilder eventBuilder = new LogBuilders.EventBuilder();
        Map<String, String> eventViewBuilder = eventBuilder.setScreenView(screenID)
                .setEventName(event)
                .setDimension(dimension)
                .setEventValue(value)
                .build();
        SamsungAnalytics.getInstance().sendLog(eventViewBuilder);
    }
}
