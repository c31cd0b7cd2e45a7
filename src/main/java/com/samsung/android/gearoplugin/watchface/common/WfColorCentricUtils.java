/*
 * Renders a circular, tinted "fluid" image for a watch face from three input colors.
 * FluidPatternHelper's constructor reads four displacement maps, a blend map and a parallax-region
 * map into pixel arrays. drawFluidBitmapOnCanvas then recolors those pixels with the inputs
 * (updateFluidBitmap), draws the first tinted layer twice through a scale, rotate and translate
 * matrix (drawFluidEffect), and covers the result with a gray mask that has a circular hole
 * (drawMaskObject). Animation phases are reset and advanced once per draw, so the same colors give
 * the same image. If any resource lookup fails, hasValidResources becomes false and drawing
 * returns null.
 */
package com.samsung.android.gearoplugin.watchface.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.sec.iux.lib.color_system.watchface_logic.WatchfaceColor;
import com.sec.iux.lib.common.utils.color.IUXColorUtils;

/**
 * Holder for the fluid-pattern helper; it adds no state or methods of its own.
 */
public class WfColorCentricUtils {


    /**
     * Keeps the decoded map pixels and the reusable tint buffers between draws, so the decoding
     * cost is paid once in the constructor. Each call to drawFluidBitmapOnCanvas overwrites the
     * tint buffers, the mask and the animation fields.
     */
    public static class FluidPatternHelper {
        private static final String TAG = FluidPatternHelper.class.getSimpleName();
        /**
         * Set to false by any failed resource lookup or decode; after that, most buffers may be
         * null, and drawFluidBitmapOnCanvas checks this flag before touching them.
         */
        private boolean hasValidResources = true;

        private Context mContext;

        private int mFluidDisplacementMapColorTypeNum; // displacement map type
        private int[] mFluidDisplacementMapBitmapIDArray;
        private int[][] mFluidDisplacementMapDataArray;  // [type][pixel] of displacement map

        /**
         * Number of input colors: light, dark and black-and-white, in that order. Each is weighted
         * by one RGB channel of the blend map.
         */
        private int mFluidInputColorNum = 3;
        /**
         * One ARGB pixel buffer and one bitmap per parallax layer, all sized like the first
         * displacement map.
         */
        private int[][] mFluidTintPixelArray;
        private Bitmap[] mFluidTintBitmapArray;

        /**
         * Blend-map pixels; the R, G and B channels give the weights of the three input colors at
         * each pixel.
         */
        private int[] mFluidBlendData;
        /**
         * Parallax-map pixels; byte j (blue for j=0, green for 1, red for 2) becomes the alpha of
         * tint layer j.
         */
        private int[] mFluidParallaxRegionData;

        private Paint mNormalPaint = new Paint();
        private Paint mCropPaint = new Paint();

        /**
         * Rebuilt on every draw at canvas size: a gray frame with a transparent circle, painted
         * over the fluid last.
         */
        private Bitmap mMaskBitmap = null;
        private Canvas mMaskCanvas = null;


        // animation variables
        float mAnimationParallaxValue1 = 0;
        /**
         * Animation phases kept in [0,1) and turned into sine waves by drawFluidEffect. Only the
         * scale, rotation, first parallax and position phases reach the matrix.
         */
        float mAnimationParallaxValue2 = 0;
        float mAnimationAfterEffectValue = 0;
        /**
         * Base horizontal scroll step per update; updateAnimationValue multiplies it by 5 while
         * the boost is still below 1.
         */
        float mAnimationValuePosSpeed = 0.0008f;
        float mAnimationValuePos = 0;
        float mAnimationValuePosBoost = 0;
        float mAnimationValueScale = 0;
        float mAnimationValueRotation = 0;

        /**
         * Bitmap Separation
         */

        private int mFluidSeparatedBitmapNum = 3;

        /**
         * Displacement map color stand hsv
         */

