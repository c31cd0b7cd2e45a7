// Stand-in for a class of the vendor's particle animation library (com.samsung.td), written from its callers.
package com.samsung.td.math_lib.math;

import com.sec.iux.lib.common.math.VECTOR3;

import java.util.Random;

/**
 * Math helpers of the particle engine: interpolation, clamping and random values in a range. The
 * random values come from one generator per instance (getInstance returns a shared one).
 */
public class MathUtils {
    public static final VECTOR3 VECTOR3_ZERO = new VECTOR3(0f, 0f, 0f);
    public static final VECTOR3 VECTOR3_ONE = new VECTOR3(1f, 1f, 1f);
    public static final VECTOR3 VECTOR3_Y = new VECTOR3(0f, 1f, 0f);

    private static MathUtils mInstance = null;

    private final Random mRandom = new Random();

    public static MathUtils getInstance() {
        if (mInstance == null) {
            mInstance = new MathUtils();
        }
        return mInstance;
    }

    /** Linear interpolation: t 0 gives from, t 1 gives to. */
    public static float lerp(float t, float from, float to) {
        return from + (to - from) * t;
    }

    /** Interpolates each ARGB channel of two colours. */
    public static int lerpColor(float t, int from, int to) {
        int a = Math.round(lerp(t, (from >>> 24) & 0xff, (to >>> 24) & 0xff));
        int r = Math.round(lerp(t, (from >> 16) & 0xff, (to >> 16) & 0xff));
        int g = Math.round(lerp(t, (from >> 8) & 0xff, (to >> 8) & 0xff));
        int b = Math.round(lerp(t, from & 0xff, to & 0xff));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** Clamps value into [min, max]. */
    public static float trimValue(float value, float max, float min) {
        return Math.max(min, Math.min(max, value));
    }

    /** A random value in [min, max). */
    public float getRangedVal(float min, float max) {
        return min + (max - min) * mRandom.nextFloat();
    }

    /** A random integer in [min, max], both ends included. */
    public int getRangedVal(int min, int max) {
        if (max <= min) return min;
        return min + mRandom.nextInt(max - min + 1);
    }
}
