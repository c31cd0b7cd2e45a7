package com.samsung.android.weather.infrastructure.system.lib;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.WXSystemFactory;
import com.samsung.android.weather.infrastructure.system.libinterface.IDesktopModeManager;

/**
 * Lazy holder for the IDesktopModeManager built by the system configurator. Later calls reuse the first instance.
 */
public class WXDesktopInterface {

    static IDesktopModeManager INSTANCE;

    public static IDesktopModeManager get() {
        if (INSTANCE == null) {
            INSTANCE = WXSystemFactory.getConfigurator().createDesktopModeManager();
            SLog.d("System", INSTANCE.toString() + "created");
        }
        return INSTANCE;
    }
}
