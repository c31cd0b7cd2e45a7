/*
 * Reports sub-area support from two version limits: getOneUiVersion from the injected
 * ISystemProperties, and Build.VERSION.SEM_PLATFORM_INT.
 */
package com.samsung.android.weather.infrastructure.system.sep.impl;

import android.os.Build;

import com.samsung.android.weather.infrastructure.system.libinterface.IEdgeManager;
import com.samsung.android.weather.infrastructure.system.libinterface.ISystemProperties;

public class EdgeManagerImpl implements IEdgeManager {

    ISystemProperties systemProperties;

    public EdgeManagerImpl(ISystemProperties systemProperties) {
        this.systemProperties = systemProperties;
    }

    @Override
    public boolean isSupportSubArea() {
        // Both bounds must hold, getOneUiVersion below 30101 and SEM_PLATFORM_INT at most 120100;
        // failing either gives false.
        return systemProperties.getOneUiVersion() < 30101 && Build.VERSION.SEM_PLATFORM_INT <= 120100;
    }

    @Override
    public String getServiceName() {
        return "edge_manager";
    }
}
