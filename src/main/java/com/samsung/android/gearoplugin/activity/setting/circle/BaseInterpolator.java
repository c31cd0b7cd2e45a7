package com.samsung.android.gearoplugin.activity.setting.circle;

import android.view.animation.Interpolator;

/**
 * Interpolator base that also records a configuration-change bit mask; subclasses supply
 * getInterpolation.
 */
public abstract class BaseInterpolator implements Interpolator {

    // The changing configuration mask that this interpolator is depending on.
    private int mChangingConfiguration;

    /**
     * Retrieve the configuration mask describing which configuration changes
     * can affect the interpolation curve.
     *
     * @return Returns the configuration bit mask.
     */
    public int getChangingConfiguration() {
        return mChangingConfiguration;
    }

    /**
     * Package-private, so only classes in this package can set the mask that
     * getChangingConfiguration reports.
     */
    void setChangingConfiguration(int mChangingConfiguration) {
        this.mChangingConfiguration = mChangingConfiguration;
    }

}
