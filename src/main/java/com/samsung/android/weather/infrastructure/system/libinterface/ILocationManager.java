/*
 * Declares writing and reading the device location mode as an int for a context.
 */
package com.samsung.android.weather.infrastructure.system.libinterface;

import android.content.Context;

import com.samsung.android.weather.infrastructure.system.ISystemService;

public interface ILocationManager extends ISystemService {

    public void setLocationMode(Context context, int mode);

    public int getLocationMode(Context context);
}
