/*
 * Answers configuration queries with constants: any Context, even null, yields display device type
 * 0 because the argument is never read.
 */
package com.samsung.android.weather.infrastructure.system.sdl.impl;

import android.content.Context;

import com.samsung.android.weather.infrastructure.system.libinterface.IConfiguration;

public class ConfigurationImpl implements IConfiguration {

    public ConfigurationImpl() {
        super();
    }

    public int getDisplayDeviceType(Context context) {
        return 0;
    }

    public String getServiceName() {
        return "configuration";
    }
}
