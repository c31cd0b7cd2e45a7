/*
 * Returns a fixed set of feature answers: all region and carrier checks are false, and the
 * remaining settings are constants.
 */
package com.samsung.android.weather.infrastructure.system.android.impl;

import com.samsung.android.weather.infrastructure.system.libinterface.ICscFeature;

/**
 * CscFeature Interface Implementation.
 */
public class CscFeatureImpl implements ICscFeature {
    @Override
    public boolean isUSVender() {
        return false;
    }

    @Override
    public boolean isVerizon() {
        return false;
    }

    @Override
    public boolean isSupportMinimizedSIP() {
        return false;
    }

    @Override
    public boolean isLimitedDisputeArea() {
        return false;
    }

    @Override
    public boolean isMEA() {
        return false;
    }

    @Override
    public int getTemperatureUnit() {
        // Constant 1 regardless of device; the meaning of the code is up to the callers that read
        // it.
        return 1;
    }

    @Override
    public int getDefaultAutoRefreshInterval() {
        // Constant 3; the unit of this interval is decided by the code that consumes it.
        return 3;
    }

    @Override
    public boolean isIgnoreNationalRoaming() {
        return true;
    }

    @Override
    public String getConfigCpType() {
        // Always the same provider string, with no lookup of device configuration.
        return "TWC";
    }

    @Override
    public boolean enableWebLink() {
        return true;
    }

    @Override
    public String getServiceName() {
        return "csc_feature";
    }
}
