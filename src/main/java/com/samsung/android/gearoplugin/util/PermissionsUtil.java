/*
 * Keeps per-key "never show again" flags in a private SharedPreferences file and builds an intent
 * that opens the system screen for this app's location permission. Both flag methods fetch the
 * preferences from the application context on every call. When that context is null, setNeverShow
 * logs and drops the write, and isNeverShowEnabled reports false.
 */
package com.samsung.android.gearoplugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.samsung.android.gearoplugin.HostManagerApplication;

/**
 * Keeps, per numeric permission key, whether the user chose not to be asked again, and builds the
 * intent of the system page for this app's location permission.
 */
public class PermissionsUtil {
    private static final String TAG = "PermissionsUtil";
    private static final String PREF_NEVER_SHOW = "permission_never_show";
    private static final String ACTION_MANAGE_APP_PERMISSION = "android.intent.action.MANAGE_APP_PERMISSION";
    private static final String EXTRA_PACKAGE_NAME = "android.intent.extra.PACKAGE_NAME";
    private static final String EXTRA_PERMISSION_GROUP_NAME = "android.intent.extra.PERMISSION_GROUP_NAME";
    private static final String LOCATION_GROUP = "android.permission-group.LOCATION";

    /**
     * Returns null instead of throwing when the application context is not yet available.
     */
    private static SharedPreferences getPreferences() {
        Context context = HostManagerApplication.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREF_NEVER_SHOW, Context.MODE_PRIVATE);
    }

    public static void setNeverShow(int key, boolean neverShow) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            Log.w(TAG, "setNeverShow: no context, key " + key + " not saved");
            return;
        }
        // The int key is stored as its decimal string, so key 5 becomes "5". apply writes to disk
        // asynchronously, while the in-memory value is visible at once.
        preferences.edit().putBoolean(String.valueOf(key), neverShow).apply();
    }

    public static boolean isNeverShowEnabled(int key) {
        SharedPreferences preferences = getPreferences();
        // A key never set, or missing preferences, both read as false.
        return preferences != null && preferences.getBoolean(String.valueOf(key), false);
    }

    public static Intent getIntentForStartLocationPermissionPage(Context context) {
        Intent intent = new Intent(ACTION_MANAGE_APP_PERMISSION);
        intent.putExtra(EXTRA_PACKAGE_NAME, context.getPackageName());
        intent.putExtra(EXTRA_PERMISSION_GROUP_NAME, LOCATION_GROUP);
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
