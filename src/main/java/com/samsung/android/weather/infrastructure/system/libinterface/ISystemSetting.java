/*
 * Declares a system-service contract for reading user display settings: theme use, the
 * reduce-animation value and whether the wallpaper is white.
 */
package com.samsung.android.weather.infrastructure.system.libinterface;

import android.content.Context;

import com.samsung.android.weather.infrastructure.system.ISystemService;

public interface ISystemSetting extends ISystemService {
    boolean isApplyTheme(Context context);

    int getReduceAnimation(Context context);

    boolean isWhiteWallpaper(Context context);
}
