/*
 * PathInterpolator easing curve with control points (0.17, 0.17) and (0.1, 1).
 */
package com.samsung.android.weather.ui.common.widget.vi;

import android.view.animation.PathInterpolator;

public class SineOut90 extends PathInterpolator {
    public SineOut90() {
        super(0.17f, 0.17f, 0.1f, 1.0f);
    }
}