        private final float[][] mDisplacementMapStandHsvArray = {
                {0f, 0.95f, 0.9f},      // Red
                {123f, 0.95f, 0.9f},    // Green
                {247f, 0.95f, 0.9f},    // Blue
                {0f, 0f, 0.75f}         // Gray
        };

        /**
         * The whole map set takes its size from the first displacement map (fluid_red). The blend
         * and parallax maps are rescaled to that size so that one pixel index i addresses the same
         * spot in every array.
         */
        public FluidPatternHelper(Context context) {
            mContext = context;
            Resources res = mContext.getResources();

            initFluidDisplacementMapBitmapIDArray(res);
            if (!hasValidResources) {
                return;
            }

            BitmapFactory.Options tempOption = new BitmapFactory.Options();
            // Turns off density scaling so the pixel counts match the drawable files.
            tempOption.inScaled = false;
            Bitmap[] fluidDisplacementMapBitmapArray = new Bitmap[mFluidDisplacementMapColorTypeNum];
            Bitmap fluidDisplacementMapBitmap;
            mFluidDisplacementMapDataArray = new int[mFluidDisplacementMapColorTypeNum][];
            for (int i = 0; i < mFluidDisplacementMapColorTypeNum; i++) {
                fluidDisplacementMapBitmap = BitmapFactory.decodeResource(res, mFluidDisplacementMapBitmapIDArray[i], tempOption);
                mFluidDisplacementMapDataArray[i] = new int[fluidDisplacementMapBitmap.getWidth() * fluidDisplacementMapBitmap.getHeight()];
                // Get pixels
                fluidDisplacementMapBitmap.getPixels(mFluidDisplacementMapDataArray[i], 0, fluidDisplacementMapBitmap.getWidth(), 0, 0, fluidDisplacementMapBitmap.getWidth(), fluidDisplacementMapBitmap.getHeight());
                fluidDisplacementMapBitmapArray[i] = fluidDisplacementMapBitmap;
            }

            // All displacement maps are assumed to share this width and height, because
            // updateFluidBitmap reads each of them with the same index i.
            int fluidBitmapWidth = fluidDisplacementMapBitmapArray[0].getWidth(); // Use first image for all size data
            int fluidBitmapHeight = fluidDisplacementMapBitmapArray[0].getHeight();  // Use first image for all size data

            mFluidTintPixelArray = new int[mFluidSeparatedBitmapNum][];
            mFluidTintBitmapArray = new Bitmap[mFluidSeparatedBitmapNum];
            for (int i = 0; i < mFluidSeparatedBitmapNum; i++) {
                mFluidTintPixelArray[i] = new int[fluidBitmapWidth * fluidBitmapHeight];
                mFluidTintBitmapArray[i] = Bitmap.createBitmap(fluidBitmapWidth, fluidBitmapHeight, Bitmap.Config.ARGB_8888);
            }

            // Blend weights and parallax region alpha
            int fluidBlendResID = res.getIdentifier("fluid_blend", "drawable", mContext.getPackageName());
            int parallaxRegionResID = res.getIdentifier("parallax_blend", "drawable", mContext.getPackageName());
            // A missing blend or parallax map stops construction here, leaving mFluidBlendData
            // null and the flag false.
            if (fluidBlendResID == 0 || parallaxRegionResID == 0) {
                hasValidResources = false;
                WFLog.e(TAG, "FluidPatternHelper - Resources are not present");
                return;
            }

            Bitmap fluidBlendBitmap = BitmapFactory.decodeResource(res, fluidBlendResID, tempOption);
            Bitmap fluidParallaxRegionBitmap = BitmapFactory.decodeResource(res, parallaxRegionResID, tempOption);
            if (fluidBlendBitmap == null || fluidParallaxRegionBitmap == null) {
                hasValidResources = false;
                WFLog.e(TAG, "FluidPatternHelper - fluidBlendBitmap or fluidParallaxRegionBitmap is null");
                return;
            }
            // Nearest-neighbour scaling (filter false), so channel values are copied and not
            // averaged between pixels.
            Bitmap fluidBlendBitmapScaled = Bitmap.createScaledBitmap(fluidBlendBitmap, fluidBitmapWidth, fluidBitmapHeight, false);
            Bitmap fluidParallaxRegionBitmapScaled = Bitmap.createScaledBitmap(fluidParallaxRegionBitmap, fluidBitmapWidth, fluidBitmapHeight, false);
            if (fluidBlendBitmapScaled == null || fluidParallaxRegionBitmapScaled == null) {
                hasValidResources = false;
                WFLog.e(TAG, "FluidPatternHelper - fluidBlendBitmapScaled or fluidParallaxRegionBitmapScaled is null");
                return;
            }
            mFluidBlendData = new int[fluidBitmapWidth * fluidBitmapHeight];
            fluidBlendBitmapScaled.getPixels(mFluidBlendData, 0, fluidBitmapWidth, 0, 0, fluidBitmapWidth, fluidBitmapHeight);

            mFluidParallaxRegionData = new int[fluidBitmapWidth * fluidBitmapHeight];
            fluidParallaxRegionBitmapScaled.getPixels(mFluidParallaxRegionData, 0, fluidBitmapWidth, 0, 0, fluidBitmapWidth, fluidBitmapHeight);

            // Only the int arrays are kept after this point; the source bitmaps are released.
            for (int i = 0; i < mFluidDisplacementMapColorTypeNum; i++) {
                fluidDisplacementMapBitmapArray[i].recycle();
            }
            fluidParallaxRegionBitmapScaled.recycle();
            fluidBlendBitmapScaled.recycle();
            fluidBlendBitmap.recycle();
            fluidParallaxRegionBitmap.recycle();
        }

