/*
 * Reports whether a package name is one of the two cell broadcast receiver packages. The check
 * applies only on API level R or newer; on older releases, and for any other name or null, it
 * returns false.
 */
package com.samsung.accessory.goproviders.sanotificationservice.sap.util;

import android.os.Build;

import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;

public class MessageExceptionUtil {
    private static final String TAG = "MessageExceptionUtil";

    private static final String ANDROID_CELLBROADCASTRECEIVER = "com.android.cellbroadcastreceiver";
    private static final String GOOGLE_CELLBROADCASTRECEIVER = "com.google.android.cellbroadcastreceiver";

    public static boolean isSOSPackage(String packageName) {
        // cell broadcast receiver packages on Android 11 and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Calling equals on the constants makes a null packageName simply fail the match
            // instead of throwing.
            if (GOOGLE_CELLBROADCASTRECEIVER.equals(packageName) ||
                    ANDROID_CELLBROADCASTRECEIVER.equals(packageName)) {
                NSLog.d(TAG, "isSOSPackage", "true");
                return true;
            }
        }

        return false;
    }
}
