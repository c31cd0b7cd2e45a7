/*
 * Turns a bitmap or ARGB pixel array into a ranked set of dominant colors, and from those derives
 * three-color palettes for a watchface, a fluid pattern and a dot pattern, or snaps one HSV color
 * to a fixed palette. getWatchfaceDominantColors reads the pixels, clusters them with kMeansHsv
 * using band-based cluster groups, re-samples them while the inherited grayscale thresholds are
 * temporarily replaced by this class's own, then drops near-identical HSV entries. Each
 * calculate*Color method then takes the first three entries above a tiny frequency floor, clamps
 * saturation and brightness, pushes apart colors that are too close in RGB, and converts the
 * result to packed color ints. The inherited grayscale thresholds are shared static state, so the
 * save, set and restore around sampling must stay in that order.
 */
package com.sec.iux.lib.color_system.watchface_logic;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sec.iux.lib.color_system.color_extractor.ColorExtractor;
import com.sec.iux.lib.common.utils.color.IUXColorUtils;
import com.sec.iux.lib.common.utils.general.ArrayUtils;

public class WatchfaceColor extends ColorExtractor {
    static final String TAG = "WatchfaceColor";

    /**
     * Passed with the brightness threshold below to IUXColorUtils.checkGrayScaleWithSV by
     * checkGrayscale, and installed as the inherited grayscale thresholds while
     * getWatchfaceDominantColors samples.
     */
    static final float GRAYSCALE_THRESHOLD_SATUATION = 0.12f;
    static final float GRAYSCALE_THRESHOLD_BRIGHTNESS = 0.22f;

    /**
     * Color frequency to calculate general color
     * If color frequency is below this, the color will be ignored for general color
     */
    private static final float COLOR_FREQUENCY_MIN = 0.001f;

    /**
     * Distance ratio given to discardSameHSVFromDominantColors when getWatchfaceDominantColors
     * drops near-duplicate dominant colors.
     */
    public static final float SAME_HSV_THRESHOLD_DISTANCE_RATIO = 0.115f;

    public static int SAME_RGB_THRESHOLD_DISTANCE = 44;

    /**
     * Result of findClosestColorFromColorPalette: hsv is the matched row in Android ranges (hue in
     * degrees, saturation and value 0..1), index is the row number in the table chosen by
     * colorType, and -1 means no row was matched.
     */
    static class ClosestColorResult {
        float[] hsv = null;
        int index = -1;
        ColorType colorType;
    }

    /**
     * Tells which palette table a ClosestColorResult index refers to: MONO_COLOR_TABLE or
     * COLOR_TABLE.
     */
    static enum ColorType {
        MONO, //Monochromatic color
        COLOR, //Full color
    }

    /**
     * Mono-chromatic color palette
     */
    private static final float MONO_COLOR_TABLE[][] = new float[][]{
        // {hue, saturation %, value %},
        {200.0f, 00.0f, 25.0f},
        {200.0f, 07.0f, 55.0f},
        {200.0f, 11.0f, 82.0f},
    };

