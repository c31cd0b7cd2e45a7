/*
 * Derives up to three display colors for a watch face from a wallpaper bitmap, building on the
 * k-means HSV clustering inherited from ColorExtractorV2. getWatchfaceDominantColors reads the
 * pixels, clusters them, passes the clusters through sampleColorsWithBias with this class's
 * grayscale limits installed for a moment, and drops near-duplicate HSV entries. Its unit array
 * then feeds calculateGeneralWatchfaceColor, calculateFluidPatternColor or
 * calculateDotPatternColor, which share one pipeline: take the top three units, clamp saturation
 * and brightness, push colors apart in RGB, and convert to ARGB ints.
 * findClosestColorFromColorPalette separately snaps an HSV color to the nearest entry of a fixed
 * grayscale or chromatic palette.
 */
package com.sec.iux.lib.color_system.watchface_logic;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sec.iux.lib.color_system.color_extractor.ColorExtractorV2;
import com.sec.iux.lib.common.utils.color.IUXColorUtils;
import com.sec.iux.lib.common.utils.general.ArrayUtils;

public class WatchfaceColorV2 extends ColorExtractorV2{
    static final String TAG = "WatchfaceColor";

    /**
     * These two limits back checkGrayscale, and getWatchfaceDominantColors also writes them into
     * the base class's shared grayscale thresholds while it samples, so changing them affects both
     * grouping and palette lookup.
     */
    static public final float GRAYSCALE_THRESHOLD_SATUATION = (float) 0.12;
    static public final float GRAYSCALE_THRESHOLD_BRIGHTNESS = (float) 0.22;
    /**
     * Passed as the distance ratio to discardSameHSVFromDominantColors at the end of
     * getWatchfaceDominantColors.
     */
    static public final float SAME_HSV_THRESHOLD_DISTANCE_RATIO = (float) 0.115;
    static public int SAME_RGB_THRESHOLD_DISTANCE = 44;

    public static ColorExtractorV2.DominantColorResult calculateDominantColors(int[] bitmapPixels){
        ClusterGroup dominantColorUnitGroup = ColorExtractorV2.makeClusterGroupColorBandBasedFromHueInterval(36);
        return ColorExtractorV2.kMeansHsv(bitmapPixels, dominantColorUnitGroup);
    }

    /**
     * Same as the pixel-array overload, with the same hue interval of 36, but hands the Bitmap
     * straight to kMeansHsv.
     */
    public static ColorExtractorV2.DominantColorResult calculateDominantColors(Bitmap bitmap){
        ClusterGroup dominantColorUnitGroup = ColorExtractorV2.makeClusterGroupColorBandBasedFromHueInterval(36);
        return ColorExtractorV2.kMeansHsv(bitmap, dominantColorUnitGroup);
    }

    /**
     * Hue and saturation pass through unchanged; the input is cloned, so the caller's array is not
     * modified.
     */
    public static float[] getPrefixedHSV(float[] hsv){
        float[] out = hsv.clone();
        float v = hsv[2]*100;
        // Only the lowest band is lifted rather than fixed, so it stays graded from 15 to 40; e.g.
        // V 0.20 gives 20+15=35, returned as 0.35, V 0.47 lands in the 40-50 band and becomes
        // 0.45, and anything above 80 becomes 0.85.
        if(v <=25) v +=15;
        else if(v <=40) v = 30;
        else if(v <=50) v = 45;
        else if(v <=60) v = 55;
        else if(v <=70) v = 65;
        else if(v <=80) v = 75;
        else v = 85;
        out[2] = v*0.01f;
        return out;
    }

