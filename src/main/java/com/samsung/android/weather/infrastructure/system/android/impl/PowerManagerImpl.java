/*
 * Tells whether the screen is on using PowerManager, choosing the API that fits the running SDK
 * level.
 */
package com.samsung.android.weather.infrastructure.system.android.impl;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.samsung.android.weather.infrastructure.system.libinterface.IPowerManager;

/**
 * PowerManager Interface Implementation.
 */
public class PowerManagerImpl implements IPowerManager {
    @Override
    public boolean isScreenOn(Context context) {
        boolean isScreenOn = false;

        // A null context skips the lookup and reports the screen as off.
        if (context != null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Levels before KITKAT_WATCH use isScreenOn; KITKAT_WATCH and later use isInteractive.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                isScreenOn = powerManager.isScreenOn();
            } else {
                isScreenOn = powerManager.isInteractive();
            }
        }

        return isScreenOn;
    }

    @Override
    public String getServiceName() {
        return "power_manager";
    }
}
