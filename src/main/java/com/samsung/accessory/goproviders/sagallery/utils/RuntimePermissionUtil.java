/*
 * Checks whether the storage read and write permissions needed at launch are granted, returning
 * false at the first one that is not.
 */
package com.samsung.accessory.goproviders.sagallery.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class RuntimePermissionUtil {
    // for launch
    public static final int REQUEST_PERMISSION_CODE_ON_LAUNCH = 106;
    /**
     * getPermissionGroup hands out this array itself, so a caller writing into it changes the list
     * for every later check.
     */
    public static final String[] LAUNCH_PERMISSION_GROUP = {
        android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static boolean hasLaunchPermission(Context context) {
        final String[] permissionList = getPermissionGroup();
        return hasPermission(context, permissionList);
    }

    public static String[] getPermissionGroup() {
        return LAUNCH_PERMISSION_GROUP;
    }

    /**
     * An empty list gives true and null entries are skipped; the loop logs and stops at the first
     * permission not granted.
     */
    public static boolean hasPermission(Context context, String[] permList) {
        for (final String permission : permList) {
            if (permission != null && context.checkSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.d("RuntimePermission","hasPermission false with "+ permission);
                return false;
            }
        }
        return true;
    }

}
