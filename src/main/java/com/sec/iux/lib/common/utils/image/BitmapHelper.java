package com.sec.iux.lib.common.utils.image;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

/**
 * Image size helpers for decoding thumbnails.
 */
public class BitmapHelper {
    /** Width and height of an image file, read without decoding its pixels. */
    public static int[] getImageSizeFromfile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[] {options.outWidth, options.outHeight};
    }

    public static int[] getImageSizeFromResource(Resources res, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        return new int[] {options.outWidth, options.outHeight};
    }

    /**
     * The down-scale factor (at least 1) that brings the square root of the image area, sqrt(w*h),
     * to about targetSize; usable as BitmapFactory.Options.inSampleSize.
     */
    public static int fineScaleOptionValueBySquareRootSize(int width, int height, int targetSize) {
        if (width <= 0 || height <= 0 || targetSize <= 0) {
            return 1;
        }
        double side = Math.sqrt((double) width * height);
        return Math.max(1, (int) Math.round(side / targetSize));
    }
}
