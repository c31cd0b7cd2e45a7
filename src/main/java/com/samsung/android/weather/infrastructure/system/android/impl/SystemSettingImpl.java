/*
 * Gives fixed answers for display settings: no reduced animation (0), no applied theme and no
 * white wallpaper, whatever the context.
 */
package com.samsung.android.weather.infrastructure.system.android.impl;

import android.content.Context;

import com.samsung.android.weather.infrastructure.system.libinterface.ISystemSetting;

public class SystemSettingImpl implements ISystemSetting {
    @Override
    public int getReduceAnimation(Context context) {
        return 0;
    }

    @Override
    public boolean isApplyTheme(Context context) {
        return false;
    }

    public boolean isWhiteWallpaper(Context context) {
        return false;
    }

    @Override
    public String getServiceName() {
        return "system_setting";
    }
}
