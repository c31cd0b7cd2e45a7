package com.sec.iux.lib.common.math;

/**
 * Shared math helpers and constants of the IUX library.
 */
public class IUXMathUtils {
    public static final VECTOR3 VECTOR3_ZERO = new VECTOR3(0f, 0f, 0f);
    public static final VECTOR3 VECTOR3_Y = new VECTOR3(0f, 1f, 0f);

    /** Linear interpolation: t 0 gives from, t 1 gives to. */
    public static float lerp(float t, float from, float to) {
        return from + (to - from) * t;
    }

    public static int lerp(float t, int from, int to) {
        return Math.round(from + (to - from) * t);
    }

    /** Clamps value into [min, max]. */
    public static float trimValue(float value, float max, float min) {
        return Math.max(min, Math.min(max, value));
    }
}
