package com.sec.iux.lib.common.utils.color;

import android.graphics.Color;

/**
 * Color helpers of the IUX color system. HSV arrays hold hue in degrees and saturation and
 * value in 0..1, as android.graphics.Color does.
 */
public class IUXColorUtils {
    public static float[] getHSVFromColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv;
    }

    public static void colorToHSV(int color, float[] hsv) {
        Color.colorToHSV(color, hsv);
    }

    public static void colorToHSV(int red, int green, int blue, float[] hsv) {
        Color.RGBToHSV(red, green, blue, hsv);
    }

    public static int HSVToColor(float[] hsv) {
        return Color.HSVToColor(hsv);
    }

    /** Squared RGB distance of two colors; alpha is ignored. */
    public static int colorDistance_rgb_sqaure2(int color1, int color2) {
        int dr = Color.red(color1) - Color.red(color2);
        int dg = Color.green(color1) - Color.green(color2);
        int db = Color.blue(color1) - Color.blue(color2);
        return dr * dr + dg * dg + db * db;
    }

    /** Weighted squared distance of two HSV triples, the hue difference taken around the circle. */
    public static double colorDistance_hsv_square2(float[] hsv1, float[] hsv2, float[] weights) {
        float dh = Math.abs(hsv1[0] - hsv2[0]);
        if (dh > 180f) {
            dh = 360f - dh;
        }
        float ds = hsv1[1] - hsv2[1];
        float dv = hsv1[2] - hsv2[2];
        return weights[0] * dh * dh + weights[1] * ds * ds + weights[2] * dv * dv;
    }

    /** The color with every channel (alpha included) scaled by weight, clamped to 0..255. */
    public static int multipleColorValue(int color, float weight) {
        return Color.argb(clamp(Color.alpha(color) * weight), clamp(Color.red(color) * weight),
                clamp(Color.green(color) * weight), clamp(Color.blue(color) * weight));
    }

    /** Channel-wise sum of two colors, each channel clamped to 255. */
    public static int addColorColor(int color1, int color2) {
        return Color.argb(clamp(Color.alpha(color1) + Color.alpha(color2)), clamp(Color.red(color1) + Color.red(color2)),
                clamp(Color.green(color1) + Color.green(color2)), clamp(Color.blue(color1) + Color.blue(color2)));
    }

    /** The color's RGB with the given alpha (0..255). */
    public static int combinAlphaIntoIntColor(int alpha, int color) {
        return (clamp(alpha) << 24) | (color & 0x00FFFFFF);
    }

    /** Relative luminance in 0..1 (Rec. 709 weights on the sRGB channels). */
    public static float caculateLuminosity(int color) {
        return (0.2126f * Color.red(color) + 0.7152f * Color.green(color) + 0.0722f * Color.blue(color)) / 255f;
    }

    /** A color is grayscale when its saturation or its value is below the given threshold. */
    public static boolean checkGrayScaleWithSV(float[] hsv, float saturationThreshold, float valueThreshold) {
        return hsv[1] < saturationThreshold || hsv[2] < valueThreshold;
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
