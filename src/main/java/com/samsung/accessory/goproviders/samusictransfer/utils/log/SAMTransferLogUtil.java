/*
 * Sends Samsung Analytics screen-view and event logs, and stores analytics key-value pairs in a
 * private preferences file. Each insertSALog overload first writes its arguments to logcat and
 * then sends nothing when screenID is null. The one-argument form sends a screen view; the others
 * send an event tied to that screen, optionally with a detail map and a numeric value. The
 * putKeyAndValueSALog overloads write int or string values to SALOGPREF through
 * FileEncryptionUtils.getEncryptionContext and skip a null context.
 */
package com.samsung.accessory.goproviders.samusictransfer.utils.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Samsung log Util.
 */
public class SAMTransferLogUtil {
    private static final String TAG = "SAMTransferLogUtil";

    public static void insertSALog(String screenID) {
        Log.d(TAG, "screenID = " + screenID);
        // Only screenID is checked; eventName goes to the builder as given, including null.
        if (screenID != null) {
            LogBuilders.ScreenViewBuilder builder = new LogBuilders.ScreenViewBuilder();
            SamsungAnalytics.getInstance().sendLog(
                    builder.setScreenView(screenID).build());
        }
    }

    public static void insertSALog(String screenID, String eventName) {
        Log.d(TAG, "screenID = " + screenID + " / event = " + eventName);
        if (screenID != null) {
            LogBuilders.EventBuilder builder = new LogBuilders.EventBuilder();
            SamsungAnalytics.getInstance().sendLog(
                    builder.setScreenView(screenID).setEventName(eventName).build());
        }
    }

    public static void insertSALog(String screenID, String eventName, String message) {
        Log.d(TAG, "screenID = " + screenID + " / event = " + eventName + " / detail = " + message);
        if (screenID != null) {
            // Only the two overloads that build a detail map catch exceptions and log them through
            // iLog; in the other overloads, builder or sendLog failures reach the caller.
            try {
                Map<String, String> detail = new HashMap<String, String>();
                // The message travels under the single dimension key "det"; HashMap accepts a null
                // message as the value.
                detail.put("det", message);
                LogBuilders.EventBuilder builder = new LogBuilders.EventBuilder();
                SamsungAnalytics.getInstance().sendLog(
                        builder.setScreenView(screenID).setEventName(eventName).setDimension(detail).build());

            } catch (Exception e) {
                iLog.d(TAG, "error: " + e);
            }
        }
    }

    public static void insertSALog(String screenID, String eventName, long value) {
        Log.d(TAG, "screenID = " + screenID + " / event = " + eventName + " / value = " + value);
        if (screenID != null) {
            LogBuilders.EventBuilder builder = new LogBuilders.EventBuilder();
            // Attaches a numeric value with no detail map; the four-argument overload below sends
            // both.
            SamsungAnalytics.getInstance().sendLog(
                    builder.setScreenView(screenID).setEventName(eventName).setEventValue(value).build());
        }
    }

    public static void insertSALog(String screenID, String eventName, String message, long value) {

        Log.d(TAG, "screenID = " + screenID + " / event = " + eventName + " / detail = " + message + " / value = " + value);
        if (screenID != null) {
            try {
                Map<String, String> detail = new HashMap<String, String>();
                detail.put("det", message);

                LogBuilders.EventBuilder builder = new LogBuilders.EventBuilder();
                SamsungAnalytics.getInstance().sendLog(
                        builder.setScreenView(screenID).setEventName(eventName).setDimension(detail)
                                .setEventValue(value).build());
            } catch (Exception e) {
                iLog.d(TAG, "error: " + e);
            }
        }
    }

    public static void putKeyAndValueSALog(Context context, String key, int value) {
        if (context != null) {
            SharedPreferences preference =
                    FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("SALOGPREF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so this call does not block on file I/O.
            editor.putInt(key, value).apply();
        }
    }

    public static void putKeyAndValueSALog(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences preference =
                    FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("SALOGPREF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            // Same file and write path as the int overload; writing a key that already exists
            // replaces its previous value, even one of the other type.
            editor.putString(key, value).apply();
        }
    }

}