        /**
         * Each phase moves by a fixed step and wraps by subtracting 1 once, which is enough
         * because every step is below 1. Starting from zero, the first call gives boost 0.006,
         * position 0.004 (0.0008 × 5), scale 0.0015 and rotation 0.0011.
         */
        void updateAnimationValue() {
            float animationValuePosSpeedTemp = mAnimationValuePosSpeed;

            // The boost reaches 1 after about 167 calls (0.006 × 167 ≈ 1.002); until then the
            // position moves five times faster.
            mAnimationValuePosBoost += 0.006f;
            if (mAnimationValuePosBoost >= 1) {
                mAnimationValuePosBoost = 1;
            } else {
                animationValuePosSpeedTemp *= 5;
            }
            mAnimationValuePos += animationValuePosSpeedTemp;
            if (mAnimationValuePos >= 1) {
                --mAnimationValuePos;
            }
            mAnimationValueScale += 0.0015;
            if (mAnimationValueScale >= 1) {
                --mAnimationValueScale;
            }
            mAnimationValueRotation += 0.0011f;
            if (mAnimationValueRotation >= 1) {
                --mAnimationValueRotation;
            }

            mAnimationAfterEffectValue += 0.0005f;
            if (mAnimationAfterEffectValue >= 1) {
                --mAnimationAfterEffectValue;
            }
            mAnimationParallaxValue1 += 0.0003f;
            if (mAnimationParallaxValue1 >= 1) {
                --mAnimationParallaxValue1;
            }
            mAnimationParallaxValue2 += 0.00025f;
            if (mAnimationParallaxValue2 >= 1) {
                --mAnimationParallaxValue2;
            }
        }

        /**
         * The array order R, G, B, Gray must match mDisplacementMapStandHsvArray, and Gray must
         * come last, because findClosestDisplacementMapIndex treats the last index as the
         * grayscale map.
         */
        private void initFluidDisplacementMapBitmapIDArray(Resources res) {
            int resIdRed = res.getIdentifier("fluid_red", "drawable", mContext.getPackageName());
            int resIdGreen = res.getIdentifier("fluid_green", "drawable", mContext.getPackageName());
            int resIdBlue = res.getIdentifier("fluid_blue", "drawable", mContext.getPackageName());
            int resIdGrey = res.getIdentifier("fluid_gray", "drawable", mContext.getPackageName());

            // If any of the four lookups fails, the type count is set to 0, so the constructor
            // allocates nothing before it returns.
            if (resIdRed == 0 || resIdGreen == 0 || resIdBlue == 0 || resIdGrey == 0) {
                hasValidResources = false;
                mFluidDisplacementMapColorTypeNum = 0;
                WFLog.e(TAG, "Resources are not present");
                return;
            }

            mFluidDisplacementMapBitmapIDArray = new int[]{
                    resIdRed, resIdGreen, resIdBlue, resIdGrey //R G B Gray order
            };

            mFluidDisplacementMapColorTypeNum = mFluidDisplacementMapBitmapIDArray.length;
        }

