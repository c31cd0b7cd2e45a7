/*
 * Wraps one SharedPreferences file, opened in private mode through the context that
 * FileEncryptionUtil.getEncryptionContext returns. The store classes in this package call it with
 * the key constants declared here. Each save logs the key and value, then writes through an editor
 * and applies asynchronously. Each get opens the file again and returns a fixed default for a
 * missing key.
 */
package com.samsung.android.bixbywatch.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.bixbywatch.util.FileEncryptionUtil;
import com.samsung.android.bixbywatch.util.PLog;

public class BixbyPreference {
    private static final String TAG = BixbyPreference.class.getSimpleName();

    /**
     * Every accessor shares this file name, so changing it would start an empty store and leave
     * saved values unread.
     */
    private static final String preferenceName = "BixbyPreference";

    /**
     * The string values, not the constant names, are what gets persisted. Changing a value loses
     * data saved under the old one; KEY_SERVER_SUPPORT, for example, is stored as
     * "new_permission_support".
     */
    public static final String KEY_BT_ALIAS_NAME_STORE = "bt_alias_name_store";
    public static final String KEY_MARKETPLACE_SUPPORT = "is_enabled_market_place";
    public static final String KEY_SERVICE_ID = "watch_service_id";
    public static final String PROVISIONING_END_POINT_URL = "provisioning_end_point_url";
    public static final String PROVISIONING_END_POINT_URL_SUPPORT = "provisioning_end_point_url_support";
    public static final String KEY_BT_WAKEUP_SUPPORT = "bt_wakeup_support";
    public static final String KEY_SERVER_SUPPORT = "new_permission_support";
    public static final String KEY_BIXBY_VOICE_APP_VERSION = "bixby_voice_app_version";
    public static final String KEY_BIXBY_PROVISIONING_APP_VERSION = "bixby_provisioning_version";
    public static final String KEY_BIXBY_WATCH_APP_VERSION = "bixby_watch_app_version";
    public static final String KEY_BIXBY_SA_USERTYPE = "bixby_samsung_account_user_type";
    public static final String KEY_IS_LATEST_VERSION_INSTALLED = "bixby_latest_app_installed";
    public static final String KEY_IS_COMPANION_APP_ENABLED = "is_enabled_companion_app_support";
    public static final String KEY_COMPANION_APP_INTRODUCED = "is_companion_app_introduced_to_user";

    public static void saveBooleanData(Context context, String key, boolean value) {
        PLog.d(TAG, "saveBooleanData", "key: " + key + ", value: " + value);

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences preferencesWrapper =
                FileEncryptionUtil.getEncryptionContext(context).getSharedPreferences(preferenceName, 0);
        SharedPreferences.Editor editor = preferencesWrapper.edit();
        editor.putBoolean(key, value);
        // apply() updates memory at once and writes to disk in the background without reporting a
        // failure. The catch therefore sees only exceptions thrown during the call itself.
        try {
            editor.apply();
        } catch (Exception e) {
            PLog.e(TAG, "saveBooleanData", "Failed key: " + key + ", " + e.getMessage());
        }
    }

    public static void saveStringData(Context context, String key, String value) {
        PLog.d(TAG, "saveStringData", "key: " + key + ", value: " + value);

        SharedPreferences preferencesWrapper =
                FileEncryptionUtil.getEncryptionContext(context).getSharedPreferences(preferenceName, 0);
        SharedPreferences.Editor editor = preferencesWrapper.edit();
        editor.putString(key, value);
        try {
            editor.apply();
        } catch (Exception e) {
            PLog.e(TAG, "saveStringData", "Failed key: " + key + ", " + e.getMessage());
        }
    }

    public static void saveIntData(Context context, String key, int value) {
        PLog.d(TAG, "saveIntData", "key: " + key + ", value: " + value);

        SharedPreferences preferencesWrapper =
                FileEncryptionUtil.getEncryptionContext(context).getSharedPreferences(preferenceName, 0);
        SharedPreferences.Editor editor = preferencesWrapper.edit();
        editor.putInt(key, value);
        try {
            editor.apply();
        } catch (Exception e) {
            PLog.e(TAG, "saveIntData", "Failed key: " + key + ", " + e.getMessage());
        }
    }

    public static boolean getBooleanData(Context context, String key) {
        SharedPreferences preferencesWrapper =
                FileEncryptionUtil.getEncryptionContext(context).getSharedPreferences(preferenceName, 0);
        // Default false: an unset flag and a saved false read the same.
        return preferencesWrapper.getBoolean(key, false);
    }

    public static String getStringData(Context context, String key) {
        SharedPreferences preferencesWrapper =
                FileEncryptionUtil.getEncryptionContext(context).getSharedPreferences(preferenceName, 0);
        // Default empty string: an unset key and a saved empty string read the same.
        return preferencesWrapper.getString(key, "");
    }

    public static int getIntData(Context context, String key) {
        SharedPreferences preferencesWrapper =
                FileEncryptionUtil.getEncryptionContext(context).getSharedPreferences(preferenceName, 0);
        // Default -1: a stored -1 cannot be told apart from a missing key.
        return preferencesWrapper.getInt(key, -1);
    }
}
