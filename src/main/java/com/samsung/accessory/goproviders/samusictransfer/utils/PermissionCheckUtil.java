package com.samsung.accessory.goproviders.samusictransfer.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PermissionCheckUtil {
    private PermissionCheckUtil() {
    }

    // Check if the permission is revoked. From M(23), permission can be changed by user.
    public static boolean hasPermission(Context context, String permission) {
        boolean hasPermission = true;
        // Before API 23, permissions are granted at install and cannot be revoked, so this always
        // returns true there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            hasPermission = false;
        }

        return hasPermission;
    }
}
