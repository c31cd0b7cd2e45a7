/*
 * Tells whether the screen is on; a null Context is logged and gives false.
 */
package com.samsung.android.weather.infrastructure.system.sdl.impl;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.samsung.android.weather.infrastructure.system.libinterface.IPowerManager;

public class PowerManagerImpl implements IPowerManager {

    public PowerManagerImpl() {
        super();
    }

    public boolean isScreenOn(Context context) {
        boolean isOn = false;
        if (context != null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Below SDK 20 the older isScreenOn is used, and from 20 on isInteractive is used,
            // which the platform added at that level.
            isOn = (Build.VERSION.SDK_INT < 20) ? pm.isScreenOn() : pm.isInteractive();
        } else {
            Log.e("[WEATHER]", "context is null while checking screen status!!");
        }
        return isOn;
    }

    public String getServiceName() {
        return "power_manager";
    }
}
