/*
 * Checks for, and requests, a single pinned launcher shortcut with the fixed ID
 * WEATHER_SHORTCUT_ID. addShortcut first asks isRequestPinShortcutSupported, then builds a
 * ShortcutInfo whose intent launches the given activity and asks ShortcutManager to pin it.
 * hasShortcut scans the app's pinned shortcuts for that same ID, so both methods depend on the ID
 * staying unchanged.
 */
package com.samsung.android.weather.infrastructure.system.sep.impl;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import com.samsung.android.weather.infrastructure.system.libinterface.IShortcutManager;

import java.util.List;

public class ShortcutManagerImpl implements IShortcutManager {
    /**
     * Changing this ID makes shortcuts pinned under the old value invisible to hasShortcut.
     */
    public static final String WEATHER_SHORTCUT_ID = "weather-shortcut-static";

    @Override
    public boolean isRequestPinShortcutSupported(Context context, boolean test) {
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        // Passing test as true always yields false, which suppresses pinning whatever the launcher
        // supports.
        return shortcutManager.isRequestPinShortcutSupported() && !test;
    }

    @Override
    public boolean hasShortcut(Context context) {
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        // getPinnedShortcuts lists only this app's own pinned shortcuts, and an empty list gives
        // false.
        List<ShortcutInfo> pinnedShortcutList = shortcutManager.getPinnedShortcuts();

        for (ShortcutInfo info : pinnedShortcutList) {
            if (WEATHER_SHORTCUT_ID.equals(info.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void addShortcut(Context context, ComponentName activityName, int labelRes, int iconRes, boolean isTest) {
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (isRequestPinShortcutSupported(context, isTest)) {
            Intent intent = new Intent();
            // The explicit component, together with MAIN and LAUNCHER, makes the shortcut open the
            // given activity the way a launcher icon would.
            intent.setComponent(activityName);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setData(null);
            ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, WEATHER_SHORTCUT_ID)
                    .setShortLabel(context.getString(labelRes))
                    .setIcon(Icon.createWithResource(context, iconRes))
                    .setIntent(intent)
                    .build();
            // The launcher sends this result intent through the PendingIntent built below once the
            // user confirms the pin.
            Intent pinnedShortcutIntent = shortcutManager.createShortcutResultIntent(shortcutInfo);
            // The request code and flags are both 0, so a later call with an equal intent matches
            // the same PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, pinnedShortcutIntent, 0);
            shortcutManager.requestPinShortcut(shortcutInfo, pendingIntent.getIntentSender());
        }
    }

    @Override
    public String getServiceName() {
        return "shortcut_manager";
    }

}
