/*
 * Reads messaging preferences one value per call from a content provider, querying a fixed URI
 * with the value type as the selection and the preference key as the only argument. Each public
 * getter passes a key, a type and a default to getValue and converts the returned Object: boolean
 * getters compare it with true, and ringtone getters cast it to String. Separate keys exist for
 * the second SIM and for info messages. When the provider is absent, fails or returns no row,
 * getValue returns the caller's default.
 */
package com.samsung.accessory.saproviders.samessage.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.debug.Log;

public class SAMessagePreference {
    private static final String TAG = "GM/MessagePreference";

    /**
     * Every getter queries this URI; it is not reassigned in this class.
     */
    private static Uri MSG_PREFERENCE = Uri.parse("content://com.android.mms.csc.PreferenceProvider/key");

    private static String KEY_AUTO_RETREIVE = "pref_key_mms_auto_retrieval";

    private static String KEY_NOTIFICATION_STATUS = "pref_key_enable_notifications";
    private static String KEY_NOTIFICATION_STATUS_SIM2 = "pref_key_enable_notifications_sim2";
    private static String KEY_INFO_NOTIFICATION_STATUS = "pref_key_enable_info_notifications";
    private static String KEY_VIBRATE_STATUS = "pref_key_vibrateWhen_checkbox";
    private static String KEY_VIBRATE_STATUS_SIM2 = "pref_key_vibrateWhen_checkbox_sim2";
    private static String KEY_INFO_VIBRATE_STATUS = "pref_key_info_vibrateWhen_checkbox";
    private static String KEY_RINGTONE = "pref_key_ringtone";
    private static String KEY_RINGTONE_SIM2 = "pref_key_ringtone_sim2";
    private static String KEY_INFO_RINGTONE = "pref_key_info_ringtone";

    private static String KEY_ALLOW_REPLY_ALL = "pref_key_mms_allow_reply_all";
    private static String KEY_GROUP_MMS_MODE = "pref_key_mms_group_mms";

    /**
     * With no provider or no row the default true is returned; a stored value other than 1 yields
     * false.
     */
    public static boolean getAutoRetreive(Context context) {

        Object result = getValue(context, KEY_AUTO_RETREIVE, "BOOLEAN", true);

        if (result == null) {
            Log.v(TAG, "getAutoRetreive(): result == null, return true");
            return true;
        }

        // equals(true) boxes the literal to Boolean.TRUE, so only a Boolean true passes; an
        // Integer 1 would give false.
        return result.equals(true);
    }

    public static boolean getNotificationStatus(Context context) {
        Object result = getValue(context, KEY_NOTIFICATION_STATUS, "BOOLEAN", true);

        if (result == null) {
            Log.v(TAG, "getNotificationStatus(): result == null, return true");
            return true;
        }

        return result.equals(true);
    }

    public static boolean getVibrateStatus(Context context) {
        Object result = getValue(context, KEY_VIBRATE_STATUS, "BOOLEAN", true);

        if (result == null) {
            Log.v(TAG, "getVibrateStatus(): result == null, return true");
            return true;
        }

        return result.equals(true);
    }

    /**
     * Unlike the boolean getters, the default is null, so null comes back both when nothing is
     * stored and when the column holds SQL NULL.
     */
    public static String getRingtoneValue(Context context) {
        Object result = getValue(context, KEY_RINGTONE, "STRING", null);
        if (result == null) {
            Log.v(TAG, "getRingtoneValue(): result == null, return null");
            return null;
        }

        return (String)result;
    }
    /**
     * The SIM2 and info getters repeat the primary pattern with their own keys and the same
     * defaults; their log text reuses the primary method names.
     */
    public static boolean getNotificationStatusSim2(Context context) {
        Object result = getValue(context, KEY_NOTIFICATION_STATUS_SIM2, "BOOLEAN", true);

        if (result == null) {
            Log.v(TAG, "getNotificationStatus(): result == null, return true");
            return true;
        }

        return result.equals(true);
    }