    /**
     * Full-color palette
     */
    private static final float COLOR_TABLE[][] = new float[][]{
        // {hue, saturation %, value %},
        {000, 85, 87},
        {10, 85, 87},
        {19, 69, 87},
        {20, 85, 87},
        {30, 85, 87},
        {39, 69, 87},
        {40, 85, 87},
        {50, 85, 87},
        {59, 69, 87},
        {60, 85, 87},
        {70, 85, 87},
        {79, 69, 87},
        {100, 85, 87},
        {110, 85, 87},
        {119, 69, 87},
        {140, 85, 87},
        {150, 85, 87},
        {159, 69, 87},
        {160, 85, 87},
        {170, 85, 87},
        {179, 69, 87},
        {180, 85, 87},
        {190, 85, 87},
        {199, 69, 87},
        {200, 85, 87},
        {210, 85, 87},
        {219, 69, 87},
        {220, 85, 87},
        {230, 85, 87},
        {239, 69, 87},
        {260, 85, 87},
        {270, 85, 87},
        {279, 69, 87},
        {280, 85, 87},
        {290, 85, 87},
        {299, 69, 87},
        {300, 85, 87},
        {310, 85, 87},
        {319, 69, 87},
        {320, 85, 87},
        {330, 85, 87},
        {339, 69, 87},
        {340, 85, 87},
        {350, 85, 87},
        {360, 69, 87},
        {000, 85, 73},
        {10, 85, 73},
        {19, 69, 73},
        {20, 85, 73},
        {30, 85, 73},
        {39, 69, 73},
        {40, 85, 73},
        {50, 85, 73},
        {59, 69, 73},
        {60, 85, 73},
        {70, 85, 73},
        {79, 69, 73},
        {100, 85, 73},
        {110, 85, 73},
        {119, 69, 73},
        {140, 85, 73},
        {150, 85, 73},
        {159, 69, 73},
        {160, 85, 73},
        {170, 85, 73},
        {179, 69, 73},
        {180, 85, 73},
        {190, 85, 73},
        {199, 69, 73},
        {200, 85, 73},
        {210, 85, 73},
        {219, 69, 73},
        {220, 85, 73},
        {230, 85, 73},
        {239, 69, 73},
        {260, 85, 73},
        {270, 85, 73},
        {279, 69, 73},
        {280, 85, 73},
        {290, 85, 73},
        {299, 69, 73},
        {300, 85, 73},
        {310, 85, 73},
        {319, 69, 73},
        {320, 85, 73},
        {330, 85, 73},
        {339, 69, 73},
        {340, 85, 73},
        {350, 85, 73},
        {360, 69, 73},
        {000, 85, 63},
        {10, 85, 63},
        {19, 69, 63},
        {20, 85, 63},
        {30, 85, 63},
        {39, 69, 63},
        {40, 85, 63},
        {50, 85, 63},
        {59, 69, 63},
        {60, 85, 63},
        {70, 85, 63},
        {79, 69, 63},
        {100, 85, 63},
        {110, 85, 63},
        {119, 69, 63},
        {140, 85, 63},
        {150, 85, 63},
        {159, 69, 63},
        {160, 85, 63},
        {170, 85, 63},
        {179, 69, 63},
        {180, 85, 63},
        {190, 85, 63},
        {199, 69, 63},
        {200, 85, 63},
        {210, 85, 63},
        {219, 69, 63},
        {220, 85, 63},
        {230, 85, 63},
        {239, 69, 63},
        {260, 85, 63},
        {270, 85, 63},
        {279, 69, 63},
        {280, 85, 63},
        {290, 85, 63},
        {299, 69, 63},
        {300, 85, 63},
        {310, 85, 63},
        {319, 69, 63},
        {320, 85, 63},
        {330, 85, 63},
        {339, 69, 63},
        {340, 85, 63},
        {350, 85, 63},
        {360, 69, 63},
        {000, 85, 55},
        {10, 85, 55},
        {19, 69, 55},
        {20, 85, 55},
        {30, 85, 55},
        {39, 69, 55},
        {40, 85, 55},
        {50, 85, 55},
        {59, 69, 55},
        {60, 85, 55},
        {70, 85, 55},
        {79, 69, 55},
        {100, 85, 55},
        {110, 85, 55},
        {119, 69, 55},
        {140, 85, 55},
        {150, 85, 55},
        {159, 69, 55},
        {160, 85, 55},
        {170, 85, 55},
        {179, 69, 55},
        {180, 85, 55},
        {190, 85, 55},
        {199, 69, 55},
        {200, 85, 55},
        {210, 85, 55},
        {219, 69, 55},
        {220, 85, 55},
        {230, 85, 55},
        {239, 69, 55},
        {260, 85, 55},
        {270, 85, 55},
        {279, 69, 55},
        {280, 85, 55},
        {290, 85, 55},
        {299, 69, 55},
        {300, 85, 55},
        {310, 85, 55},
        {319, 69, 55},
        {320, 85, 55},
        {330, 85, 55},
        {339, 69, 55},
        {340, 85, 55},
        {350, 85, 55},
        {360, 69, 55},
        {000, 85, 45},
        {10, 85, 45},
        {19, 69, 45},
        {20, 85, 45},
        {30, 85, 45},
        {39, 69, 45},
        {40, 85, 45},
        {50, 85, 45},
        {59, 69, 45},
        {60, 85, 45},
        {70, 85, 45},
        {79, 69, 45},
        {100, 85, 45},
        {110, 85, 45},
        {119, 69, 45},
        {140, 85, 45},
        {150, 85, 45},
        {159, 69, 45},
        {160, 85, 45},
        {170, 85, 45},
        {179, 69, 45},
        {180, 85, 45},
        {190, 85, 45},
        {199, 69, 45},
        {200, 85, 45},
        {210, 85, 45},
        {219, 69, 45},
        {220, 85, 45},
        {230, 85, 45},
        {239, 69, 45},
        {260, 85, 45},
        {270, 85, 45},
        {279, 69, 45},
        {280, 85, 45},
        {290, 85, 45},
        {299, 69, 45},
        {300, 85, 45},
        {310, 85, 45},
        {319, 69, 45},
        {320, 85, 45},
        {330, 85, 45},
        {339, 69, 45},
        {340, 85, 45},
        {350, 85, 45},
        {360, 69, 45},
        {000, 85, 30},
        {10, 85, 30},
        {19, 69, 30},
        {20, 85, 30},
        {30, 85, 30},
        {39, 69, 30},
        {40, 85, 30},
        {50, 85, 30},
        {59, 69, 30},
        {60, 85, 30},
        {70, 85, 30},
        {79, 69, 30},
        {100, 85, 30},
        {110, 85, 30},
        {119, 69, 30},
        {140, 85, 30},
        {150, 85, 30},
        {159, 69, 30},
        {160, 85, 30},
        {170, 85, 30},
        {179, 69, 30},
        {180, 85, 30},
        {190, 85, 30},
        {199, 69, 30},
        {200, 85, 30},
        {210, 85, 30},
        {219, 69, 30},
        {220, 85, 30},
        {230, 85, 30},
        {239, 69, 30},
        {260, 85, 30},
        {270, 85, 30},
        {279, 69, 30},
        {280, 85, 30},
        {290, 85, 30},
        {299, 69, 30},
        {300, 85, 30},
        {310, 85, 30},
        {319, 69, 30},
        {320, 85, 30},
        {330, 85, 30},
        {339, 69, 30},
        {340, 85, 30},
        {350, 85, 30},
        {360, 69, 30},
        {000, 85, 15},
        {10, 85, 15},
        {19, 69, 15},
        {20, 85, 15},
        {30, 85, 15},
        {39, 69, 15},
        {40, 85, 15},
        {50, 85, 15},
        {59, 69, 15},
        {60, 85, 15},
        {70, 85, 15},
        {79, 69, 15},
        {100, 85, 15},
        {110, 85, 15},
        {119, 69, 15},
        {140, 85, 15},
        {150, 85, 15},
        {159, 69, 15},
        {160, 85, 15},
        {170, 85, 15},
        {179, 69, 15},
        {180, 85, 15},
        {190, 85, 15},
        {199, 69, 15},
        {200, 85, 15},
        {210, 85, 15},
        {219, 69, 15},
        {220, 85, 15},
        {230, 85, 15},
        {239, 69, 15},
        {260, 85, 15},
        {270, 85, 15},
        {279, 69, 15},
        {280, 85, 15},
        {290, 85, 15},
        {299, 69, 15},
        {300, 85, 15},
        {310, 85, 15},
        {319, 69, 15},
        {320, 85, 15},
        {330, 85, 15},
        {339, 69, 15},
        {340, 85, 15},
        {350, 85, 15},
        {360, 69, 15},
    };

