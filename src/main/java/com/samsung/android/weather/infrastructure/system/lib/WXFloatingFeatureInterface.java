package com.samsung.android.weather.infrastructure.system.lib;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.WXSystemFactory;
import com.samsung.android.weather.infrastructure.system.libinterface.IFloatingFeature;

/**
 * Lazy holder for the IFloatingFeature built by the system configurator. Later calls reuse the first instance.
 */
public class WXFloatingFeatureInterface {

    static IFloatingFeature INSTANCE;

    public static IFloatingFeature get() {
        if (INSTANCE == null) {
            INSTANCE = WXSystemFactory.getConfigurator().createFloatingFeature();
            SLog.d("System", INSTANCE.toString() + "created");
        }
        return INSTANCE;
    }
}
