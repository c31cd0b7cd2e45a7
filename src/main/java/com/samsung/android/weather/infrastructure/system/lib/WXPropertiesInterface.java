package com.samsung.android.weather.infrastructure.system.lib;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.WXSystemFactory;
import com.samsung.android.weather.infrastructure.system.libinterface.ISystemProperties;

/**
 * Lazy holder for the ISystemProperties built by the system configurator. Later calls reuse the first instance.
 */
public class WXPropertiesInterface {

    static ISystemProperties INSTANCE;

    public static ISystemProperties get() {
        if (INSTANCE == null) {
            INSTANCE = WXSystemFactory.getConfigurator().createSystemProperties();
            SLog.d("System", INSTANCE.toString() + "created");
        }
        return INSTANCE;
    }
}
