/*
 * Declares a system service that reports a display device type as an int for a given context.
 */
package com.samsung.android.weather.infrastructure.system.libinterface;

import android.content.Context;

import com.samsung.android.weather.infrastructure.system.ISystemService;

public interface IConfiguration extends ISystemService {
    int getDisplayDeviceType(Context context);
}
