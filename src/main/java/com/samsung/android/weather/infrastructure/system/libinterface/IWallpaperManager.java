/*
 * Declares a system-service contract that returns a font color suited to the wallpaper picked by
 * the which argument.
 */
package com.samsung.android.weather.infrastructure.system.libinterface;

import android.content.Context;

import com.samsung.android.weather.infrastructure.system.ISystemService;

public interface IWallpaperManager extends ISystemService {
    int getFontColor(Context context, int which);
}
