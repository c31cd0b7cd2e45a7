package com.samsung.accessory.goproviders.sagallery.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Class for generating user log or SAlog.
 */
public class SAGalleryLoggerUtil {
    /**
     * The action and package are paired with setPackage in insertLog, so only the logger package
     * receives this broadcast.
     */
    private static final String ACTION_LOGGING = "com.samsung.android.providers.context.log.action.USE_APP_FEATURE_SURVEY";
    private static final String EXTRA_DATA = "data";
    private static final String LOGGER_PACKAGE = "com.samsung.android.providers.context";

    /** Screen ID for SA. Starting from "4". */
    public static final String SA_LOGGING_SCREEN_MAIN_FRAGMENT = "400";

    public static final String SA_LOGGING_SCREEN_ALBUMS_LIST = "401";

    public static final String SA_LOGGING_SCREEN_SENDING_ACTIVITY = "402";

    /** Event ID for SA. Starting from "4000". */
    public static final String SA_LOGGING_EVENT_SELECT_IMAGES = "4000";

    public static final String SA_LOGGING_EVENT_AUTO_SYNC = "4001";

    public static final String SA_LOGGING_EVENT_ALBUMS_DONE = "4007";

    public static final String SA_LOGGING_EVENT_SENDING_CANCEL = "4008";

    public static final String SA_LOGGING_EVENT_UP_BUTTON = "1000";

    public static final String SAGALLERY_LOGGING_STATUS_PREF = "sagallery_logging_status_pref";

    /** Key ID for SA Logging. Starting from "4000" */
    public static final String SAGALLERY_LOGGING_STATUS_AUTO_SYNC_KEY = "4004";

    public static final String SAGALLERY_LOGGING_STATUS_IMAGE_LIMIT_KEY = "4005";

    public static final String SAGALLERY_LOGGING_STATUS_SYNC_ALBUMS_KEY = "4006";

    private static final String TAG = "SAGalleryLoggerUtil";

    /**
     * Inserts user log.
     *
     * @param context The activity context.
     * @param feature The string that indicates the location and operation where the event occurred. This is also used to
     *            differentiate between logs.
     */
    public static void insertLog(Context context, String feature) {
        // Passes null for both, so "extra" holds only the device prefix and "value" is left out.
        insertLog(context, feature, null, null);
    }

    /**
     * Inserts user log.
     *
     * @param context The activity context.
     * @param feature The string that indicates the location and operation where the event occurred. This is also used to
     *            differentiate between logs.
     * @param extra Additional information, high cardinality data.
     * @param value The value of the event.
     */
    public static void insertLog(Context context, String feature, String extra, String value) {
        // Any exception is logged and swallowed, so a failed log never reaches the caller.
        ContentValues contentValues;
        Intent intent;
        try {
            contentValues = new ContentValues();
            contentValues.put("app_id", context.getPackageName().toString());
            contentValues.put("feature", feature);

            // Reads the last connected device type, with "" as the default, and turns it into a
            // short prefix for "extra".
            String strGearType = findGearPrefix(Settings.System.getString(context,
                    "last_connnected_device_type", ""));

            // With prefix "S3/" and extra "abc", "extra" is "S3/abc". With an empty or null extra
            // it is just the prefix, which may itself be "".
            if (!TextUtils.isEmpty(extra)) {
                contentValues.put("extra", strGearType + extra);
            } else {
                contentValues.put("extra", strGearType);
            }
            // "value" is put only when non-null. An empty string is still sent.
            if (value != null) {
                contentValues.put("value", value);
            }
            intent = new Intent(ACTION_LOGGING);
            intent.setPackage(LOGGER_PACKAGE);
            intent.putExtra(EXTRA_DATA, contentValues);
            BroadcastHelper.sendBroadcast(context, intent);
        } catch (Exception e) {
            Log.e(TAG, "Error while using insertLog");
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Maps a model name to a prefix ending in "/". Unknown names and null give "", because each
     * literal's equals() is false for null.
     */
    private static String findGearPrefix(String strModel) {
        String gearPrefix = "";
        if ("Galileo".equals(strModel) || "Gear S4".equals(strModel) || "Galaxy Watch".equals(strModel)) {
            gearPrefix = "S4/";
        } else if ("Gear C".equals(strModel) || "Gear S3".equals(strModel)) {
            gearPrefix = "S3/";
        } else if ("Gear S2".equals(strModel)) {
            gearPrefix = "S2/";
        } else if ("Gear POP".equals(strModel) || "Gear Sport".equals(strModel)) {
            gearPrefix = "Pop/";
        }
        return gearPrefix;
    }

    /**
     * @return The version code of ContextProviders. <BR>
     *         Return -1 if find error.
     */
    public static int getVersionOfContextProviders(Context context) {
        // Stays -1 when the logger package is not installed. Only NameNotFoundException is caught;
        // anything else propagates.
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(LOGGER_PACKAGE, PackageManager.GET_META_DATA).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, "Could not find ContextProvider");
        }
        return versionCode;
    }

    /**
     * Inserts SA user log.
     * @param screenId Log screen ID
     * @param eventName Log event ID
     */
    public static void insertSALog(String screenId, String eventName) {
        // The pair is always logged locally, even when nothing is sent.
        Log.i(TAG, "screenID = " + screenId + " / event = " + eventName);

        // A null screen ID means no analytics event is sent. A null event name is still passed on.
        if (screenId != null) {
            SamsungAnalytics.getInstance().sendLog(
                    new LogBuilders.EventBuilder().setScreenView(screenId).setEventName(eventName).build());
        }
    }

    /**
     * Inserts SA user log.
     * @param screenId Log screen ID
     * @param eventName Log event ID
     * @param detail String for detail-log
     */
    public static void insertSALog(String screenId, String eventName, String detail) {
        Log.i(TAG, "screenID = " + screenId + " / event = " + eventName + " / detail = " + detail);

        if (screenId != null) {
            Map<String, String> dimension = new HashMap<String, String>();
            // The detail goes under the "det" dimension, even when it is null.
            dimension.put("det", detail);

            SamsungAnalytics.getInstance().sendLog(
                    new LogBuilders.EventBuilder().setScreenView(screenId).setEventName(eventName)
                            .setDimension(dimension).build());
        }
    }

    /**
     * Placeholder for registering SA log preference keys; currently does nothing.
     */
    public static void registerPrefKeySALog() {
    }

    /**
     * put SA Log key & value to File
     */
    public static void putKeyAndValueSALog(Context context, String key, int value) {
        // A null context makes this a no-op.
        if (context != null) {
            Context encryptedContext = FileEncryptionUtils.getEncryptionContext(context);
            // Mode 0 is MODE_PRIVATE. The prefs live in the context returned by
            // FileEncryptionUtils, so reads must go through the same call.
            SharedPreferences prefs = encryptedContext.getSharedPreferences("SALOGPREF", 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            // apply() writes asynchronously, so the value may not be on disk when this returns.
            editor.apply();
        }
    }
}
