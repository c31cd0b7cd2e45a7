/*
 * Packs a usage record (the app's package name, a feature code, an optional extra and an optional
 * value) into a ContentValues and broadcasts it to LOGGER_PACKAGE through BroadcastHelper. The
 * general and status families behave the same way except for the intent action they send, and
 * their shorter overloads pass null for the missing extra and value. The extra field is prefixed
 * with a short model tag, chosen from the last connected device type stored in the host Settings.
 * A null context returns at once, and exceptions thrown while building or sending the record are
 * caught and logged rather than passed to the caller.
 */
package com.samsung.accessory.goproviders.sacontact.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.provider.Settings;

/**
 * Class to insert general purpose logs.
 */
public class SAContactLogger {
    private static final String TAG = "SAContactLogger";

    // Logging intent information
    private static final String ACTION_STATUS_LOGGING = "com.samsung.android.providers.context.log.action.REPORT_APP_STATUS_SURVEY";
    /**
     * Action sent by insertGeneralLog; insertStatusLog sends ACTION_STATUS_LOGGING instead, and
     * both are aimed at the same package.
     */
    private static final String ACTION_GENERAL_LOGGING = "com.samsung.android.providers.context.log.action.USE_APP_FEATURE_SURVEY";
    /**
     * Key under which the whole ContentValues record travels as a single intent extra.
     */
    private static final String EXTRA_DATA = "data";
    /**
     * Set as the intent's package, so the broadcast is resolved only against components of that
     * package.
     */
    private static final String LOGGER_PACKAGE = "com.samsung.android.providers.context";

    /**
     * Even with no extra, the record still gets a bare model tag such as "S2/" when the stored
     * device type matches one of the known types.
     */
    public static void insertGeneralLog(Context aContext, String aFeatureId) {
        insertGeneralLog(aContext, aFeatureId, null, null);
    }

    public static void insertGeneralLog(Context aContext, String aFeatureId, String aExtra) {
        insertGeneralLog(aContext, aFeatureId, aExtra, null);
    }

    /**
     * Builds the record in a fixed order: app_id, feature, extra, then value. Only after that is
     * the intent created and sent.
     */
    public static void insertGeneralLog(Context aContext, String aFeatureId, String aExtra, String aValue) {
        if (aContext == null) {
            SAContactB2LogUtil.E(TAG, "insertGeneralLog : Context is null");
            return;
        }

        try {
            ContentValues values = new ContentValues();
            values.put("app_id", aContext.getPackageName().toString());
            values.put("feature", aFeatureId);

            // With an extra, the model tag is prepended: aExtra "ON" becomes "S3/ON" when the
            // stored type is in the S3 pair. An unrecognised type keeps "ON" unprefixed.
            if (aExtra != null) {
                String lastConnectedDevice = Settings.System.getString(aContext, "last_connnected_device_type", "");

                if ("Galileo".equals(lastConnectedDevice) || "Gear S4".equals(lastConnectedDevice)) {
                    values.put("extra", "S4/" + aExtra);
                } else if ("Gear POP".equals(lastConnectedDevice) || "Gear Sport".equals(lastConnectedDevice)) {
                    values.put("extra", "Pop/" + aExtra);
                } else if ("Gear C".equals(lastConnectedDevice) || "Gear S3".equals(lastConnectedDevice)) {
                    values.put("extra", "S3/" + aExtra);
                } else if ("Gear S2".equals(lastConnectedDevice)) {
                    values.put("extra", "S2/" + aExtra);
                } else {
                    values.put("extra", aExtra);
                }
            } else {
                // Without an extra, an unrecognised device type leaves the "extra" key out of the
                // record entirely, while a recognised one stores the bare tag.
                String lastConnectedDevice = Settings.System.getString(aContext, "last_connnected_device_type", "");

                if ("Galileo".equals(lastConnectedDevice) || "Gear S4".equals(lastConnectedDevice)) {
                    values.put("extra", "S4/");
                } else if ("Gear POP".equals(lastConnectedDevice) || "Gear Sport".equals(lastConnectedDevice)) {
                    values.put("extra", "Pop/");
                } else if ("Gear C".equals(lastConnectedDevice) || "Gear S3".equals(lastConnectedDevice)) {
                    values.put("extra", "S3/");
                } else if ("Gear S2".equals(lastConnectedDevice)) {
                    values.put("extra", "S2/");
                }
            }

            // The key is added only for a non-null value, so the receiver sees an absent key
            // rather than a null entry.
            if (aValue != null) {
                values.put("value", aValue);
            }

            Intent aIntent = new Intent(ACTION_GENERAL_LOGGING);
            aIntent.setPackage(LOGGER_PACKAGE);
            aIntent.putExtra(EXTRA_DATA, values);
            BroadcastHelper.sendBroadcast(aContext, aIntent);
        } catch (Exception e) {
            SAContactB2LogUtil.E(TAG, "Error while using insertLog");
        }
    }

