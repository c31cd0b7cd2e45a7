/*
 * Helpers for Android runtime permissions: checking whether permissions are granted, turning a
 * result array into a single verdict, and requesting the missing ones with request code 27000.
 * Below Android M every check passes and no request is made. requestPermissions relies on
 * shouldShowRequestPermissionRationale, which records in the private preferences file
 * "permission_config" each permission it has been asked about, so its answer changes after the
 * first call for that permission.
 */
package com.samsung.android.weather.ui.common.content.security;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;

public class WXPermissionUtil {
    private static final String TAG = WXPermissionUtil.class.getSimpleName();

    public static final int ACTIVITY_FLAG_REQUEST_PERMISSION_RESULT_CODE = 27000;

    private WXPermissionUtil() {
    }

    /**
     * An empty array means the request was interrupted or cancelled and returns false.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        // A single entry that is not granted makes the whole result false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public static boolean checkSelfPermission(Context context, String[] perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // A null array is refused, while an empty array passes because the loop finds nothing
        // ungranted.
        if (perms == null) {
            return false;
        }
        for (String perm : perms) {
            if (ActivityCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkSelfPermission(Context context, String perm) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        return ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true only when a request was sent or the platform is below M; a null array also
     * finishes the activity, and false is returned when nothing is missing or when the dialog path
     * is taken.
     */
    public static boolean requestPermissions(Activity activity, String[] perms, AlertDialog dialog) {
        if (perms == null) {
            Log.d(TAG, "permissions is null");
            activity.finish();
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permList = new ArrayList<>();
            for (String permission : perms) {
                if (ActivityCompat.checkSelfPermission(activity, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    permList.add(permission);
                }
            }
            if (permList.isEmpty()) {
                Log.d(TAG, "Request permission activity was called even though all permissions are satisfied.");
                return false;
            }

            // A permission reaches the dialog only once it has been recorded as asked before and
            // the system also reports no rationale; the first time a permission is seen, the
            // recording call returns true and the system check is skipped by short-circuit.
            for (String permission : permList) {
                if (!shouldShowRequestPermissionRationale(activity, permission)
                        && !activity.shouldShowRequestPermissionRationale(permission)) {
                    if (dialog != null) {
                        dialog.show();
                    }
                    return false;
                }
            }

            String[] permissions = permList.toArray(new String[permList.size()]);
            ActivityCompat.requestPermissions(activity, permissions,
                    ACTIVITY_FLAG_REQUEST_PERMISSION_RESULT_CODE);
        }

        return true;
    }

    public static final String PREF_KEY_PERMISSION_CONFIG = "permission_config";
    public static final String PREF_KEY_REQEUSTED_PERMISSION_LIST = "requested_permission_list";
    private static HashSet<String> getRequestedPermissionList(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_KEY_PERMISSION_CONFIG, Context.MODE_PRIVATE);
        // The stored set is copied so callers can add to it without altering the instance
        // SharedPreferences hands out.
        return new HashSet<>(sharedPref.getStringSet(PREF_KEY_REQEUSTED_PERMISSION_LIST, new HashSet<>()));
    }

    private static void addRequestedPermission(Context context, String requestedPermission) {
        HashSet<String> stringSet = getRequestedPermissionList(context);
        stringSet.add(requestedPermission);

        SharedPreferences sharedPref = context.getSharedPreferences(PREF_KEY_PERMISSION_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putStringSet(PREF_KEY_REQEUSTED_PERMISSION_LIST, stringSet);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following read already sees the new entry.
        editor.apply();
    }

    /**
     * Returns true the first time a permission is passed in and stores it; every later call for
     * the same permission returns false, unlike the Activity method of the same name.
     */
    public static boolean shouldShowRequestPermissionRationale(Context context, String permission) {
        // Load the permissions requested so far.
        HashSet<String> permissionList = getRequestedPermissionList(context);

        if(permissionList.contains(permission)) {
            return false;
        }

        addRequestedPermission(context, permission);

        return true;
    }
}
