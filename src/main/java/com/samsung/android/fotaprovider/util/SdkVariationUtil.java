package com.samsung.android.fotaprovider.util;

import android.app.PendingIntent;
import android.os.Build;

public class SdkVariationUtil {
    /**
     * Get PendingIntent flag according to OS API level
     * PendingIntent.FLAG_IMMUTABLE is added from API 23 (M)
     */
    public static int getPendingIntentFlag() {
        // Below API 23 only FLAG_UPDATE_CURRENT is returned; from API 23 on, FLAG_IMMUTABLE is
        // added, so the intent cannot be altered by the receiver.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }
}