    /**
     * Calculates dominate colors
     * @param rgbArray argb array
     * @return returns an array of ColorExtractor.DominantColorResult objects
     */
    public static DominantColorResult[] calculateDominantColors(int[] rgbArray) {
        // A fresh cluster group is built on every call, so no clustering state carries over
        // between calls.
        ColorClusterGroup[] clusterGroup = makeClusterGroupColorBandBased4();
        DominantColorResult[] dominantColorResult = kMeansHsv(rgbArray, clusterGroup);
        return dominantColorResult;
    }

    /**
     * Calculates dominate colors
     * @param bmp bitmap
     * @return returns an array of ColorExtractor.DominantColorResult objects
     */
    public static DominantColorResult[] calculateDominantColors(Bitmap bmp) {
        // Same pipeline as the array overload, with kMeansHsv reading the bitmap itself.
        ColorClusterGroup[] clusterGroup = makeClusterGroupColorBandBased4();
        DominantColorResult[] dominantColorResult = kMeansHsv( bmp, clusterGroup);
        return dominantColorResult;
    }

    /**
     * return HSV with brightness rounded to fixed levels.
     */
    public static float[] getPrefixedHSV(float[] in) {
        // Expects Android HSV, with value in 0..1, and returns a new array, so the input is not
        // modified and callers may reuse it as scratch.
        float[] out = new float[3];

        out[0] = in[0]; //hue

        // volume 0~25 -> +15, 25~40 -> 30, 40~50 -> 45, 50~60 -> 55, 60~70 -> 65, 70~80 -> 75, 80~100 -> 85
        float vol = (in[2] * 100.0f);
        // Values up to 25% are raised by 15 rather than snapped, so 0.10 becomes 25 and 0.20
        // becomes 35, while 0.33 snaps to 30 and 0.90 to 85.
        if (vol <= 25) vol += 15.0f;
        else if (vol <= 40) vol = 30.0f;
        else if (vol <= 50) vol = 45.0f;
        else if (vol <= 60) vol = 55.0f;
        else if (vol <= 70) vol = 65.0f;
        else if (vol <= 80) vol = 75.0f;
        else vol = 85.0f;

        // Brings the percent value back to the 0..1 range that Color.HSVToColor expects.
        out[2] = vol * 0.01f;   //brightness [0~1]
        out[1] = in[1];         //saturation
        return out;
    }

