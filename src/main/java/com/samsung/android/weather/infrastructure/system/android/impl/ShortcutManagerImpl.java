/*
 * Pins a launcher shortcut to the weather app and checks whether it is already pinned, both keyed
 * on one fixed shortcut id. addShortcut first asks isRequestPinShortcutSupported and does nothing
 * when that is false, then builds a launcher intent for the given component and requests the pin
 * with a broadcast callback built from the shortcut manager's result intent.
 */
package com.samsung.android.weather.infrastructure.system.android.impl;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import com.samsung.android.weather.infrastructure.system.libinterface.IShortcutManager;

import java.util.List;

/**
 * ShortcutManager Interface Implementation.
 */
public class ShortcutManagerImpl implements IShortcutManager {
    /**
     * Shared by hasShortcut and addShortcut; changing it means shortcuts pinned under the old id
     * are no longer found.
     */
    public static final String WEATHER_SHORTCUT_ID = "weather-shortcut-static";

    @Override
    public boolean isRequestPinShortcutSupported(Context context, boolean disableShortcutApi) {
        final ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        // Both must hold: the launcher must support pin requests and the caller must not have
        // disabled the API, so passing true for disableShortcutApi always yields false.
        return shortcutManager.isRequestPinShortcutSupported() && !disableShortcutApi;
    }

    @Override
    public boolean hasShortcut(Context context) {
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
        // Only pinned shortcuts are searched, and the first one with a matching id ends the loop.
        for (ShortcutInfo shortcutInfo : pinnedShortcuts) {
            if (WEATHER_SHORTCUT_ID.equals(shortcutInfo.getId())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void addShortcut(Context context, ComponentName component, int labelId, int iconId, boolean disableShortcutApi) {
        final ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        // When pinning is unsupported or disabled, the method returns without any request and
        // without telling the caller.
        if (isRequestPinShortcutSupported(context, disableShortcutApi)) {
            Intent intent = new Intent();
            intent.setComponent(component);
            // The MAIN action and LAUNCHER category make the shortcut open the component as the
            // launcher icon would.
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setData(null);

            // The fixed id means a second request refers to the same shortcut rather than creating
            // another one.
            ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, WEATHER_SHORTCUT_ID)
                    .setShortLabel(context.getString(labelId))
                    .setIcon(Icon.createWithResource(context, iconId))
                    .setIntent(intent)
                    .build();

            // The manager supplies the intent that will be broadcast once the user accepts the
            // pin.
            Intent pinnedShortcutCallbackIntent = shortcutManager.createShortcutResultIntent(shortcutInfo);

            // Request code 0 and flags 0 are used, so repeated calls with an equal callback intent
            // resolve to the same PendingIntent.
            PendingIntent successCallback = PendingIntent.getBroadcast(context, 0,
                    pinnedShortcutCallbackIntent, 0);

            // Pinning is only requested here; whether it happens depends on the user and launcher,
            // which report back through the callback.
            shortcutManager.requestPinShortcut(shortcutInfo, successCallback.getIntentSender());
        }
    }

    @Override
    public String getServiceName() {
        return "shortcut_manager";
    }
}
