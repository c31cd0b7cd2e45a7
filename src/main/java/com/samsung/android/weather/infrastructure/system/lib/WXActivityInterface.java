package com.samsung.android.weather.infrastructure.system.lib;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.WXSystemFactory;
import com.samsung.android.weather.infrastructure.system.libinterface.IActivity;

/**
 * Lazy holder for the IActivity built by the system configurator. Later calls reuse the first instance.
 */
public class WXActivityInterface {

    static IActivity INSTANCE;

    public static IActivity get() {
        if (INSTANCE == null) {
            INSTANCE = WXSystemFactory.getConfigurator().createActivity();
            SLog.d("System", INSTANCE.toString() + "created");
        }
        return INSTANCE;
    }
}
