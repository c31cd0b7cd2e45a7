/*
 * Chooses the ISystemConfigurator implementation from WXSystemFeature checks: a device passing
 * isSamsungDevice() with either isSepDevice or isSepLiteDevice gets SepSystemConfigurator, other
 * such devices get SdlSystemConfigurator, and all remaining devices get AndroidSystemConfigurator.
 */
package com.samsung.android.weather.infrastructure.system;

import android.content.Context;

import com.samsung.android.weather.infrastructure.system.android.AndroidSystemConfigurator;
import com.samsung.android.weather.infrastructure.system.sdl.SdlSystemConfigurator;
import com.samsung.android.weather.infrastructure.system.sep.SepSystemConfigurator;

class WXSystemConfiguratorFactory {
    public static ISystemConfigurator getConfigurator(Context context) {
        if (WXSystemFeature.isSamsungDevice()) {
            if (WXSystemFeature.isSepDevice(context) || WXSystemFeature.isSepLiteDevice(context))
                return new SepSystemConfigurator();

            return new SdlSystemConfigurator();
        }

        return new AndroidSystemConfigurator();
    }
}
