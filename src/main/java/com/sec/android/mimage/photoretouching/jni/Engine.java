/*
 * Declares the Java entry points into the photoeditorEngine native library, which the static
 * initializer loads when the class is first initialized, so every native call below depends on
 * that load succeeding. All methods are static and the class keeps no Java state between calls.
 * Pixels travel as int arrays, masks mostly as byte arrays, and regions as a Rect or an int array.
 * Only runPerspective and runRotateFlip are synchronized.
 */
package com.sec.android.mimage.photoretouching.jni;

import android.graphics.Rect;

public class Engine {
    /**
     * These level and mode values are compile-time constants, so any caller compiled against them
     * has the numbers copied into its own code; changing one here needs those callers rebuilt too.
     */
    public static final int MI_FACE_BEAUTY_LEVEL1 = 1;
    public static final int MI_FACE_BEAUTY_LEVEL2 = 2;
    public static final int MI_FACE_BEAUTY_LEVEL3 = 3;
    public static final int MI_FACE_BEAUTY_LEVEL4 = 4;
    public static final int MI_FACE_BEAUTY_LEVEL5 = 5;
    public static final int MI_FACE_DETECT_MODE1 = 1;
    public static final int MI_FACE_DETECT_MODE2 = 2;
    public static final int MI_FACE_DETECT_MODE3 = 3;
    public static final int MI_FACE_DETECT_MODE4 = 4;
    private static final String TAG = "Engine";

    /**
     * Most partial filters share this shape: source pixels, a byte mask, a destination array, the
     * image size and a Rect bounding the area to work on.
     */
    public static native void applyBluewashPartial(int[] srcoData, byte[] mask, int[] modifiedData, int width, int height, Rect bound);

    public static native int applyCartoonizePartial(int[] srcoData, byte[] mask, int[] modifiedData, int width, int height, Rect bound);

    public static native void applyDownlightPartial(int[] srcoData, byte[] mask, int[] modifiedData, int width, int height, Rect bound);

    /**
     * Unlike its neighbours, this takes the destination before the mask and names the size as mask
     * width and height, so argument order must not be copied from the other partial filters.
     */
    public static native void applyGothicNoirPartial(int[] srcoData, int[] modifiedData, byte[] mask, int maskWidth, int maskHeight, Rect bound);

    public static native void applyInvert(int[] srcoData, byte[] mask, int[] modifiedData, int maskWidth, int maskHeight, Rect bound);

    /**
     * Takes a second input image, flareData, between the source and the destination, with the same
     * mask-after-destination order as the gothic noir call.
     */
    public static native void applyLightFlarePartial(int[] srcoData, int[] flareData, int[] modifiedData, byte[] mask, int maskWidth, int maskHeight, Rect bound);

    public static native int applyMagicPenPartial(int[] srcoData, byte[] mask, int[] modifiedData, int width, int height, Rect bound);

    public static native void applyNostalgiaPartial(int[] srcoData, byte[] mask, int[] modifiedData, int width, int height, Rect bound);

    /**
     * Takes its mask as an int array rather than bytes, and has no Rect.
     */
    public static native void applyPixelize(int[] dataSrc, int[] maskData, int width, int height, int blockSize);

    public static native void applyPopArt(int[] dataSrc, int[] dst, int faceCount, int type);

    /**
     * Same shape as the other partial filters, with the extra rNum placed just before the Rect.
     */
    public static native int applyPosterizePartial(int[] dataSrc, byte[] mask, int[] modifiedData, int width, int height, int rNum, Rect bound);

    public static native void applyRainbowPartial(int[] srcoData, byte[] mask, int[] modifiedData, int width, int height, Rect bound);

    public static native int applySepiaPartial(int[] dataSrc, byte[] mask, int[] modifiedData, int width, int height, Rect bound);

    /**
     * Like posterize, the extra intensity value sits between the size and the Rect.
     */
    public static native int applySharpenPartial(int[] dataSrc, byte[] mask, int[] modifiedData, int width, int height, int intensity, Rect bound);

