/*
 * Reads Settings.System values for dark-font wallpaper contrast, reduced animations and an active
 * theme package, falling back to 0 or false when a value is missing.
 */
package com.samsung.android.weather.infrastructure.system.sep.impl;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.weather.infrastructure.system.libinterface.ISystemSetting;

public class SystemSettingImpl implements ISystemSetting {
    public static final String REDUCE_ANIMATIONS = "reduce_animations";

    @Override
    public boolean isWhiteWallpaper(Context context) {
        // A missing key reads as 0, so only an explicit 1 counts as true.
        int state = Settings.System.getInt(context.getContentResolver(), "need_dark_font", 0);
        Log.d("[WEATHER]", "isWhiteWallpaper : " + state);
        return state == 1;
    }

    @Override
    public int getReduceAnimation(Context context) {
        int r = 0;
        try {
            // This overload has no default and throws when the key is absent, in which case 0 is
            // returned.
            r = Settings.System.getInt(context.getContentResolver(), REDUCE_ANIMATIONS);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("[WEATHER]", "" + e.getLocalizedMessage());
        }
        return r;
    }

    @Override
    public boolean isApplyTheme(Context context) {
        boolean isApplyTheme = false;
        try {
            // Only presence is tested, so any stored package name, even an empty one, counts as an
            // applied theme.
            isApplyTheme = Settings.System.getString(context.getContentResolver(),
                    "current_sec_active_themepackage") != null;
        } catch (Exception e) {
            Log.e("[WEATHER]", "" + e.getLocalizedMessage());
        }
        Log.d("[WEATHER]", "isApplyTheme = " + isApplyTheme);
        return isApplyTheme;
    }

    @Override
    public String getServiceName() {
        return "system_setting";
    }
}
