/*
 * Reports display device type 0 for any context.
 */
package com.samsung.android.weather.infrastructure.system.android.impl;

import android.content.Context;

import com.samsung.android.weather.infrastructure.system.libinterface.IConfiguration;

/**
 * Configuration Interface Implementation.
 */
public class ConfigurationImpl implements IConfiguration {
    @Override
    public int getDisplayDeviceType(Context context) {
        // The context argument is ignored and may be null here.
        return 0;
    }

    @Override
    public String getServiceName() {
        return "configuration";
    }
}
