package com.samsung.android.weather.infrastructure.system.lib;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.WXSystemFactory;
import com.samsung.android.weather.infrastructure.system.libinterface.IPackageManager;

/**
 * Lazy holder for the IPackageManager built by the system configurator. Later calls reuse the first instance.
 */
public class WXPackageInterface {

    static IPackageManager INSTANCE;

    public static IPackageManager get() {
        if (INSTANCE == null) {
            INSTANCE = WXSystemFactory.getConfigurator().createPackageManager();
            SLog.d("System", INSTANCE.toString() + "created");
        }
        return INSTANCE;
    }
}
