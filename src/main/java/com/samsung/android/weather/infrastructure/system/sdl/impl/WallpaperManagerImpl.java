/*
 * Implements IWallpaperManager with getFontColor fixed at 0 whatever the context or flag;
 * getServiceName identifies it as "wallpaper_manager".
 */
package com.samsung.android.weather.infrastructure.system.sdl.impl;

import android.content.Context;

import com.samsung.android.weather.infrastructure.system.libinterface.IWallpaperManager;

public class WallpaperManagerImpl implements IWallpaperManager {
    @Override
    public int getFontColor(Context context, int flag) {
        return 0;
    }

    @Override
    public String getServiceName() {
        return "wallpaper_manager";
    }
}
