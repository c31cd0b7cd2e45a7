package com.samsung.android.weather.infrastructure.system.lib;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.WXSystemFactory;
import com.samsung.android.weather.infrastructure.system.libinterface.ILocale;

/**
 * Lazy holder for the ILocale built by the system configurator. Later calls reuse the first instance.
 */
public class WXLocaleInterface {

    static ILocale INSTANCE;

    public static ILocale get() {
        if (INSTANCE == null) {
            INSTANCE = WXSystemFactory.getConfigurator().createLocale();
            SLog.d("System", INSTANCE.toString() + "created");
        }
        return INSTANCE;
    }
}
