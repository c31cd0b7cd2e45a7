package com.samsung.android.weather.infrastructure.system.lib;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.WXSystemFactory;
import com.samsung.android.weather.infrastructure.system.libinterface.IBuild;

/**
 * Lazy holder for the IBuild built by the system configurator. Later calls reuse the first instance.
 */
public class WXBuildInterface {

    static IBuild INSTANCE;

    public static IBuild get() {
        if (INSTANCE == null) {
            INSTANCE = WXSystemFactory.getConfigurator().createBuild();
            SLog.d("System", INSTANCE.toString() + "created");
        }
        return INSTANCE;
    }
}
