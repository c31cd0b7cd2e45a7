/*
 * PathInterpolator easing curve with control points (0.33, 0) and (0.67, 1).
 */
package com.samsung.android.weather.ui.common.widget.vi;

import android.view.animation.PathInterpolator;

public class SineInOut33 extends PathInterpolator {
    public SineInOut33() {
        super(0.33f, 0.0f, 0.67f, 1.0f);
    }
}