    public static DominantColorResult getWatchfaceDominantColors(Bitmap wp_bm)
    {
        // A null bitmap yields null instead of an exception, so callers must check the result.
        if (null == wp_bm)
            return null;

        int width = wp_bm.getWidth();
        int height = wp_bm.getHeight();
        // Holds every pixel row by row with a stride of width; the same array is reused for
        // clustering and for sampling.
        int[] bitmapPixels = new int[width * height];
        wp_bm.getPixels(bitmapPixels, 0, width, 0, 0, width, height);

        DominantColorResult dcr = calculateDominantColors(bitmapPixels);

        // The setters below change thresholds shared by every caller of the base class, so the
        // previous values are saved here and put back right after sampling.
        float origin_sThres = getSaturationThresholdForGrayscale();
        float origin_bThres = getBrightnessThresholdForGrayscale();

        setSaturationThresholdForGrayscale(GRAYSCALE_THRESHOLD_SATUATION);
        setBrightnessThresholdForGrayscale(GRAYSCALE_THRESHOLD_BRIGHTNESS);

        // The sampled units replace the clustered ones in dcr before duplicates are discarded.
        DominantColorResult.DominantColorUnit[] sample = sampleColorsWithBias(bitmapPixels, dcr.dominantColorUnitGroup,  new float[]{0, 0.15f, 0.07f});
        dcr.dominantColorUnitGroup = sample;

        setSaturationThresholdForGrayscale(origin_sThres);
        setBrightnessThresholdForGrayscale(origin_bThres);

        // Duplicates are removed from a copy, which is the object returned.
        DominantColorResult copy = DominantColorResult.copy(dcr);
        ColorExtractorV2.discardSameHSVFromDominantColors(copy, SAME_HSV_THRESHOLD_DISTANCE_RATIO,false);

        return copy;
    }

    /**
     * Expects at least three units, because aboveMinimumPercentage reads indexes 0 to 2 directly
     * and substitutes unit 0 only for low percentages, not for missing units.
     */
    public static int[] calculateGeneralWatchfaceColor(DominantColorResult.DominantColorUnit[] dominantColorUnits)
    {
        // Copying as arrangeColorArrayColorColorBased changes dominantColorUnits
        DominantColorResult.DominantColorUnit[] dominantColorUnitsCopy = DominantColorResult.copy(dominantColorUnits);

        // Among units with a percentage of at least 0.05, chromatic colors are moved ahead of
        // grayscale ones, so grayscale only fills the leading slots when no chromatic unit
        // remains.
        arrangeColorArrayColorColorBased(dominantColorUnitsCopy, 0.05F);

        // Max 3 colors, units at or below 0.001 percentage fall back to the first one
        float[][] hsvArray = aboveMinimumPercentage(dominantColorUnitsCopy, 3, 0.001F);

        cutLowHighSB(hsvArray);
        // Threshold 30 is an RGB distance; each step turns hue by 3 degrees and moves saturation
        // by 0.025 and brightness by 0.08.
        avoidSameColor(hsvArray, 30, new float[] {3,0.025f,0.08f});

        // The length 3 matches the maximum passed to aboveMinimumPercentage; changing one without
        // the other breaks the loop below.
        int[] colorArray = new int[3];

        for (int i = 0; i < hsvArray.length; i++) {
            colorArray[i] = Color.HSVToColor(hsvArray[i]);
        }

        return colorArray;
    }

    /**
     * Same pipeline as calculateDotPatternColor without the chromatic-first reordering, followed
     * by a reorder of the three colors.
     */
    public static int[] calculateFluidPatternColor(DominantColorResult.DominantColorUnit[] dominantColorUnits)
    {
        float[][] hsvArray = aboveMinimumPercentage(DominantColorResult.copy(dominantColorUnits), 3, 0.001f);

        cutLowHighSB(hsvArray);
        avoidSameColor(hsvArray, 30, new float[] {3,0.025f,0.08f});

        //swap first and second colors
        float[] hsvSwap = hsvArray[0];
        // Worked example with brightness values 0.3, 0.4, 0.7: after this swap they are 0.4, 0.3,
        // 0.7.
        hsvArray[0] = hsvArray[1];
        hsvArray[1] = hsvSwap;

        //the third color goes first if it is brighter
        if(hsvArray[0][2] - hsvArray[2][2]<0){
            hsvSwap = hsvArray[0];
            hsvArray[0] = hsvArray[2];
            hsvArray[2] = hsvSwap;
        }


        int[] colorArray = new int[3];

        for (int i = 0; i < hsvArray.length; i++) {
            colorArray[i] = Color.HSVToColor(hsvArray[i]);
        }

        return colorArray;
    }

