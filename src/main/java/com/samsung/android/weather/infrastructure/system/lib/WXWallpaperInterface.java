/*
 * Lazily creates one shared wallpaper-manager implementation through the system factory's
 * configurator, logs its creation, and hands that same instance to every later caller of get.
 */
package com.samsung.android.weather.infrastructure.system.lib;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.WXSystemFactory;
import com.samsung.android.weather.infrastructure.system.libinterface.IWallpaperManager;

public class WXWallpaperInterface {

    static IWallpaperManager INSTANCE;

    public static IWallpaperManager get() {
        if (INSTANCE == null) {
            INSTANCE = WXSystemFactory.getConfigurator().createWallpaperManager();
            SLog.d("System", INSTANCE.toString() + "created");
        }
        return INSTANCE;
    }
}