    public static native void applySoftglowPartial(int[] srcoData, byte[] mask, int[] modifiedData, int width, int height, int level, Rect bound);

    public static native void applyTurquoisePartial(int[] srcoData, byte[] mask, int[] modifiedData, int width, int height, Rect bound);

    public static native void applyVignettePartial(int[] srcoData, byte[] mask, int[] modifiedData, int width, int height, Rect bound);

    public static native void applyVintagePartial(int[] srcoData, byte[] mask, int[] modifiedData, int width, int height, Rect bound);

    public static native void applyYellowglowPartial(int[] srcoData, byte[] mask, int[] modifiedData, int width, int height, Rect bound);

    public static native int autoTone(int[] src, int[] dst, byte[] dstInt, int[] dat1, int[] dat2, int width, int height, int bright_range_level_num, Rect bound);

    public static native int controlColorMono(int[] src, int[] dst, int[] dat, int[] exp, byte[] dstByte, int width, int height, int[] bevRect, int monoColor, int saturation, boolean setClass);

    public static native void controlFadedColour(int[] srcPixelArray, byte[] mask, int[] dstPixelArray, int width, int height, int level, Rect region);

    public static native void controlGreyscale(int[] srcPixelArray, byte[] mask, int[] dstPixelArray, int width, int height, int strength, Rect region);

    /**
     * ToneBase fills d1 with nine values in a fixed order, from brightness to hslHue, so any
     * change to that order must be matched on both sides.
     */
    public static native void controlTone2021(int[] src, int[] dst, int[] d1, int w, int h);

    public static native int convertARGBToYUV(int[] src, byte[] dst, int width, int height, int[] stride);

    public static native int copyInputAlpha(int[] srcAlpha, int[] dstChannelInput, int widthInput, int heightInput);

    /**
     * Takes the region as start and end coordinates rather than a Rect.
     */
    public static native int getAverageLuminance(int[] src, int width, int height, int startx, int starty, int endx, int endy);

    public static native float getColorFulness(int[] src, int width, int height);

    public static native int getExposureStatus(int[] dstPtr, int[] backInfo, int wide, int high);

    public static native int getZoomImage(int[] orgData, int[] imageData, int orgWidth, int orgHeight, int dstWidth, int dstHeight, int cx, int cy);

    public static native int loadHistogram(int[] data, int[] numBins, int width, int height, int numBinsSize);

    /**
     * Passes the region of interest as an int array, not a Rect.
     */
    public static native int runOutfocusInPortraitPreviewWithROI(int[] inColor, int wid, int hei, int[] depthData, int dstWid, int dstHei, int fDegree, int[] roiRect, int out_mv_threshold);

    /**
     * A static synchronized method locks on Engine.class, so this call and runRotateFlip never run
     * at the same time, though both can overlap any unsynchronized call.
     */
    public static native synchronized void runPerspective(int[] sourceBitmap, int[] outputBitmap, int width, int height, float[] matrix);

    /**
     * Has one pixel array and no return value, so any result can only come back through data.
     */
    public static native synchronized void runRotateFlip(int[] data, int w, int h, int angle, int flip, int skip);

    public static native void scaleIntArray(int[] outInt, byte[] resultByte, int outwidth, int outHeight, int rWidth, int rHeight, int scale);

    public static native void updateBufferWithColor(int[] pixel, int width, int height, boolean isSelected, int color);

    public static native int updateColorList(int[] src, int[] backupSrc, int[] outList, int width, int height);

    public static native int updateMaskErase(int[] orgData, int width, int height, int cx, int cy, int size, int prev_x, int prev_y, int round);

    public static native int updateMaskSelect(int[] output, int[] srcPixelArray, boolean[] result, int[] nWidth, boolean[] flag, int _getPixelValue, int value, int dstWidth, int x);

    public static native int updateMaskStyleTransfer(int[] orgData, int width, int height, int cx, int cy, int size, int prev_x, int prev_y, int round);

    static {
        // If the library cannot be loaded, the error is thrown here, and later uses of the class
        // fail because its initialization did not finish.
        System.loadLibrary("photoeditorEngine");
    }
}
