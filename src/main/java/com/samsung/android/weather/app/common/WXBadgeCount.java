/*
 * Keeps two badge counters in the private shared-preferences file named by PREF_KEY_BAGDE_CONFIG,
 * and pushes a count out either to the launcher icon by broadcast or to a menu item as badge text.
 * The getters and setters only persist numbers. Callers read a count and pass it to one of the
 * attach methods, which do not touch the stored values.
 */
package com.samsung.android.weather.app.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.view.menu.SeslMenuItem;

import com.samsung.android.weather.infrastructure.debug.SLog;

public class WXBadgeCount {
    public static final String PREF_KEY_MARKET_UPDATE_BAGDE_COUNT = "market_update_badge_count";
    public static final String PREF_KEY_HOW_TO_USE_BAGDE_COUNT = "how_to_use_badge_count";
    public static final String PREF_KEY_BAGDE_CONFIG = "badge_config";

    public static int getMarketUpdateBadgeCount(Context context) {
        return context.getSharedPreferences(PREF_KEY_BAGDE_CONFIG, Context.MODE_PRIVATE)
                .getInt(PREF_KEY_MARKET_UPDATE_BAGDE_COUNT, 0);
    }

    public static void setMarketUpdateBadgeCount(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_KEY_BAGDE_CONFIG,
                Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_KEY_MARKET_UPDATE_BAGDE_COUNT, count);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following get returns the new count.
        editor.apply();
    }

    /**
     * Defaults to 1, unlike the market counter's 0, so before any save this returns a count that
     * attachBadgeToOptionMenu would display.
     */
    public static int getHowToUseBadgeCount(Context context) {
        return context.getSharedPreferences(PREF_KEY_BAGDE_CONFIG, Context.MODE_PRIVATE)
                .getInt(PREF_KEY_HOW_TO_USE_BAGDE_COUNT, 1);
    }

    public static void setHowToUseBadgeCount(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_KEY_BAGDE_CONFIG,
                Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_KEY_HOW_TO_USE_BAGDE_COUNT, count);
        editor.apply();
    }

    public static void attachBadgeToLaunchActivity(Context context, ComponentName componentName, int count) {
        // Receivers pick this up by the action string, and the extras name the package and class
        // whose icon gets the count.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", componentName.getPackageName());
        intent.putExtra("badge_count_class_name", componentName.getClassName());
        context.sendBroadcast(intent);
    }

    public static void attachBadgeToOptionMenu(Context context, SeslMenuItem menuItem, int count) {
        if (context == null) {
            SLog.e("", "context can not be null");
            return;
        }
        if (menuItem == null) {
            SLog.e("", "option menu can not be null");
            return;
        }

        // A count of zero or below leaves the text null. A count of 5 becomes the text "5",
        // formatted with the default locale.
        String badgeText = null;
        if (count > 0) {
            badgeText = String.format("%d", count);
        }
        menuItem.setBadgeText(badgeText);
    }
}