        private void initAnimationValues() {
            mAnimationParallaxValue1 = 0;
            mAnimationParallaxValue2 = 0;
            mAnimationAfterEffectValue = 0;
            mAnimationValuePosSpeed = 0.0008f;
            mAnimationValuePos = 0;
            mAnimationValuePosBoost = 0;
            mAnimationValueScale = 0;
            mAnimationValueRotation = 0;
        }


        /**
         * colorArray needs at least three entries: index 0 is the dark color, 1 the light color
         * and 2 the black-and-white color. The result is an immutable copy of a 360×360 bitmap.
         */
        public Bitmap drawFluidBitmapOnCanvas(int[] colorArray) {
            if (!hasValidResources) {
                WFLog.e(TAG, "Resources are not present");
                return null;
            }

            // Resetting the phases before a single update makes each render deterministic: the
            // matrix always uses the one-step phase values.
            initAnimationValues();
            updateFluidBitmap(colorArray[1], colorArray[0], colorArray[2]);


            // This fixes the output and mask size; drawMaskObject then uses a circle radius of
            // 180.
            final int maskBitmapSize = 360;

            mNormalPaint.setAntiAlias(true);
            mNormalPaint.setAlpha(255);

            mCropPaint.setAntiAlias(true);
            // DST_OUT erases the destination wherever the circle is drawn, which punches the hole
            // in the mask.
            mCropPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            Bitmap drawFluidBitmap = Bitmap.createBitmap(maskBitmapSize, maskBitmapSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(drawFluidBitmap);

            int width = canvas.getWidth();
            int height = canvas.getHeight();

            mMaskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mMaskCanvas = new Canvas(mMaskBitmap);

            // The mask must be built before it is drawn over the fluid at the end of this method.
            drawMaskObject(width, height);

            updateAnimationValue();
            drawFluidEffect(canvas, width, height);

            mNormalPaint.setAlpha(255);
            // The gray frame covers everything outside the circle, so only the round fluid area
            // stays visible.
            canvas.drawBitmap(mMaskBitmap, 0, 0, mNormalPaint);

            // The copy is created with isMutable set to false.
            Bitmap croppedBitmap = drawFluidBitmap.copy(drawFluidBitmap.getConfig(), false);

            return croppedBitmap;
        }

        /**
         * Recolors each displacement map pixel so it keeps its offset from the map's reference
         * color, but around the input color instead. It then mixes the three results by blend
         * weight and writes one alpha-masked copy per parallax layer.
         */
        private void updateFluidBitmap(int lightRgb, int darkRgb, int blackAndWhiteRgb) {
            int rgb[] = {lightRgb, darkRgb, blackAndWhiteRgb};
            float[][] inputColorHsv = new float[mFluidInputColorNum][];
            int[] displacedColor = new int[mFluidInputColorNum];
            //1 : have color, 0 : gray scale
            float[] grayScaleTypeArray = new float[mFluidInputColorNum];
            //Look for displacement closest color
            int[] closestDisplacementMapIndexArray = new int[mFluidInputColorNum];
            for (int i = 0; i < mFluidInputColorNum; i++) {
                inputColorHsv[i] = IUXColorUtils.getHSVFromColor(rgb[i]);
                // A grayscale input gets factor 0, which turns off the hue and saturation offsets
                // below; its brightness still follows the map.
                grayScaleTypeArray[i] = WatchfaceColor.checkGrayscale(inputColorHsv[i]) ? 0.0f : 1.0f;
                // Each input picks the map whose reference color is nearest; grayscale inputs
                // always use the gray map.
                closestDisplacementMapIndexArray[i] = findClosestDisplacementMapIndex(rgb[i]);
            }

            // Temporary buffers reused for every pixel
            float[] displaceMapHsv = new float[3];
            float[] displaceFilterHsv = new float[3];
            float[] displaceColorWeight = new float[mFluidInputColorNum];
            // The pixel count comes from the tint buffer, which was sized from the first
            // displacement map like every other array.
            final int pixelNum = mFluidTintPixelArray[0].length;
            for (int i = 0; i < pixelNum; ++i) {
                int blendColor = mFluidBlendData[i];
                int parallaxAlpha = mFluidParallaxRegionData[i];

                // Weights range from 0 to 1 per channel; a channel of 0 leaves that input out, and
                // it stays transparent.
                displaceColorWeight[0] = Color.red(blendColor) * (1.0f / 255.0f);
                displaceColorWeight[1] = Color.green(blendColor) * (1.0f / 255.0f);
                displaceColorWeight[2] = Color.blue(blendColor) * (1.0f / 255.0f);

                for (int fluidColorIndex = 0; fluidColorIndex < mFluidInputColorNum; ++fluidColorIndex) {
                    //  compose displaced colors
                    if (displaceColorWeight[fluidColorIndex] > 0.0f) {
                        IUXColorUtils.colorToHSV(mFluidDisplacementMapDataArray[closestDisplacementMapIndexArray[fluidColorIndex]][i], displaceMapHsv);
                        float[] array = mDisplacementMapStandHsvArray[closestDisplacementMapIndexArray[fluidColorIndex]];
                        // Hue = input hue − (reference hue − map hue). For example, a red input at
                        // hue 10 over a red-map pixel at hue 20 gives 10 − (0 − 20) = 30.
                        displaceFilterHsv[0] = inputColorHsv[fluidColorIndex][0] - (array[0] - displaceMapHsv[0]) * grayScaleTypeArray[fluidColorIndex];
                        float inputSaturationAtFluidColorIndex = Math.max(inputColorHsv[fluidColorIndex][1], 0.0f);
                        displaceFilterHsv[1] = inputSaturationAtFluidColorIndex - (array[1] - displaceMapHsv[1]) * grayScaleTypeArray[fluidColorIndex];
                        float inputValueAtFluidColorIndex = Math.max(inputColorHsv[fluidColorIndex][2], 0.0f);
                        // The value offset has no grayscale factor. For example, a gray input with
                        // V 0.5 over a gray-map pixel with V 0.6 gives 0.5 − (0.75 − 0.6) = 0.35.
                        displaceFilterHsv[2] = inputValueAtFluidColorIndex - (array[2] - displaceMapHsv[2]);

                        if (displaceFilterHsv[0] < 0) {
                            // A negative hue wraps by adding 360, so -1 becomes 359. Hues of 360
                            // or more are reduced by 360.
                            displaceFilterHsv[0] += 360.0f;
                        }
                        if (displaceFilterHsv[0] >= 360.0f) {
                            displaceFilterHsv[0] -= 360.0f;
                        }
                        // Saturation and value are clamped to [0,1] before conversion; the hue was
                        // wrapped only once in each direction above.
                        displaceFilterHsv[1] = Math.min(Math.max(displaceFilterHsv[1], 0.0f), 1.0f);
                        displaceFilterHsv[2] = Math.min(Math.max(displaceFilterHsv[2], 0.0f), 1.0f);

                        displacedColor[fluidColorIndex] = IUXColorUtils.HSVToColor(displaceFilterHsv);
                    } else {      // displaced Color doesn't concern in color composition
                        displacedColor[fluidColorIndex] = Color.TRANSPARENT;
                    }
                }

                // The weighted sum of the three displaced colors; channels with weight 0 add
                // transparent.
                int colorAddResult = IUXColorUtils.addColorColor(
                        IUXColorUtils.addColorColor(IUXColorUtils.multipleColorValue(displacedColor[0], displaceColorWeight[0]),
                                IUXColorUtils.multipleColorValue(displacedColor[1], displaceColorWeight[1])),
                        IUXColorUtils.multipleColorValue(displacedColor[2], displaceColorWeight[2]));
                // set separated parallax color
                for (int j = 0; j < mFluidSeparatedBitmapNum; ++j) {
                    // Shifting by j×8 bits picks byte j of the parallax pixel, in the range 0 to
                    // 255. The multiply and divide by 255 cancel out apart from float rounding.
                    int parallaxRegionAlpha = (int) (((parallaxAlpha >> (j * 8)) & 0xFF) * (1.0f / 255.0f) * 255.0f);
                    mFluidTintPixelArray[j][i] = IUXColorUtils.combinAlphaIntoIntColor(parallaxRegionAlpha, colorAddResult);
                }
            }

            // The pixel arrays are pushed into the bitmaps only after the full pass, so
            // drawFluidEffect sees complete layers.
            for (int i = 0; i < mFluidSeparatedBitmapNum; i++) {
                mFluidTintBitmapArray[i].setPixels(mFluidTintPixelArray[i], 0, mFluidTintBitmapArray[i].getWidth(),
                        0, 0, mFluidTintBitmapArray[i].getWidth(), mFluidTintBitmapArray[i].getHeight());
            }

        }

        /**
         * Draws tint layer 0 twice with the same matrix chain, except for a horizontal shift of
         * one bitmap width. The second copy fills the gap the first leaves as the position phase
         * scrolls. Only layer 0 is drawn here.
         */
        private void drawFluidEffect(Canvas canvas, int width, int height) {
            final float parallax_v_base = 0.02f;
            final float parallax_v_range1 = 0.03f;
            final float parallax_v_range2 = 0.00f;
            final float scaleCenterAddRange = 0.025f;
            final float scaleCenterAddBase = 1.9f;
            final float rotateDegree = -50.0f;
            final float rotateCenterAddDegree = 2.5f;

            final float offsetY = 0.0f;

            int centerX = width / 2;
            int centerY = height / 2;
            float fluidBitmapWidth = mFluidTintBitmapArray[0].getWidth();
            float fluidBitmapHeight = mFluidTintBitmapArray[0].getHeight();
            // Maps the tint bitmap onto the canvas; with a 360 canvas, one bitmap width becomes
            // 360 pixels.
            float fluidScaleX = width / fluidBitmapWidth;
            float fluidScaleY = height / fluidBitmapHeight;


            // Temporary matrices reused in the loop
            float mappedAnimationValue;
            Matrix matrixScale = new Matrix();
            Matrix matrixConcatenated1 = new Matrix();
            Matrix matrixConcatenated2 = new Matrix();

            canvas.save();
            float scaleCenter = 0.0f;
            // After one update, the scale phase 0.0015 gives sin ≈ 0.0094, so scaleCenter ≈
            // 1.9002.
            mappedAnimationValue = (float) Math.sin(mAnimationValueScale * 6.2831855f);      // [-1 ~ 1]
            scaleCenter = scaleCenterAddBase + scaleCenterAddRange * mappedAnimationValue;          // mapping to [187.5% ~ 192.5%]
            float rotateCenter = 0.0f;
            // After one update, the rotation phase 0.0011 gives about 1.0069 here, so rotateCenter
            // ≈ −47.48 degrees.
            mappedAnimationValue = (float) Math.sin(mAnimationValueRotation * 6.2831855f) + 1.0f;     // mapping to [0 ~ 2]
            rotateCenter = rotateDegree + rotateCenterAddDegree * mappedAnimationValue;            // mapping to [-50 ~ -45]

            float afterEffectVal = (float) -Math.sin(mAnimationAfterEffectValue * 6.2831855f);

            float parallaxVals[] = new float[3];
            mappedAnimationValue = (float) -Math.sin(mAnimationParallaxValue1 * 6.2831855f);
            // With a height of 360, this shift ranges over ±7.2 pixels; after one update it is
            // about −0.0136.
            parallaxVals[0] = mappedAnimationValue * height * parallax_v_base;

            mappedAnimationValue = (float) Math.sin(mAnimationParallaxValue2 * 6.2831855f);
            parallaxVals[1] = mappedAnimationValue * height * parallax_v_range1;

            parallaxVals[2] = parallax_v_range2;

            for (int i = 0; i < 2; i++) {
                matrixScale.reset();
                matrixConcatenated1.reset();
                //Scaling
                matrixScale.setScale(fluidScaleX, fluidScaleY);
                // setConcat(a, b) computes a × b, so each step below applies after those already
                // chained: fit to the canvas, scroll, scale about the center, then rotate about
                // the center.
                matrixConcatenated1.setConcat(matrixScale, matrixConcatenated1);

                //position
                matrixScale.setTranslate((mAnimationValuePos * fluidBitmapWidth + i * -fluidBitmapWidth) * fluidScaleX, fluidBitmapHeight * fluidScaleY * offsetY);
                // Copy i starts at (pos − i) bitmap widths; with pos 0.004, that is +1.44 and
                // −358.56 canvas pixels.
                matrixConcatenated1.setConcat(matrixScale, matrixConcatenated1);

                //scale
                matrixScale.setScale(scaleCenter, scaleCenter, centerX, centerY);
                matrixConcatenated1.setConcat(matrixScale, matrixConcatenated1);

                //rotate
                matrixScale.setRotate(rotateCenter, centerX, centerY);
                matrixConcatenated1.setConcat(matrixScale, matrixConcatenated1);

                matrixScale.setTranslate(0.0f, parallaxVals[0]);
                // The parallax matrix goes on the right, so this shift applies first, in the
                // bitmap's own pixels, before any scaling or rotation.
                matrixConcatenated2.setConcat(matrixConcatenated1, matrixScale);

                // setMatrix replaces the canvas matrix and does not add to it; the save and
                // restore around the loop put back the original one.
                canvas.setMatrix(matrixConcatenated2);
                mNormalPaint.setAlpha(255);

                canvas.drawBitmap(mFluidTintBitmapArray[0], 0, 0, mNormalPaint);
            }
            canvas.restore();
        }

        /**
         * Grayscale colors return the last index (the gray map). Other colors are compared by
         * squared RGB distance against the first three reference colors only. The strict
         * comparison keeps the earlier index on a tie.
         */
        private int findClosestDisplacementMapIndex(int color) {
            int closestIndex = 0;
            double closestDistance = Double.MAX_VALUE;

            float colorHsv[] = IUXColorUtils.getHSVFromColor(color);

            if (WatchfaceColor.checkGrayscale(colorHsv)) {
                closestIndex = mFluidDisplacementMapColorTypeNum - 1;
            } else {
                for (int i = 0; i < mFluidDisplacementMapColorTypeNum - 1; ++i) {
                    double distance = IUXColorUtils.colorDistance_rgb_sqaure2(color, IUXColorUtils.HSVToColor(mDisplacementMapStandHsvArray[i]));

                    if (closestDistance > distance) {
                        closestIndex = i;
                        closestDistance = distance;
                    }
                }
            }

            return closestIndex;
        }

        private void drawMaskObject(int width, int height) {
            int halfWidth = width / 2;
            int halfHeight = height / 2;

            // The radius is half of the shorter side, so the circle touches the nearer pair of
            // edges.
            int masksize = halfWidth;   //Default clip the shorter side
            if (height < width) {
                masksize = halfHeight;
            }

            // The fill is opaque dark gray, then the DST_OUT circle clears a transparent disc in
            // the middle.
            mMaskCanvas.drawColor(0xFF282828);
            mMaskCanvas.drawCircle(halfWidth, halfHeight, masksize, mCropPaint);

        }
    }
}
