/*
 * Lazily builds a view service through the configurator and caches it.
 */
package com.samsung.android.weather.infrastructure.system.lib;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.WXSystemFactory;
import com.samsung.android.weather.infrastructure.system.libinterface.IView;

public class WXViewInterface {

    /**
     * Stays null until the first get; being package-visible, same-package code can preset it, and
     * get then returns that value instead of creating one.
     */
    static IView INSTANCE;

    public static IView get() {
        if (INSTANCE == null) {
            INSTANCE = WXSystemFactory.getConfigurator().createView();
            SLog.d("System", INSTANCE.toString() + "created");
        }
        return INSTANCE;
    }
}
