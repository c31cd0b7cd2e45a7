/*
 * Declares a single screen-on check for a given context.
 */
package com.samsung.android.weather.infrastructure.system.libinterface;

import android.content.Context;

import com.samsung.android.weather.infrastructure.system.ISystemService;

public interface IPowerManager extends ISystemService {

    boolean isScreenOn(Context context);
}
