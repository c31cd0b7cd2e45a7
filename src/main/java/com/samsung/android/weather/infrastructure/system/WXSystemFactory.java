/*
 * Keeps one process-wide ISystemConfigurator in a static field. initialize replaces it with the
 * instance WXSystemConfiguratorFactory picks for the context; getConfigurator returns it. toString
 * applies the same device checks to return a text label.
 */
package com.samsung.android.weather.infrastructure.system;

import android.content.Context;

import com.samsung.android.weather.infrastructure.system.sep.SepSystemConfigurator;

public class WXSystemFactory {
    private static ISystemConfigurator mConfigurator;

    public static void initialize(Context context) {
        mConfigurator = WXSystemConfiguratorFactory.getConfigurator(context);
    }

    public static ISystemConfigurator getConfigurator() {
        // Without a prior initialize call every caller gets the Sep configuration, even on devices
        // where the factory would pick Sdl or Android.
        if (null == mConfigurator)
            mConfigurator = new SepSystemConfigurator();
        return mConfigurator;
    }

    public static String toString(Context context) {
        if (WXSystemFeature.isSamsungDevice()) {
            if (WXSystemFeature.isSepDevice(context) || WXSystemFeature.isSepLiteDevice(context))
                return "SEP";

            return "SDL";
        } else {
            return "NON SAMSUNG";
        }
    }
}
