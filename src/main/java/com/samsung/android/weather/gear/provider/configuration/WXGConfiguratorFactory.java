package com.samsung.android.weather.gear.provider.configuration;

import android.content.Context;

import com.samsung.android.weather.domain.configuration.WXConfigurator;
import com.samsung.android.weather.infrastructure.system.WXSystemFeature;

/**
 * Picks the configurator of the gear provider: the legacy one when a legacy weather package is
 * installed on a Samsung device, else the non-SEC one.
 */
public class WXGConfiguratorFactory {

    public static WXConfigurator getConfigurator(Context context) {
        return WXSystemFeature.isLegacyDevice(context) ? new WXGLegacyConfigurator() : new WXGNonSecConfigurator();
    }

    public static String toString(Context context) {
        return WXSystemFeature.isLegacyDevice(context) ? "Legacy" : "NonSec";
    }
}
