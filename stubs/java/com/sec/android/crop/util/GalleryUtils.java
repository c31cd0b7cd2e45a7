// Stand-in for a class of the vendor's gallery crop library (com.sec.android.crop), written from its callers.
package com.sec.android.crop.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/** Screen facts the crop screens size themselves by. */
public class GalleryUtils {
    private static final int WVGA_PIXELS = 480 * 800;
    private static float sPixelDensity = -1f;

    private GalleryUtils() {
    }

    public static void initialize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        sPixelDensity = metrics.density;
    }

    public static float getPixelDensity() {
        return sPixelDensity;
    }

    /** The whole display, in pixels, at the origin. */
    public static Rect getLcdRect(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    public static boolean isWvga(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels * metrics.heightPixels == WVGA_PIXELS;
    }

    public static boolean isUnderWvga(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels * metrics.heightPixels < WVGA_PIXELS;
    }
}
