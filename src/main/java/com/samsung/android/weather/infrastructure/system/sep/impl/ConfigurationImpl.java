/*
 * Reads semDisplayDeviceType from the context's current resource configuration, and falls back to
 * 0 when SEM_INT is below 2802 or the lookup fails.
 */
package com.samsung.android.weather.infrastructure.system.sep.impl;

import android.content.Context;
import android.os.Build;

import com.samsung.android.weather.infrastructure.system.libinterface.IConfiguration;

public class ConfigurationImpl implements IConfiguration {
    @Override
    public int getDisplayDeviceType(Context context) {
        try {
            // Below the 2802 threshold the field is not read, and control falls through to the
            // final return of 0.
            if (Build.VERSION.SEM_INT >= 2802) {
                return context.getResources().getConfiguration().semDisplayDeviceType;
            }
        } catch (NoSuchMethodError e) {
            // A NoSuchMethodError raised during the lookup maps to the same 0 default.
            return 0;
        }
        return 0;
    }

    @Override
    public String getServiceName() {
        return "configuration";
    }
}
