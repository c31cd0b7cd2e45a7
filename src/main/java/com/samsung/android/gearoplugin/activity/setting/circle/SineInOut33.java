/*
 * Interpolator that hands each input to SineBase.getInterpolation with a fixed table of two rows
 * of three values, chained so the first row ends where the second begins. It extends the platform
 * BaseInterpolator, not this package's class of the same name, and the Context/AttributeSet
 * constructor ignores its arguments.
 */
package com.samsung.android.gearoplugin.activity.setting.circle;

import android.content.Context;
import android.util.AttributeSet;

public class SineInOut33 extends android.view.animation.BaseInterpolator {
    private static final float[][] segments = {
            {0.0f, 0.05f, 0.495f},
            {0.495f, 0.94f, 1.0f}
    };

    public SineInOut33() {
    }

    public SineInOut33(Context context, AttributeSet attrs) {
    }

    public float getInterpolation(float input) {
        return SineBase.getInterpolation(input, segments);
    }
}
