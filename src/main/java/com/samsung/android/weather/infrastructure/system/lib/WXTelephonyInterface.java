/*
 * Lazily creates one shared telephony-manager implementation through the system factory's
 * configurator, logs its creation, and hands that same instance to every later caller of get.
 */
package com.samsung.android.weather.infrastructure.system.lib;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.WXSystemFactory;
import com.samsung.android.weather.infrastructure.system.libinterface.ITelephonyManager;

public class WXTelephonyInterface {

    static ITelephonyManager INSTANCE;

    public static ITelephonyManager get() {
        if (INSTANCE == null) {
            INSTANCE = WXSystemFactory.getConfigurator().createTelephonyManager();
            SLog.d("System", INSTANCE.toString() + "created");
        }
        return INSTANCE;
    }
}
