/*
 * Answers two device checks: whether the phone counts as a Samsung device, and whether
 * notification access is granted.
 */
package com.samsung.accessory.goproviders.samusic.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.samsung.android.hostmanager.sharedlib.notification.NotificationPermissionUtil;

public final class SAMusicDeviceHelper {
    private static final String TAG = SAMusicDeviceHelper.class.getSimpleName();

    private static final String BRAND_SAMSUNG = "samsung";
    private static final String BRAND_GOOGLE = "google";

    /**
     * BRAND decides first, so a "google" brand returns false even when MANUFACTURER is "samsung".
     * Only other brands fall back to MANUFACTURER, e.g. BRAND "oem" with MANUFACTURER "Samsung"
     * gives true.
     */
    public static boolean isSamsungMobile() {
        if (BRAND_SAMSUNG.equalsIgnoreCase(Build.BRAND)) {
            return true;
        } else if (BRAND_GOOGLE.equalsIgnoreCase(Build.BRAND)) {
            return false;
        } else {
            return BRAND_SAMSUNG.equalsIgnoreCase(Build.MANUFACTURER);
        }
    }

    /**
     * calledFrom only labels the log line written when access is missing.
     */
    public static boolean isServiceEnabled(Context context, String calledFrom) {
        if (NotificationPermissionUtil.hasNotificationAccessPermission(context)) {
            return true;
        } else {
            Log.i(TAG, calledFrom + "(): NotificationListener is disabled.");
            return false;
        }
    }
}