    /**
     * The output order follows the incoming unit order, since no reordering step runs here.
     */
    public static int[] calculateDotPatternColor(DominantColorResult.DominantColorUnit[] dominantColorUnits)
    {
        float[][] hsvArray = aboveMinimumPercentage(DominantColorResult.copy(dominantColorUnits), 3, 0.001f);

        cutLowHighSB(hsvArray);
        avoidSameColor(hsvArray, 30, new float[] {3,0.025f,0.08f});

        int[] colorArray = new int[3];

        for (int i = 0; i < hsvArray.length; i++) {
            colorArray[i] = Color.HSVToColor(hsvArray[i]);
        }

        return colorArray;
    }

    /**
     * Always uses this class's fixed limits, not whatever values the base-class setters currently
     * hold.
     */
    public static boolean checkGrayscale(float[] hsv){
        return IUXColorUtils.checkGrayScaleWithSV(hsv, GRAYSCALE_THRESHOLD_SATUATION, GRAYSCALE_THRESHOLD_BRIGHTNESS);
    }

    /*  for each grayscale unit above the minimum percentage, the next non-grayscale unit
        above the minimum percentage is moved to its position
    */
    public static void arrangeColorArrayColorColorBased(DominantColorResult.DominantColorUnit[] dominantColorUnits, float minimumPercentitle){
        float[] hsv = new float[3];
        for (int i = 0; i < dominantColorUnits.length; i++) {
            // The outer scan stops at the first unit below the minimum, so no later index becomes
            // a target position, while the inner search only skips low units with continue.
            if (dominantColorUnits[i].percentage < minimumPercentitle)
                break;

            // One buffer is reused; each colorToHSV overwrites it, which is safe because only the
            // grayscale test reads it.
            Color.colorToHSV(dominantColorUnits[i].color, hsv);

            if (checkGrayscale(hsv)==true) {
                for (int j = i+1; j < dominantColorUnits.length; j++) {
                    if (dominantColorUnits[j].percentage < minimumPercentitle)
                        continue;
                    Color.colorToHSV(dominantColorUnits[j].color, hsv);

                    if (checkGrayscale(hsv) == false) {
                        ArrayUtils.arrayChangePos(dominantColorUnits, j, i);
                        break;
                    }
                }
            }
        }
    }

    //adjust value to discrete interval for later adjust function
    static float[][] getAdjustedColorAboveMinimumPercentage(DominantColorResult.DominantColorUnit[] dominantColorUnits, int maximum, float minimumPercentitle){
        float[] hsv = new float[3];
        float[][] hsvArray = new float[maximum][];

        DominantColorResult.DominantColorUnit dmu;

        // Like aboveMinimumPercentage, but each brightness is snapped through getPrefixedHSV.
        for (int i = 0; i < maximum; i++) {
            dmu = (dominantColorUnits[i].percentage > minimumPercentitle)? dominantColorUnits[i] : dominantColorUnits[0];

            hsvArray[i] = new float[3];
            Color.colorToHSV(dmu.color, hsv);

            // Reusing the single hsv buffer works only because getPrefixedHSV returns a clone;
            // without it all rows would share one array.
            hsvArray[i] = getPrefixedHSV(hsv);
        }
        return hsvArray;
    }

    /**
     * Unit 0 is used as the fallback whatever its own percentage, and the array must hold at least
     * maximum units.
     */
    public static float[][] aboveMinimumPercentage(DominantColorResult.DominantColorUnit[] dominantColorUnits, int maximum, float minimumPercentitle){

        DominantColorResult.DominantColorUnit dmu;
        float[][] hsvArray = new float[maximum][];

        for (int i = 0; i < maximum; i++) {
            // The test is strictly greater than; e.g. percentages 0.6, 0.3, 0.0005 with a minimum
            // of 0.001 give the colors of units 0, 1 and 0.
            dmu = (dominantColorUnits[i].percentage > minimumPercentitle)? dominantColorUnits[i] : dominantColorUnits[0];
            hsvArray[i] = IUXColorUtils.getHSVFromColor(dmu.color);
        }
        return hsvArray;
    }