    /**
     * Returns null for a null bitmap; otherwise all pixels are read row by row, with stride equal
     * to the width, into one w*h array that serves both the clustering and the re-sampling step.
     */
    public static DominantColorResult[] getWatchfaceDominantColors(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        // These clusters are only a starting point; sampleColorsWithBias below replaces them.
        DominantColorResult[] dominantColorResult = calculateDominantColors(pixels);

        // sample with the watchface grayscale thresholds, then restore the previous ones
        float satThs = getSaturationThresholdForGrayscale();
        // The current thresholds are saved first so the global grayscale settings are put back
        // unchanged after the watchface-specific sampling.
        float briThs = getBrightnessThresholdForGrayscale();
        setSaturationThresholdForGrayscale(GRAYSCALE_THRESHOLD_SATUATION);
        setBrightnessThresholdForGrayscale(GRAYSCALE_THRESHOLD_BRIGHTNESS);
        // The grayscale thresholds set just above are in effect only for this call, and the next
        // two lines restore them.
        dominantColorResult = sampleColorsWithBias(pixels, dominantColorResult, new float[] {0.0f, 0.15f, 0.07f} );
        setSaturationThresholdForGrayscale(satThs);
        setBrightnessThresholdForGrayscale(briThs);

        int size = dominantColorResult.length;
        // Copies references into a new array, so the discard below works on this array; the
        // DominantColorResult objects themselves are shared, not cloned.
        DominantColorResult[] mono = new DominantColorResult[size];
        for(int i=0;i<size;i++) {
            mono[i] = dominantColorResult[i];
        }

        // Operates in place on mono, which is then returned.
        discardSameHSVFromDominantColors(mono, SAME_HSV_THRESHOLD_DISTANCE_RATIO, false);

        return mono;
    }

