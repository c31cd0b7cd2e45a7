/*
 * Thin static wrappers over SAOsUtil's permission checks, each returning the same result and
 * logging some outcomes. The SMS read check logs every result; the phone and external messaging
 * API checks log only a missing permission.
 */
package com.samsung.accessory.saproviders.samessage.utils;

import com.samsung.accessory.saproviders.samessage.debug.Log;

public class SAMessagePermissionCheck {
    private static final String TAG = "SAMessagePermissionCheck";

    public static boolean hasSMSReadPermissionCheck() {
        boolean rc =  SAOsUtil.hasSMSReadPermissions();
        Log.d(TAG, "hasSMSReadPermissionCheck = "+rc);
        return rc;
    }

    public static boolean hasPhonePermission() {
        if (!SAOsUtil.hasPhonePermission()) {
            Log.d(TAG, "hasPhonePermission false");
            return false;
        }

        return true;
    }

    public static boolean hasContactPermissionCheck() {
        if (!SAOsUtil.hasContactPermission()) {
            return false;
        }
        return true;
    }
    
    public static boolean hasCallLogPermissionCheck() {
        if (!SAOsUtil.hasCallLogPermission()) {
            return false;
        }
        return true;
    }

    /**
     * Logs at error level, unlike the other wrappers, when the Android Messages external API
     * permission is missing.
     */
    public static boolean hasExternalMessagingApiPermissionCheck() {
        if (!SAOsUtil.hasExternalMessagingApiPermission()) {
            Log.e(TAG, "EXTERNAL_MESSAGING_API not granted");
            return false;
        }
        return true;
    }
}