    /**
     * Same as the general variant, but the record is sent with the status action.
     */
    public static void insertStatusLog(Context aContext, String aFeatureId) {
        insertStatusLog(aContext, aFeatureId, null, null);
    }

    public static void insertStatusLog(Context aContext, String aFeatureId, String aExtra) {
        insertStatusLog(aContext, aFeatureId, aExtra, null);
    }

    /**
     * Matches insertGeneralLog step for step, including the model-tag prefixing and the
     * null-context early return. Only the action at the end differs.
     */
    public static void insertStatusLog(Context aContext, String aFeatureId, String aExtra, String aValue) {
        if (aContext == null) {
            SAContactB2LogUtil.E(TAG, "insertStatusLog : Context is null");
            return;
        }

        try {
            ContentValues values = new ContentValues();
            values.put("app_id", aContext.getPackageName().toString());
            values.put("feature", aFeatureId);

            if (aExtra != null) {
                String lastConnectedDevice = Settings.System.getString(aContext, "last_connnected_device_type", "");

                if ("Galileo".equals(lastConnectedDevice) || "Gear S4".equals(lastConnectedDevice)) {
                    values.put("extra", "S4/" + aExtra);
                } else if ("Gear POP".equals(lastConnectedDevice) || "Gear Sport".equals(lastConnectedDevice)) {
                    values.put("extra", "Pop/" + aExtra);
                } else if ("Gear C".equals(lastConnectedDevice) || "Gear S3".equals(lastConnectedDevice)) {
                    values.put("extra", "S3/" + aExtra);
                } else if ("Gear S2".equals(lastConnectedDevice)) {
                    values.put("extra", "S2/" + aExtra);
                } else {
                    values.put("extra", aExtra);
                }
            } else {
                String lastConnectedDevice = Settings.System.getString(aContext, "last_connnected_device_type", "");

                if ("Galileo".equals(lastConnectedDevice) || "Gear S4".equals(lastConnectedDevice)) {
                    values.put("extra", "S4/");
                } else if ("Gear POP".equals(lastConnectedDevice) || "Gear Sport".equals(lastConnectedDevice)) {
                    values.put("extra", "Pop/");
                } else if ("Gear C".equals(lastConnectedDevice) || "Gear S3".equals(lastConnectedDevice)) {
                    values.put("extra", "S3/");
                } else if ("Gear S2".equals(lastConnectedDevice)) {
                    values.put("extra", "S2/");
                }
            }

            if (aValue != null) {
                values.put("value", aValue);
            }

            // The status action is the only thing that lets the receiver tell this record apart
            // from a general one.
            Intent aIntent = new Intent(ACTION_STATUS_LOGGING);
            aIntent.setPackage(LOGGER_PACKAGE);
            aIntent.putExtra(EXTRA_DATA, values);
            BroadcastHelper.sendBroadcast(aContext, aIntent);
        } catch (Exception e) {
            SAContactB2LogUtil.E(TAG, "Error while using insertLog");
        }
    }


    /**
     * Feature codes meant to be passed as aFeatureId; these three are all setting-related.
     */
    public static class Feature {
        public static final String SETTING_DEFAULT_STORAGE_LOCATION = "CD01";
        public static final String SETTING_CHANGE_STORAGE_LOCATION = "CD02";
        public static final String SETTING_ADD_ACCOUNT_CONTACT = "CD03";
    }
}
