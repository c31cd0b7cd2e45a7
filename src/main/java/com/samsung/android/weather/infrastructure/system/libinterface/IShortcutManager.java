/*
 * Declares a system-service contract for home-screen shortcuts: whether pin requests are
 * supported, adding a shortcut for a component with icon and title resources, and detecting an
 * existing one.
 */
package com.samsung.android.weather.infrastructure.system.libinterface;

import android.content.ComponentName;
import android.content.Context;

import com.samsung.android.weather.infrastructure.system.ISystemService;

public interface IShortcutManager extends ISystemService {
    boolean isRequestPinShortcutSupported(Context context, boolean canPinShortcutRequest);

    void addShortcut(Context context, ComponentName clsName, int iconResId, int titleResId, boolean isWeatherShortcut);

    boolean hasShortcut(Context context);
}
