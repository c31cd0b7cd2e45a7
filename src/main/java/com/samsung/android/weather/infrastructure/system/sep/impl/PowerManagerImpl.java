/*
 * Reports whether the screen is on, choosing the PowerManager call by SDK level and returning
 * false with an error log when no Context is given.
 */
package com.samsung.android.weather.infrastructure.system.sep.impl;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.samsung.android.weather.infrastructure.system.libinterface.IPowerManager;

public class PowerManagerImpl implements IPowerManager {
    @Override
    public boolean isScreenOn(Context context) {
        boolean result = false;
        if (context != null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // isScreenOn is used only before API 20, and isInteractive from API 20 onward.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                result = pm.isScreenOn();
            } else {
                result = pm.isInteractive();
            }
        } else {
            Log.e("[WEATHER]", "context is null while checking screen status!!");
        }
        return result;
    }

    @Override
    public String getServiceName() {
        return "power_manager";
    }
}
