package com.samsung.android.fotaprovider.util;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import com.samsung.android.fotaprovider.FotaProviderInitializer;
import com.samsung.android.fotaprovider.log.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class GeneralUtil {
    private static final long SCREEN_ON_TIMEOUT = 10 * 1000;

    private GeneralUtil() {
    }

    public static String convertMillisToDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /**
     * Keeps the first and the last four characters of a device id and masks the rest.
     */
    public static String maskDeviceId(String text) {
        if (TextUtils.isEmpty(text) || text.length() <= 8) {
            return text;
        }
        StringBuilder masked = new StringBuilder(text.substring(0, 4));
        for (int i = 4; i < text.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(text.substring(text.length() - 4)).toString();
    }

    /**
     * Wakes the screen for a short time so the update screen can be seen.
     */
    public static void turnScreenOn() {
        Context context = FotaProviderInitializer.getContext();
        if (context == null) {
            Log.W("context is null");
            return;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            Log.W("PowerManager is null");
            return;
        }
        @SuppressWarnings("deprecation")
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "FotaProvider:ScreenOn");
        wakeLock.acquire(SCREEN_ON_TIMEOUT);
    }
}
