/*
 * Static helpers for Android runtime permissions: they check request results and current grants,
 * decide whether to launch the system permission request or show a fallback dialog, and separate
 * the CHINA_PERMISSION entry from ordinary permissions. Below Android M every check reports
 * granted and no request is made. requestPermissions combines the current grant state,
 * WeatherCommonPreferences' record of earlier requests and the platform's rationale flag to choose
 * its path. It may finish the calling activity.
 */
package com.samsung.android.weather.common.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    private static final String TAG = PermissionUtil.class.getSimpleName();

    private PermissionUtil() {
    }

    /**
     * An empty array means the request was interrupted or cancelled and returns false.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        boolean result = false;
        if (grantResults.length < 1) {
            return result;
        }
        int length = grantResults.length;
        // One entry that is not granted fails the whole result, so {GRANTED, DENIED} gives false.
        for (int i = 0; i < length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        result = true;
        return result;
    }

    public static boolean checkSelfPermission(Context context, String[] permissions) {
        boolean result = true;
        // Before M permissions are granted at install time, so the array is not even read. On M
        // and later a null array gives false and an empty array gives true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = false;
            if (permissions != null) {
                for (String permission : permissions) {
                    if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                        return false;
                }
                result = true;
            }
        }
        return result;
    }

    public static boolean checkSelfPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true only when nothing needs requesting below M or when the system request was
     * launched. It returns false after finishing the activity for a null or fully granted array,
     * and on the dialog path.
     */
    public static boolean requestPermissions(Activity activity, final String[] permissions, AlertDialog permissionDialog) {
        if (permissions == null) {
            Log.d(TAG, "permissions is null");
            // Falls through to the final return false.
            activity.finish();
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true;
            }
            ArrayList<String> unGrantedPermissionList = new ArrayList<>();
            for (String p : permissions) {
                if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    unGrantedPermissionList.add(p);
                }
            }

            if (unGrantedPermissionList.isEmpty()) {
                Log.d(TAG, "Request permission activity was called even though all permissions are satisfied.");
                activity.finish();
                return false;
            }
            // A permission never requested before is only logged and left for the system prompt.
            // One requested before for which the platform offers no rationale stops the whole
            // method. It shows the dialog if one is given and requests nothing, not even the other
            // permissions.
            for (String unGrantedPermission : unGrantedPermissionList) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !WeatherCommonPreferences.isPermissionRequested(activity, unGrantedPermission)) {
                    Log.d(TAG, "requestPermissions. permission has not been requested: " + unGrantedPermission);
                } else if (!activity.shouldShowRequestPermissionRationale(unGrantedPermission)) {
                    if (permissionDialog != null) {
                        permissionDialog.show();
                    }
                    return false;
                }
            }
            // All ungranted permissions go in one request, with 27000 as the request code.
            activity.requestPermissions(
                    unGrantedPermissionList.toArray(new String[unGrantedPermissionList.size()]),
                    27000);
            return true;

        }
        return false;
    }

    /**
     * Stops at the first entry equal to the CHINA_PERMISSION string.
     */
    public static boolean hasChinaPermission(String[] requestPermissions) {
        boolean hasChinaPermission = false;
        for (String permission : requestPermissions) {
            if (permission
                    .equals("com.samsung.android.permission.CHINA_PERMISSION")) {
                hasChinaPermission = true;
                break;
            }
        }
        return hasChinaPermission;
    }

    /**
     * True as soon as one entry differs from CHINA_PERMISSION, so {CHINA_PERMISSION} gives false
     * and {CHINA_PERMISSION, CAMERA} gives true. Null or empty input gives false.
     */
    public static boolean hasPermission(String[] requestPermissions) {
        if (requestPermissions == null || requestPermissions.length == 0) {
            return false;
        }

        for (String permission : requestPermissions) {
            if (!permission
                    .equals("com.samsung.android.permission.CHINA_PERMISSION")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null for null or empty input. Otherwise it returns a new array without
     * CHINA_PERMISSION entries, in the original order, which is zero-length if only that entry was
     * present.
     */
    public static String[] filterChinaPermission(String[] requestPermissions) {
        String[] refinedPermissions = null;
        if (requestPermissions != null && requestPermissions.length != 0) {
            List<String> permissionList = new ArrayList<String>();
            for (String permission : requestPermissions) {
                if (!permission
                        .equals("com.samsung.android.permission.CHINA_PERMISSION")) {
                    permissionList.add(permission);
                }
            }
            int i = 0;
            refinedPermissions = new String[permissionList.size()];
            for (String permission : permissionList) {
                refinedPermissions[i++] = permission;
            }
        }
        return refinedPermissions;
    }
}
