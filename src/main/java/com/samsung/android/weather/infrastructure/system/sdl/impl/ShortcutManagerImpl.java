/*
 * Provides shortcut support that does nothing: pin requests are reported as unsupported,
 * addShortcut adds nothing, and hasShortcut always answers false. Callers therefore see no
 * shortcut whatever context, component or icon they pass.
 */
package com.samsung.android.weather.infrastructure.system.sdl.impl;

import android.content.ComponentName;
import android.content.Context;

import com.samsung.android.weather.infrastructure.system.libinterface.IShortcutManager;

public class ShortcutManagerImpl implements IShortcutManager {

    public static final String WEATHER_SHORTCUT_ID = "weather-shortcut-static";

    public ShortcutManagerImpl() {
        super();
    }

    public boolean isRequestPinShortcutSupported(Context context, boolean saveToCache) {
        return false;
    }

    public void addShortcut(Context context, ComponentName activity, int iconId, int titleId, boolean longLived) {
    }

    public boolean hasShortcut(Context context) {
        return false;
    }

    public String getServiceName() {
        return "shortcut_manager";
    }
}