    public static void avoidSameColor(float[][] hsvArray, int threshold)
    {
        // Default step: 10 degrees of hue and 0.05 of saturation and brightness per step.
        avoidSameColor(hsvArray, threshold, new float[] {10,0.05f,0.05f});
    }

    public static void avoidSameColor(float[][] hsvArray, int threshold, float[] adjustRate)
    {
        int[] rgbArray = new int[hsvArray.length];

        float vDir = -1, sDir=1, scratchFactor = 1;
        // Squared once so it can be compared directly with the value from
        // colorDistance_rgb_sqaure2; 30 becomes 900.
        threshold = threshold * threshold;

        for (int i = 0; i < hsvArray.length; i++) {
            // Directions are set from the starting values and do not flip during shifting: above
            // 0.75 the value decreases, otherwise it increases.
            sDir = (hsvArray[i][1]>0.75f)? -1 : 1;
            vDir = (hsvArray[i][2]>0.75f)? -1 : 1;
            // For grayscale colors the factor is zero, so hue and saturation stay put and only
            // brightness moves.
            scratchFactor = (checkGrayscale(hsvArray[i]))? 0: 1;
            rgbArray[i] = Color.HSVToColor(hsvArray[i]);

            //shift the color until it is far enough in RGB from each previous color
            for (int f = 0; f < i; f++) {
                boolean shifted = false;
                while( IUXColorUtils.colorDistance_rgb_sqaure2(rgbArray[i], rgbArray[f]) < threshold )
                {
                    hsvArray[i][0]+= adjustRate[0] * scratchFactor;
                    // Keeps hue within 0 up to 360.
                    if (hsvArray[i][0] >= 360) hsvArray[i][0] -= 360;
                    else if (hsvArray[i][0] < 0) hsvArray[i][0] += 360;

                    hsvArray[i][1]+= adjustRate[1] * sDir * scratchFactor;
                    hsvArray[i][2]+= adjustRate[2] * vDir;

                    rgbArray[i] = Color.HSVToColor(hsvArray[i]);
                    shifted = true;
                }
                if (shifted) {
                    // recheck every earlier color against the shifted color
                    f = -1;
                }
            }
        }
    }

    /**
     * Works in place; e.g. saturation 0.95 becomes 0.85 and brightness 0.1 becomes 0.25, so
     * brightness always ends between 0.25 and 0.85.
     */
    public static void cutLowHighSB(float[][] hsvArray)
    {
        for (int i = 0; i < hsvArray.length; i++) {
            hsvArray[i][1] = Math.max(Math.min(hsvArray[i][1], 0.85f), 0);
            hsvArray[i][2] = Math.max(Math.min(hsvArray[i][2], 0.85f), 0.25f);
        }
    }

    /**
     * index stays -1 and hsv stays null until a table entry is matched.
     */
    static class ClosestColorResult {
        ColorType colorType;
        float[] hsv = null;
        int index = -1;
    }

    /**
     * Entries are hue in degrees with saturation and value as 0-100 percentages, matching the
     * scaling in findClosestColorFromColorPalette.
     */
    private static final float[][] MONO_COLOR_TABLE = {
            {200,0,25}, {200,7,55}, {200,11,82},
    };

