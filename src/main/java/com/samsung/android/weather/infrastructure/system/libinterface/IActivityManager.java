/*
 * Declares a system service that returns the name of the current process for a given context.
 */
package com.samsung.android.weather.infrastructure.system.libinterface;

import android.content.Context;

import com.samsung.android.weather.infrastructure.system.ISystemService;

public interface IActivityManager extends ISystemService {

    public String getProcessName(Context context);
}
