/*
 * Reads values from Settings.System: whether the dark-font flag is set, the reduce-animations
 * value, and whether a theme package is recorded.
 */
package com.samsung.android.weather.infrastructure.system.sdl.impl;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.weather.infrastructure.system.libinterface.ISystemSetting;

public class SystemSettingImpl implements ISystemSetting {

    public static final String REDUCE_ANIMATIONS = "reduce_animations";

    @Override
    public boolean isWhiteWallpaper(Context context) {
        // A missing setting falls back to 0, so only an explicit stored value of 1 reports true.
        int ret = Settings.System.getInt(context.getContentResolver(), "need_dark_font", 0);
        Log.d("[WEATHER]", "isWhiteWallpaper : " + ret);
        return ret == 1;
    }

    @Override
    public int getReduceAnimation(Context context) {
        int ret = 0;
        try {
            // This overload has no default and throws when the key is absent; that case is logged
            // and 0 is returned.
            ret = Settings.System.getInt(context.getContentResolver(), REDUCE_ANIMATIONS);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("[WEATHER]", "" + e.getLocalizedMessage());
        }
        return ret;
    }

    @Override
    public boolean isApplyTheme(Context context) {
        boolean isUseTheme = false;

        try {
            String theme = Settings.System.getString(context.getContentResolver(), "current_sec_active_themepackage");

            // Any stored value, even an empty string, counts as an applied theme; only an absent
            // key gives false.
            if (theme != null) {
                isUseTheme = true;
            }
        } catch (Exception e) {
            Log.e("[WEATHER]", "" + e.getLocalizedMessage());
        }

        Log.d("[WEATHER]", "isApplyTheme = " + isUseTheme);
        return isUseTheme;
    }

    @Override
    public String getServiceName() {
        return "system_setting";
    }
}