    /**
     * Seven rows repeat the same hue and saturation list at falling brightness (87, 73, 63, 55,
     * 45, 30, 15); entry order matters because ties keep the earlier index.
     */
    private static final float[][] COLOR_TABLE = {
            {0,85,87}, {10,85,87}, {19,69,87}, {20,85,87}, {30,85,87}, {39,69,87}, {40,85,87}, {50,85,87}, {59,69,87}, {60,85,87}, {70,85,87}, {79,69,87}, {100,85,87}, {110,85,87}, {119,69,87}, {140,85,87}, {150,85,87}, {159,69,87}, {160,85,87}, {170,85,87}, {179,69,87}, {180,85,87}, {190,85,87}, {199,69,87}, {200,85,87}, {210,85,87}, {219,69,87}, {220,85,87}, {230,85,87}, {239,69,87}, {260,85,87}, {270,85,87}, {279,69,87}, {280,85,87}, {290,85,87}, {299,69,87}, {300,85,87}, {310,85,87}, {319,69,87}, {320,85,87}, {330,85,87}, {339,69,87}, {340,85,87}, {350,85,87}, {360,69,87},
            {0,85,73}, {10,85,73}, {19,69,73}, {20,85,73}, {30,85,73}, {39,69,73}, {40,85,73}, {50,85,73}, {59,69,73}, {60,85,73}, {70,85,73}, {79,69,73}, {100,85,73}, {110,85,73}, {119,69,73}, {140,85,73}, {150,85,73}, {159,69,73}, {160,85,73}, {170,85,73}, {179,69,73}, {180,85,73}, {190,85,73}, {199,69,73}, {200,85,73}, {210,85,73}, {219,69,73}, {220,85,73}, {230,85,73}, {239,69,73}, {260,85,73}, {270,85,73}, {279,69,73}, {280,85,73}, {290,85,73}, {299,69,73}, {300,85,73}, {310,85,73}, {319,69,73}, {320,85,73}, {330,85,73}, {339,69,73}, {340,85,73}, {350,85,73}, {360,69,73},
            {0,85,63}, {10,85,63}, {19,69,63}, {20,85,63}, {30,85,63}, {39,69,63}, {40,85,63}, {50,85,63}, {59,69,63}, {60,85,63}, {70,85,63}, {79,69,63}, {100,85,63}, {110,85,63}, {119,69,63}, {140,85,63}, {150,85,63}, {159,69,63}, {160,85,63}, {170,85,63}, {179,69,63}, {180,85,63}, {190,85,63}, {199,69,63}, {200,85,63}, {210,85,63}, {219,69,63}, {220,85,63}, {230,85,63}, {239,69,63}, {260,85,63}, {270,85,63}, {279,69,63}, {280,85,63}, {290,85,63}, {299,69,63}, {300,85,63}, {310,85,63}, {319,69,63}, {320,85,63}, {330,85,63}, {339,69,63}, {340,85,63}, {350,85,63}, {360,69,63},
            {0,85,55}, {10,85,55}, {19,69,55}, {20,85,55}, {30,85,55}, {39,69,55}, {40,85,55}, {50,85,55}, {59,69,55}, {60,85,55}, {70,85,55}, {79,69,55}, {100,85,55}, {110,85,55}, {119,69,55}, {140,85,55}, {150,85,55}, {159,69,55}, {160,85,55}, {170,85,55}, {179,69,55}, {180,85,55}, {190,85,55}, {199,69,55}, {200,85,55}, {210,85,55}, {219,69,55}, {220,85,55}, {230,85,55}, {239,69,55}, {260,85,55}, {270,85,55}, {279,69,55}, {280,85,55}, {290,85,55}, {299,69,55}, {300,85,55}, {310,85,55}, {319,69,55}, {320,85,55}, {330,85,55}, {339,69,55}, {340,85,55}, {350,85,55}, {360,69,55},
            {0,85,45}, {10,85,45}, {19,69,45}, {20,85,45}, {30,85,45}, {39,69,45}, {40,85,45}, {50,85,45}, {59,69,45}, {60,85,45}, {70,85,45}, {79,69,45}, {100,85,45}, {110,85,45}, {119,69,45}, {140,85,45}, {150,85,45}, {159,69,45}, {160,85,45}, {170,85,45}, {179,69,45}, {180,85,45}, {190,85,45}, {199,69,45}, {200,85,45}, {210,85,45}, {219,69,45}, {220,85,45}, {230,85,45}, {239,69,45}, {260,85,45}, {270,85,45}, {279,69,45}, {280,85,45}, {290,85,45}, {299,69,45}, {300,85,45}, {310,85,45}, {319,69,45}, {320,85,45}, {330,85,45}, {339,69,45}, {340,85,45}, {350,85,45}, {360,69,45},
            {0,85,30}, {10,85,30}, {19,69,30}, {20,85,30}, {30,85,30}, {39,69,30}, {40,85,30}, {50,85,30}, {59,69,30}, {60,85,30}, {70,85,30}, {79,69,30}, {100,85,30}, {110,85,30}, {119,69,30}, {140,85,30}, {150,85,30}, {159,69,30}, {160,85,30}, {170,85,30}, {179,69,30}, {180,85,30}, {190,85,30}, {199,69,30}, {200,85,30}, {210,85,30}, {219,69,30}, {220,85,30}, {230,85,30}, {239,69,30}, {260,85,30}, {270,85,30}, {279,69,30}, {280,85,30}, {290,85,30}, {299,69,30}, {300,85,30}, {310,85,30}, {319,69,30}, {320,85,30}, {330,85,30}, {339,69,30}, {340,85,30}, {350,85,30}, {360,69,30},
            {0,85,15}, {10,85,15}, {19,69,15}, {20,85,15}, {30,85,15}, {39,69,15}, {40,85,15}, {50,85,15}, {59,69,15}, {60,85,15}, {70,85,15}, {79,69,15}, {100,85,15}, {110,85,15}, {119,69,15}, {140,85,15}, {150,85,15}, {159,69,15}, {160,85,15}, {170,85,15}, {179,69,15}, {180,85,15}, {190,85,15}, {199,69,15}, {200,85,15}, {210,85,15}, {219,69,15}, {220,85,15}, {230,85,15}, {239,69,15}, {260,85,15}, {270,85,15}, {279,69,15}, {280,85,15}, {290,85,15}, {299,69,15}, {300,85,15}, {310,85,15}, {319,69,15}, {320,85,15}, {330,85,15}, {339,69,15}, {340,85,15}, {350,85,15}, {360,69,15}

    };

