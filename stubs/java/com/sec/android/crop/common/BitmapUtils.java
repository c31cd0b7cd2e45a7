// Stand-in for a class of the vendor's gallery crop library (com.sec.android.crop), written from its callers.
package com.sec.android.crop.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** Sample-size arithmetic and down-scaling for decoding large images. */
public class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Smallest power of two that brings width x height to at most maxNumOfPixels pixels and, when
     * minSideLength is not -1, keeps the shorter side at least minSideLength. -1 means no limit.
     */
    public static int computeSampleSize(int width, int height, int minSideLength, int maxNumOfPixels) {
        int sampleSize = 1;
        if (maxNumOfPixels != -1) {
            while ((long) (width / (sampleSize * 2)) * (height / (sampleSize * 2)) >= maxNumOfPixels
                    && (long) (width / sampleSize) * (height / sampleSize) > maxNumOfPixels) {
                sampleSize *= 2;
            }
        }
        if (minSideLength != -1) {
            while (Math.min(width, height) / sampleSize < minSideLength && sampleSize > 1) {
                sampleSize /= 2;
            }
        }
        return sampleSize;
    }

    /** Largest power of two not above 1 / scale; 1 when scale is 1 or more. */
    public static int computeSampleSizeLarger(float scale) {
        int initialSize = (int) Math.floor(1f / scale);
        if (initialSize <= 1) return 1;
        return Integer.highestOneBit(initialSize);
    }

    /** Scales bitmap down to at most targetPixels pixels; a small enough bitmap is returned as is. */
    public static Bitmap resizeDownToPixels(Bitmap bitmap, int targetPixels, boolean recycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = (float) Math.sqrt((double) targetPixels / (width * (double) height));
        if (scale >= 1.0f) return bitmap;
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap target = Bitmap.createBitmap(newWidth, newHeight, config);
        Canvas canvas = new Canvas(target);
        canvas.scale((float) newWidth / width, (float) newHeight / height);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        if (recycle) bitmap.recycle();
        return target;
    }
}
