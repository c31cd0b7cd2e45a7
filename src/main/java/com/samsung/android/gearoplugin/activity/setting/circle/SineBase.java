package com.samsung.android.gearoplugin.activity.setting.circle;

/**
 * Shared curve math of the Sine interpolators: the input range is split into as many equal parts
 * as there are segments, and each part follows a quadratic Bezier curve through its three control
 * values {start, control, end}.
 */
public final class SineBase {
    private SineBase() {
    }

    public static float getInterpolation(float input, float[][] segments) {
        int count = segments.length;
        int index = Math.min(Math.max((int) Math.floor(input * count), 0), count - 1);
        float u = input * count - index;
        float[] s = segments[index];
        return s[0] + u * (2 * (1 - u) * (s[1] - s[0]) + u * (s[2] - s[0]));
    }
}