    /**
     * Gets 3 general colors for watchface
     * @param dominantColors dominant colors result
     * @return return an array of 3 colors
     */
    public static int[] calculateGeneralWatchfaceColor(DominantColorResult[] dominantColors) {
        // The in-place reordering below is applied to the array returned by
        // getCopiedDominantColorArray rather than to the argument.
        DominantColorResult[] cdc = getCopiedDominantColorArray(dominantColors);
        int colorCount = 3;
        // Puts colorful entries with at least 5% share ahead of grayscale ones, so the first three
        // slots favour real colors.
        arrangeColorArrayColorColorBased(cdc, 0.05f);

        // Reads entries 0 to 2 directly, so the input needs at least three entries or an
        // ArrayIndexOutOfBoundsException is thrown; an entry at or below 0.001 share is replaced
        // by entry 0.
        float[][] hsvArray = aboveMinimumPercentage(cdc, colorCount, COLOR_FREQUENCY_MIN);

        // Clamping happens before de-duplication, so avoidSameColor may still move saturation or
        // brightness past these limits.
        cutLowHighSB(hsvArray);
        // An RGB distance of 30 is compared as its square, 900; each shift step moves hue by 3
        // degrees, saturation by 0.025 and value by 0.08.
        avoidSameColor(hsvArray, 30, new float[] {3, 0.025f, 0.08f});

        // hsvArray always has three rows here, matching this fixed size.
        int[] color = new int[3];
        for (int i = 0; i < hsvArray.length; ++i) {
            color[i] = Color.HSVToColor(hsvArray[i]);
        }
        return color;
    }

    /**
     * Same selection as the dot pattern without the colorful-first reordering, followed by a
     * reorder of the three slots for the fluid background.
     */
    public static int[] calculateFluidPatternColor(DominantColorResult[] dominantColors) {
        DominantColorResult[] cdc = getCopiedDominantColorArray(dominantColors);

        //fitting number of array
        float[][] hsvArray = aboveMinimumPercentage(cdc, 3, COLOR_FREQUENCY_MIN);
        cutLowHighSB(hsvArray);
        avoidSameColor(hsvArray, 30, new float[] {3, 0.025f, 0.08f});

        //swap background low/high
        float[] tmp = hsvArray[0];
        // Swapping slots 0 and 1 puts the second dominant color into the first background
        // position.
        hsvArray[0] = hsvArray[1];
        hsvArray[1] = tmp;

        // Makes slot 0 at least as bright as slot 2: with values {0.40, 0.60, 0.70} after the
        // first swap, 0.40 - 0.70 < 0, so the result is {0.70, 0.60, 0.40}.
        if (hsvArray[0][2] - hsvArray[2][2] < 0) {
            float[] tmp2 = hsvArray[0];
            hsvArray[0] = hsvArray[2];
            hsvArray[2] = tmp2;
        }

        int[] color = new int[3];
        for (int i = 0; i < hsvArray.length; ++i) {
            color[i] = Color.HSVToColor(hsvArray[i]);
        }
        return color;
    }

    /**
     * Same as calculateGeneralWatchfaceColor except that grayscale entries are not moved behind
     * colorful ones, so ranking alone decides the slots.
     */
    public static int[] calculateDotPatternColor(DominantColorResult[] dominantColors) {
        DominantColorResult[] cdc = getCopiedDominantColorArray(dominantColors);
        //fitting number of array
        float[][] hsvArray = aboveMinimumPercentage(cdc, 3, COLOR_FREQUENCY_MIN);
        cutLowHighSB(hsvArray);
        avoidSameColor(hsvArray, 30, new float[] {3, 0.025f, 0.08f});

        int[] color = new int[3];
        for (int i = 0; i < hsvArray.length; ++i) {
            color[i] = Color.HSVToColor(hsvArray[i]);
        }
        return color;

    }

    /**
     * Always uses this class's fixed constants, not the adjustable thresholds inherited from
     * ColorExtractor.
     */
    public static boolean checkGrayscale(float[] hsv) {
        return IUXColorUtils.checkGrayScaleWithSV(hsv, GRAYSCALE_THRESHOLD_SATUATION, GRAYSCALE_THRESHOLD_BRIGHTNESS);
    }

