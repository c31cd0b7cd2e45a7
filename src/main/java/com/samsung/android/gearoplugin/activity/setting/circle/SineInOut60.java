/*
 * Interpolator that hands each input to SineBase.getInterpolation with a fixed table of three
 * chained rows running from 0 to 1. It extends this package's BaseInterpolator, whose
 * configuration mask stays 0 because nothing here sets it.
 */
package com.samsung.android.gearoplugin.activity.setting.circle;

import android.content.Context;
import android.util.AttributeSet;

public class SineInOut60 extends BaseInterpolator {
    private static final float[][] segments = {
            {0.0f, 0.01f, 0.37f},
            {0.37f, 0.72f, 0.888f},
            {0.888f, 0.9999f, 1.0f}
    };

    public SineInOut60() {
    }

    public SineInOut60(Context context, AttributeSet attrs) {
    }

    public float getInterpolation(float input) {
        return SineBase.getInterpolation(input, segments);
    }
}
