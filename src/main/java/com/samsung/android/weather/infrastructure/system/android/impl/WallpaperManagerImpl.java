/*
 * Reports a wallpaper font color of 0 for every position and context, with no wallpaper lookup.
 */
package com.samsung.android.weather.infrastructure.system.android.impl;

import android.content.Context;

import com.samsung.android.weather.infrastructure.system.libinterface.IWallpaperManager;

public class WallpaperManagerImpl implements IWallpaperManager {
    @Override
    public int getFontColor(Context context, int position) {
        return 0;
    }

    @Override
    public String getServiceName() {
        return "wallpaper_manager";
    }
}
