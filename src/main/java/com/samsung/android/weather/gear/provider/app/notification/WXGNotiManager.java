package com.samsung.android.weather.gear.provider.app.notification;

import android.content.Context;

/**
 * Remembers which weather notification the watch last reported: 1 an alert item, 2 a check item
 * (0 when none). The setting sent to the watch carries it, and with 2 no weather data is sent.
 */
public class WXGNotiManager {
    private static final String PREF = "gear_notification";
    private static final String KEY_TYPE = "notification_type";

    public static void register(Context context, int type) {
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putInt(KEY_TYPE, type).apply();
    }

    public static int getType(Context context) {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getInt(KEY_TYPE, 0);
    }
}