    /*******************************************************************************************
     * Package type methods
     *******************************************************************************************/
    /**
     * For each grayscale entry above thPercentage, moves the next colorful entry
     * above thPercentage into its position.
     */
    static void arrangeColorArrayColorColorBased(DominantColorResult[] dominantColors, float thPercentage) {
        // cHsv is a scratch buffer reused for every conversion in both loops.
        float[] cHsv = new float[3];
        for (int i = 0; i < dominantColors.length; ++i) {
            // The outer walk stops at the first entry below the threshold, so entries after it are
            // never treated as slots to fill even if they are above it.
            if (dominantColors[i].percentage < thPercentage) {
                //ignore dominantColors below thPercentage
                break;
            }
            Color.colorToHSV(dominantColors[i].color, cHsv);

            if (checkGrayscale(cHsv)) {
                // Unlike the outer loop, the search skips low entries and keeps looking further
                // down.
                for (int j = i + 1;j < dominantColors.length; ++j) {
                    if (dominantColors[j].percentage < thPercentage) {
                        //ignore dominantColors below thPercentage
                        continue;
                    }
                    Color.colorToHSV(dominantColors[j].color, cHsv);
                    if (!checkGrayscale(cHsv)) {
                        // change position of dominant colors
                        ArrayUtils.arrayChangePos(dominantColors, j, i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same selection as aboveMinimumPercentage, but each chosen color's brightness is snapped by
     * getPrefixedHSV.
     */
    static float[][] getAdjustedColorAboveMinimumPercentage(DominantColorResult[] dominantColors, int colorCount, float thPercentage) {
        float[] hsv = new float[3];
        float[][] out = new float[colorCount][];

        for (int i = 0;i < colorCount; ++i) {
            out[i] = new float[3];
            // The comparison is strict, so an entry whose share equals the threshold also falls
            // back to entry 0.
            DominantColorResult cdc = (dominantColors[i].percentage > thPercentage) ? dominantColors[ i ] : dominantColors[ 0 ];
            Color.colorToHSV(cdc.color, hsv);
            // getPrefixedHSV returns a new array, so the rows never alias the shared hsv scratch
            // buffer.
            out[ i ] = getPrefixedHSV(hsv);
        }
        return out;
    }

    static float[][] aboveMinimumPercentage(DominantColorResult[] dominantColors, int colorCount, float thPercentage) {
        float[][] out = new float[colorCount][];
        for (int i = 0;i < colorCount; ++i) {
            // Falling back to entry 0 can give several rows the same color; avoidSameColor is run
            // afterwards to separate them.
            DominantColorResult cdc = (dominantColors[ i ].percentage > thPercentage) ? dominantColors[ i ] : dominantColors[ 0 ];
            out[ i ] = IUXColorUtils.getHSVFromColor(cdc.color);
        }
        return out;
    }

    /**
     * Shifts colors that are within the threshold distance of an earlier color
     *
     * @param hsvArray
     */
    static void avoidSameColor(float[][] hsvArray, int rgbSquare2Threshold) {
        // Uses default steps of 10 degrees hue, 0.05 saturation and 0.05 value.
        avoidSameColor(hsvArray, rgbSquare2Threshold, new float[] {10, 0.05f, 0.05f});
    }

    /**
     * Shifts colors that are within the threshold distance of an earlier color
     *
     * @param hsvArray
     */
    static void avoidSameColor(float[][] hsvArray, int rgbSquare2Threshold, float[] step) {
        // Modifies hsvArray in place: each row is compared, as an RGB color, with every earlier
        // accepted row and shifted step by step until it is at least the threshold distance from
        // all of them.
        float oStepH = step[0];
        float oStepS = step[1];
        float oStepV = step[2];

        int[] hsvColorArray  = new int[hsvArray.length];
        for (int i = 0; i < hsvArray.length; ++i)
        {
            float stepH = oStepH;
            float stepS = oStepS;
            float stepV = oStepV;

            // Saturation above 0.75 is stepped downward instead of upward, so repeated steps move
            // it away from the top of the range.
            if (hsvArray[i][1] > 0.75f) {
                stepS *= -1;// saturation
            }
            // Brightness above 0.75 is likewise stepped downward.
            if (hsvArray[i][2] > 0.75f) {
                stepV *= -1;
            }
            // A grayscale row is shifted only in value, so it stays gray while moving apart.
            if (checkGrayscale(hsvArray[i])) {
                stepH = 0.0f;
                stepS = 0.0f;
            }

            int color = Color.HSVToColor(hsvArray[i]);
            for (int j = 0; j < i; ++j) {
                boolean shifted = false;
                // Example with the steps passed by the calculate* methods: a row too close to row
                // 0 gains 3 degrees hue, 0.025 saturation and 0.08 value per pass until the
                // squared RGB distance reaches 900.
                while (IUXColorUtils.colorDistance_rgb_sqaure2(color, hsvColorArray[j]) < rgbSquare2Threshold * rgbSquare2Threshold){
                    hsvArray[i][0] += stepH;
                    // Hue wraps to stay within [0, 360), for negative steps as well as positive
                    // ones.
                    if (hsvArray[i][0] >= 360.0f) {
                        hsvArray[i][0] -= 360.0f;
                    }
                    else if (hsvArray[i][0] < 0.0f) {
                        hsvArray[i][0] += 360.0f;
                    }
                    hsvArray[i][1] += stepS; // saturation
                    hsvArray[i][2] += stepV;
                    color = Color.HSVToColor(hsvArray[i]);
                    shifted = true;
                }
                // A shift away from row j can land close to an earlier row, so after any shift the
                // scan restarts from row 0 (j becomes 0 after the loop increment).
                if (shifted) {
                    // recheck every earlier entry against the shifted color
                    j = -1;
                }
            }
            // The final color is stored so later rows are compared against the shifted value, not
            // the original.
            hsvColorArray[i] = color;
        }
    }

    /**
     * Clamps saturation to [0, 0.85] and brightness to [0.25, 0.85].
     */
    static void cutLowHighSB(float[][] hsvArray) {
        // Hue is left untouched; for example saturation 0.95 becomes 0.85 and brightness 0.10
        // becomes 0.25.
        for (int i = 0; i < hsvArray.length; ++i) {
            hsvArray[i][1] = Math.max(Math.min(hsvArray[i][1], 0.85f), 0.0f);// saturation
            hsvArray[i][2] = Math.max(Math.min(hsvArray[i][2], 0.85f), 0.25f);
        }
    }

    /**
    * find the closest color in the mono or full-color palette.
    */
    public static ClosestColorResult findClosestColorFromColorPalette(float[] hsv) {
        ClosestColorResult ret = new ClosestColorResult();
        float table[][];
        float coefficient[];
        // The grayscale test picks the table: gray inputs are matched only against the mono rows
        // and colored inputs only against the full-color rows.
        if (checkGrayscale(hsv)) {
            // mono
            table = MONO_COLOR_TABLE;
            // The mono table gets a zero hue coefficient, while the full-color table gets a large
            // hue coefficient and small ones for saturation and value, which are given in percent.
            coefficient = new float[] { 0, 1, 1 };
            ret.colorType = ColorType.MONO;
        } else {
            // color
            table = COLOR_TABLE;
            coefficient = new float[] { 30, 0.01f, 0.01f };
            ret.colorType = ColorType.COLOR;
        }

        // Saturation and value are scaled to percent so the target uses the same units as the
        // table rows.
        float[] target = { hsv[0], hsv[1] * 100, hsv[2] * 100 };
        double distance;
        double minDistance = Double.MAX_VALUE;
        for (int i = 0; i < table.length; i++) {
            // to find closest color
            distance = IUXColorUtils.colorDistance_hsv_square2(table[i], target,  coefficient);
            // The strict comparison keeps the earliest row when two rows tie.
            if (distance < minDistance) {
                minDistance = distance;
                ret.index = i;
            }
        }

        // The index stays -1 only if no distance is below Double.MAX_VALUE, for example when every
        // distance is NaN, since NaN never compares less.
        if(ret.index == -1) return null;
        // The chosen row is converted back from percent to the 0..1 range used by Android HSV.
        ret.hsv = new float[] { table[ret.index][0], table[ret.index][1]* 0.01f, table[ret.index][2]* 0.01f };

        return ret;
    }
}
