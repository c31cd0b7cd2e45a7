/*
 * Answers every floating-feature query with a constant: a corner radius of 26, survey support on,
 * every other feature flag off, and a fixed calendar package name.
 */
package com.samsung.android.weather.infrastructure.system.android.impl;

import com.samsung.android.weather.infrastructure.system.libinterface.IFloatingFeature;

/**
 * FloatingFeature Interface Implementation.
 */
public class FloatingFeatureImpl implements IFloatingFeature {
    @Override
    public int getRoundedCornerRadius() {
        // Fixed at 26 whatever the screen; callers receive the same radius on every device.
        return 26;
    }

    @Override
    public boolean isFoldDevice() {
        return false;
    }

    @Override
    public boolean isFlipDevice() {
        return false;
    }

    @Override
    public boolean supportKnoxDesktop() {
        return false;
    }

    @Override
    public boolean getSurveyFeature() {
        // The only feature flag in this class that returns true.
        return true;
    }

    @Override
    public boolean getMassFeature() {
        return false;
    }

    @Override
    public boolean getAccuWeatherFeature() {
        return false;
    }

    @Override
    public boolean getKeyboardCoverFeature() {
        return false;
    }

    @Override
    public boolean getAODFeature() {
        return false;
    }

    @Override
    public boolean getCoverWidgetFeature() {
        return false;
    }

    @Override
    public boolean getDeXFeature() {
        return false;
    }

    @Override
    public boolean getEdgeFeature() {
        return false;
    }

    @Override
    public boolean getBixbyFeature() {
        return false;
    }

    @Override
    public String getSamsungCalendarPackageName() {
        // Returns the generic calendar package name as a constant, without checking that the
        // package is installed.
        return "com.android.calendar";
    }

    @Override
    public String getServiceName() {
        return "floating_feature";
    }
}
