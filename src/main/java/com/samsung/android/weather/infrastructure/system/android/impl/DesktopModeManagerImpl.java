/*
 * Reports that the device is never in standalone or desktop mode.
 */
package com.samsung.android.weather.infrastructure.system.android.impl;

import android.content.Context;

import com.samsung.android.weather.infrastructure.system.libinterface.IBuild;
import com.samsung.android.weather.infrastructure.system.libinterface.IDesktopModeManager;
import com.samsung.android.weather.infrastructure.system.libinterface.IFloatingFeature;

/**
 * DesktopManager Interface Implementation.
 */
public class DesktopModeManagerImpl implements IDesktopModeManager {
    /**
     * Both checks ignore the context, floating feature and build arguments, so passing null for
     * any of them still gives false.
     */
    @Override
    public boolean isStandaloneMode(Context context, IFloatingFeature floatingFeature, IBuild build) {
        return false;
    }

    @Override
    public boolean isDesktopMode(Context context, IFloatingFeature floatingFeature, IBuild build) {
        return false;
    }

    @Override
    public String getServiceName() {
        return "desktop_mode_manager";
    }
}