    /**
     * Tells which table ClosestColorResult.index points into: MONO for MONO_COLOR_TABLE, COLOR for
     * COLOR_TABLE.
     */
    enum ColorType {
        MONO,
        COLOR,
    }

    public static ClosestColorResult findClosestColorFromColorPalette(float[] hsv){
        float[][] table;
        float[] ws;
        ClosestColorResult ret = new ClosestColorResult();

        if (checkGrayscale(hsv))
        {
            table = MONO_COLOR_TABLE;
            ws = new float[] {0,1,1};
            ret.colorType = ColorType.MONO;
        }else{
            table = COLOR_TABLE;
            // The grayscale branch gives hue a weight of zero; the chromatic branch weights hue by
            // 30 and both percentages by 0.01.
            ws = new float[] {30,0.01f,0.01f};
            ret.colorType = ColorType.COLOR;
        }

        // Saturation and brightness are scaled to percentages to match the table entries; e.g. S
        // 0.5 becomes 50.
        float[] hsvScaled = new float [] {hsv[0], 100*hsv[1], 100*hsv[2]};

        double dmin = Double.MAX_VALUE;
        double d;
        for(int i=0;i<table.length;i++){
            d = IUXColorUtils.colorDistance_hsv_square2(table[i], hsvScaled, ws);
            // Strict comparison keeps the first entry with the smallest distance.
            if(d<dmin){
                ret.index = i;
                dmin = d;
            }
        }

        // Reached only when no distance fell below Double.MAX_VALUE, for instance when every
        // distance is NaN.
        if (ret.index == -1) return null;

        // Converts the matched entry back to 0-1 saturation and brightness so it can go straight
        // to Color.HSVToColor.
        ret.hsv =  new float [] {table[ret.index][0], table[ret.index][1]*0.01f, table[ret.index][2]*0.01f};
        return ret;
    }
}
