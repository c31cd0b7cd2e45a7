package com.samsung.android.weather.infrastructure.system.lib;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.WXSystemFactory;
import com.samsung.android.weather.infrastructure.system.libinterface.ISystemSetting;

/**
 * Lazy holder for the ISystemSetting built by the system configurator. Later calls reuse the first instance.
 */
public class WXSettingInterface {

    static ISystemSetting INSTANCE;

    public static ISystemSetting get() {
        if (INSTANCE == null) {
            INSTANCE = WXSystemFactory.getConfigurator().createSystemSetting();
            SLog.d("System", INSTANCE.toString() + "created");
        }
        return INSTANCE;
    }
}
