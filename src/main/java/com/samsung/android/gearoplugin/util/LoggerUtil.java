/*
 * Sends feature-usage events to a logging package as a broadcast aimed at that one package. The
 * two shorter insertLog overloads and Builder.buildAndSend all end in the four-argument insertLog.
 * That method checks its input, packs the fields into one ContentValues under the "data" extra,
 * and sends it through BroadcastHelper. Builder only holds fields until buildAndSend, so its
 * setters may be called in any order, and the last call to a value setter wins.
 */
package com.samsung.android.gearoplugin.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

/**
 * Feature-usage log: each event goes to the device's context logger as a broadcast of
 * app_id / feature / extra / value.
 */
public class LoggerUtil {
    private static final String TAG = "LoggerUtil";
    /**
     * The action names the event kind, and LOGGER_PACKAGE is the only receiver the intent is
     * addressed to.
     */
    private static final String ACTION_LOGGING = "com.samsung.android.providers.context.log.action.USE_APP_FEATURE_SURVEY";
    private static final String EXTRA_DATA = "data";
    private static final String LOGGER_PACKAGE = "com.samsung.android.providers.context";
    /**
     * These are the two strings setOnOffValue writes into the "value" field: true gives "1000" and
     * false gives "0".
     */
    private static final String VALUE_ON = "1000";
    private static final String VALUE_OFF = "0";

    public static void insertLog(Context context, String feature) {
        insertLog(context, feature, null, null);
    }

    public static void insertLog(Context context, String feature, String extra) {
        insertLog(context, feature, extra, null);
    }

    /**
     * A null context or feature logs an error and sends nothing. A null or empty extra is left
     * out, but value is dropped only when null, so an empty value "" is still sent. Any exception
     * is caught and logged, so callers never learn that a send failed.
     */
    public static void insertLog(Context context, String feature, String extra, String value) {
        if (context == null || feature == null) {
            Log.e(TAG, "insertLog, context or feature is null");
            return;
        }
        try {
            ContentValues contentValues = new ContentValues();
            // app_id is the package name of whichever context the caller passed in.
            contentValues.put("app_id", context.getPackageName());
            contentValues.put("feature", feature);
            if (!TextUtils.isEmpty(extra)) {
                contentValues.put("extra", extra);
            }
            if (value != null) {
                contentValues.put("value", value);
            }
            Intent intent = new Intent(ACTION_LOGGING);
            // setPackage limits delivery to the logger package instead of every app that registers
            // for the action.
            intent.setPackage(LOGGER_PACKAGE);
            intent.putExtra(EXTRA_DATA, contentValues);
            BroadcastHelper.sendBroadcast(context, intent);
            Log.d(TAG, "insertLog feature=" + feature + " extra=" + extra + " value=" + value);
        } catch (Exception e) {
            Log.e(TAG, "Error while using insertLog: " + e);
        }
    }

    /** Collects one event's fields, then sends it with buildAndSend(). */
    public static class Builder {
        private final Context mContext;
        private final String mFeature;
        private String mExtra;
        private String mValue;

        public Builder(Context context, String feature) {
            mContext = context;
            mFeature = feature;
        }

        public Builder setExtra(String extra) {
            mExtra = extra;
            return this;
        }

        /**
         * The long becomes its decimal string, for example 42 becomes "42". A later setOnOffValue
         * overwrites it, and so does a later setValue.
         */
        public Builder setValue(long value) {
            mValue = String.valueOf(value);
            return this;
        }

        public Builder setOnOffValue(boolean on) {
            mValue = on ? VALUE_ON : VALUE_OFF;
            return this;
        }

        /**
         * Each call sends one more event, so calling it twice logs twice. A null context or
         * feature given to the constructor shows up only here, as a logged error with nothing
         * sent.
         */
        public void buildAndSend() {
            insertLog(mContext, mFeature, mExtra, mValue);
        }
    }
}
