package com.samsung.android.weather.infrastructure.system.lib;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.WXSystemFactory;
import com.samsung.android.weather.infrastructure.system.libinterface.IConnectivityManager;

/**
 * Lazy holder for the IConnectivityManager built by the system configurator. Later calls reuse the first instance.
 */
public class WXConnectivityInterface {

    static IConnectivityManager INSTANCE;

    public static IConnectivityManager get() {
        if (INSTANCE == null) {
            INSTANCE = WXSystemFactory.getConfigurator().createConnectivityManager();
            SLog.d("System", INSTANCE.toString() + "created");
        }
        return INSTANCE;
    }
}
