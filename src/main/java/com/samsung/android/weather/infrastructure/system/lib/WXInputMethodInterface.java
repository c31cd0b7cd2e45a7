package com.samsung.android.weather.infrastructure.system.lib;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.WXSystemFactory;
import com.samsung.android.weather.infrastructure.system.libinterface.IInputMethodManager;

/**
 * Lazy holder for the IInputMethodManager built by the system configurator. Later calls reuse the first instance.
 */
public class WXInputMethodInterface {

    static IInputMethodManager INSTANCE;

    public static IInputMethodManager get() {
        if (INSTANCE == null) {
            INSTANCE = WXSystemFactory.getConfigurator().createInputMethodManager();
            SLog.d("System", INSTANCE.toString() + "created");
        }
        return INSTANCE;
    }
}
