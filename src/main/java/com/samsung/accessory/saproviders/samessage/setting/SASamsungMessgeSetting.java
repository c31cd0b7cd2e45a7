/*
 * Reads messaging preferences from the content provider at MSG_PREFERENCE, one key per query and
 * with no caching. Each getter passes getValue a key, a type name and a fallback, then turns the
 * boxed result into a boolean or a String. Boolean getters fall back to true when nothing can be
 * read, except group MMS with the NGM flag off, which falls back to false. Ringtone getters fall
 * back to null. Notification, vibration and ringtone keys come in main, sim2 and info sets.
 */
package com.samsung.accessory.saproviders.samessage.setting;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.debug.Log;

public class SASamsungMessgeSetting {
    private static final String TAG = "GM/SASmSetting";

    /**
     * One URI serves every key; the key travels as a selection argument, not in the path.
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

    static boolean getAutoRetreive(Context context) {
        Object result = getValue(context, KEY_AUTO_RETREIVE, "BOOLEAN", true);

        if (result == null) {
            Log.v(TAG, "getAutoRetreive(): result == null, return true");
            return true;
        }
        // equals(true) holds only for a Boolean TRUE, which getValue's BOOLEAN branch yields when
        // the stored int is 1; any other value gives false.
        return result.equals(true);
    }

    static boolean getNotificationStatus(Context context) {
        Object result = getValue(context, KEY_NOTIFICATION_STATUS, "BOOLEAN", true);

        if (result == null) {
            Log.v(TAG, "getNotificationStatus(): result == null, return true");
            return true;
        }
        return result.equals(true);
    }

    static boolean getVibrateStatus(Context context) {
        Object result = getValue(context, KEY_VIBRATE_STATUS, "BOOLEAN", true);

        if (result == null) {
            Log.v(TAG, "getVibrateStatus(): result == null, return true");
            return true;
        }
        return result.equals(true);
    }

    static String getRingtoneValue(Context context) {
        Object result = getValue(context, KEY_RINGTONE, "STRING", null);

        if (result == null) {
            Log.v(TAG, "getRingtoneValue(): result == null, return null");
            return null;
        }
        // The STRING branch stores what getString returns, so the value is a String or null.
        return (String) result;
    }

    static boolean getNotificationStatusSim2(Context context) {
        Object result = getValue(context, KEY_NOTIFICATION_STATUS_SIM2, "BOOLEAN", true);

        if (result == null) {
            Log.v(TAG, "getNotificationStatus(): result == null, return true");
            return true;
        }
        return result.equals(true);
    }

    static boolean getVibrateStatusSim2(Context context) {
        Object result = getValue(context, KEY_VIBRATE_STATUS_SIM2, "BOOLEAN", true);

        if (result == null) {
            Log.v(TAG, "getVibrateStatus(): result == null, return true");
            return true;
        }
        return result.equals(true);
    }

    static String getRingtoneValueSim2(Context context) {
        Object result = getValue(context, KEY_RINGTONE_SIM2, "STRING", null);

        if (result == null) {
            Log.v(TAG, "getRingtoneValue(): result == null, return null");
            return null;
        }
        return (String) result;
    }

    static boolean getInfoNotificationStatus(Context context) {
        Object result = getValue(context, KEY_INFO_NOTIFICATION_STATUS, "BOOLEAN", true);

        if (result == null) {
            Log.v(TAG, "getNotificationStatus(): result == null, return true");
            return true;
        }
        return result.equals(true);
    }

    static boolean getInfoVibrateStatus(Context context) {
        Object result = getValue(context, KEY_INFO_VIBRATE_STATUS, "BOOLEAN", true);

        if (result == null) {
            Log.v(TAG, "getVibrateStatus(): result == null, return true");
            return true;
        }
        return result.equals(true);
    }

    static String getInfoRingtoneValue(Context context) {
        Object result = getValue(context, KEY_INFO_RINGTONE, "STRING", null);

        if (result == null) {
            Log.v(TAG, "getRingtoneValue(): result == null, return null");
            return null;
        }
        return (String) result;
    }

    /**
     * The key and fallback depend on getEnableNGMGroupMessage: on reads allow-reply-all defaulting
     * to true, off reads group MMS mode defaulting to false. For example, if the provider query
     * throws while the flag is off, the result is false.
     */
    static boolean getGroupMmsStatus(Context context) {
        Object result = null;
        if (SAAccessoryConfig.getEnableNGMGroupMessage()) {
            result = getValue(context, KEY_ALLOW_REPLY_ALL, "BOOLEAN", true);
            if (result == null) {
                Log.v(TAG, "getGroupMMSStatus(): ALLOW_REPLY_ALL result == null, return true");
                return true;
            }
        } else {
            result = getValue(context, KEY_GROUP_MMS_MODE, "BOOLEAN", false);
            if (result == null) {
                Log.v(TAG, "getGroupMMSStatus(): GROUP_MMS_MODE result == null, return false");
                return false;
            }
        }
        return result.equals(true);
    }

    /**
     * Sends the type name as the selection and the key as the only selection argument, reads the
     * first row and converts column 0 according to the type. The result is defaultValue when the
     * cursor is null or empty, the type is not recognized, or the query or reading throws.
     */
    private static Object getValue(Context context, String key, String type, Object defaultValue) {
        ContentResolver contentResolver = context.getContentResolver();
        // Both start at defaultValue, so a null or empty cursor, or an unknown type, still yields
        // defaultValue.
        Object result = defaultValue;
        Object value = defaultValue;
        String keyFromDB = null;

        Cursor cursor = null;

        try {
            cursor = contentResolver.query(MSG_PREFERENCE,
                    null,
                    type,
                    new String[]{key},
                    null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Type names are compared case-insensitively. BOOLEAN maps only 1 to true, so
                    // stored values 0 and 2 both give false.
                    if ("STRING".equalsIgnoreCase(type))
                        value = cursor.getString(0);
                    else if ("INT".equalsIgnoreCase(type))
                        value = cursor.getInt(0);
                    else if ("BOOLEAN".equalsIgnoreCase(type))
                        value = (1 == cursor.getInt(0)) ? true : false;
                    else if ("LONG".equalsIgnoreCase(type))
                        value = cursor.getLong(0);
                    // Column 1 is used only for the log line below; when no row was read it stays
                    // null.
                    keyFromDB = cursor.getString(1);
                }
            }
            // Only take the read value once the whole row was read without error
            result = value;
        } catch (Exception e) {
            // Any failure, whether the provider is missing or the cursor has too few columns,
            // lands here and leaves result at defaultValue.
            Log.v(TAG, "It doesn't support PreferenceProvider");
        } finally {
            if (cursor != null) {
                // Closing in finally releases the cursor on the exception path as well.
                cursor.close();
            }
        }
        Log.v(TAG, keyFromDB + " = " + result);
        return result;
    }
}