    public static boolean getVibrateStatusSim2(Context context) {
        Object result = getValue(context, KEY_VIBRATE_STATUS_SIM2, "BOOLEAN", true);

        if (result == null) {
            Log.v(TAG, "getVibrateStatus(): result == null, return true");
            return true;
        }

        return result.equals(true);
    }

    public static String getRingtoneValueSim2(Context context) {
        Object result = getValue(context, KEY_RINGTONE_SIM2, "STRING", null);
        if (result == null) {
            Log.v(TAG, "getRingtoneValue(): result == null, return null");
            return null;
        }

        return (String)result;
    }
    public static boolean getInfoNotificationStatus(Context context) {
        Object result = getValue(context, KEY_INFO_NOTIFICATION_STATUS, "BOOLEAN", true);

        if (result == null) {
            Log.v(TAG, "getNotificationStatus(): result == null, return true");
            return true;
        }

        return result.equals(true);
    }

    public static boolean getInfoVibrateStatus(Context context) {
        Object result = getValue(context, KEY_INFO_VIBRATE_STATUS, "BOOLEAN", true);

        if (result == null) {
            Log.v(TAG, "getVibrateStatus(): result == null, return true");
            return true;
        }

        return result.equals(true);
    }

    public static String getInfoRingtoneValue(Context context) {
        Object result = getValue(context, KEY_INFO_RINGTONE, "STRING", null);
        if (result == null) {
            Log.v(TAG, "getRingtoneValue(): result == null, return null");
            return null;
        }

        return (String)result;
    }

    /**
     * The config flag chooses both the key and the default: with it on, the reply-all key
     * defaulting to true; with it off, the group-MMS key defaulting to false. For example, with
     * the flag off and no provider, the result is false.
     */
    public static boolean getGroupMMSStatus(Context context) {

        if (SAAccessoryConfig.getEnableNGMGroupMessage()) {
            Object result = getValue(context, KEY_ALLOW_REPLY_ALL, "BOOLEAN", true);

            if (result == null) {
                Log.v(TAG, "getGroupMMSStatus(): ALLOW_REPLY_ALL result == null, return true");
                return true;
            }

            return result.equals(true);
        } else {
            Object result = getValue(context, KEY_GROUP_MMS_MODE, "BOOLEAN", false);

            if (result == null) {
                Log.v(TAG, "getGroupMMSStatus(): GROUP_MMS_MODE result == null, return false");
                return false;
            }

            return result.equals(true);
        }
    }

    /**
     * Returns defaultObject unless a row is found and both columns are read, and closes the cursor
     * in finally on every path.
     */
    public static Object getValue(Context context, String key, String type, Object defaultObject) {
        Cursor c = null;
        Object result = defaultObject;
        String status = null;

        try {
            c = context.getContentResolver().query(MSG_PREFERENCE, null , type, new String[] { key }, null);
            if (null != c && c.moveToFirst()) {
                // the read value is only kept once the status column was read as well
                Object value = result;
                // Column 0 holds the value, read according to type; an unrecognised type keeps the
                // default, though column 1 is still read.
                if ("STRING".equalsIgnoreCase(type)) {
                    value = c.getString(0);
                } else if ("INT".equalsIgnoreCase(type)) {
                    value = Integer.valueOf(c.getInt(0));
                } else if ("BOOLEAN".equalsIgnoreCase(type)) {
                    // Any stored integer other than 1, such as 0 or 2, becomes false.
                    value = (1 == c.getInt(0) ? true : false);
                } else if ("LONG".equalsIgnoreCase(type)) {
                    value = Long.valueOf(c.getLong(0));
                }

                // Column 1 is used only in the log line below.
                status = c.getString(1);
                result = value;
            }
        } catch (Exception e) {
            // Any exception, such as the provider being absent, is logged and swallowed, leaving
            // the default as the result.
            Log.v(TAG, "It doesn't support PreferenceProvider");
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // status stays null when no row was read, so the log then shows null followed by the
        // default.
        Log.v(TAG, status + " = " + result);
        return result;
    }

}
