/*
 * Builds a 360x360 bitmap of a fluid pattern tinted by three input colors, with the corners
 * outside an inscribed circle covered by an opaque dark gray. The constructor looks up four
 * displacement-map drawables plus a blend map and a parallax map, copies their pixels into int
 * arrays and recycles the bitmaps. drawFluidBitmapOnCanvas resets the animation phases and
 * recolors every cached pixel in updateFluidBitmap. It then advances the phases one step, draws
 * the first tinted bitmap twice through a chain of matrices, overlays the mask and returns a copy.
 * If any drawable is missing, hasValidResources becomes false and drawing returns null.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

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

import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.sec.iux.lib.color_system.watchface_logic.WatchfaceColor;
import com.sec.iux.lib.common.utils.color.IUXColorUtils;

public class WatchFaceColorCentricUtils {
    /**
     * Instance state is shared between calls: every draw reuses the tint pixel arrays, tint
     * bitmaps and paints, and replaces mMaskBitmap and mMaskCanvas.
     */
    public static class FluidPatternHelper {
        private static final String TAG = "FluidPatternHelper";
        /**
         * Animation phases are fractions of one sine period, kept in [0, 1) by
         * updateAnimationValue.
         */
        float mAnimationParallaxValue1 = 0;
        float mAnimationParallaxValue2 = 0;
        float mAnimationAfterEffectValue = 0;
        float mAnimationValuePosSpeed = 0.0008f;
        float mAnimationValuePos = 0;
        float mAnimationValuePosBoost = 0f;
        float mAnimationValueScale = 0;
        float mAnimationValueRotation = 0;
        private Context mContext;
        /**
         * Reference HSV (hue in degrees, saturation, value) for each displacement map, indexed
         * like mFluidDisplacementMapBitmapIDArray: red, green, blue, gray. updateFluidBitmap
         * shifts each input color by the difference between this reference and the map pixel.
         * findClosestDisplacementMapIndex uses only the first three rows as candidates.
         */
        private final float[][] mDisplacementMapStandHsvArray = {
                {0f,   .95f, .9f},
                {123f, .95f, .9f},
                {247f, .95f, .9f},
                {0f,   0f,   .75f}
        };
        /**
         * Cleared when any required drawable is missing. Arrays after that point stay null, so
         * every draw checks this flag first.
         */
        private boolean hasValidResources = true;
        private int mFluidInputColorNum = 3;
        /**
         * Each separated bitmap takes its alpha from one byte of the parallax pixel.
         */
        private int mFluidSeparatedBitmapNum = 3;
        private int[] mFluidDisplacementMapBitmapIDArray;
        private int mFluidDisplacementMapColorTypeNum;
        private int[][] mFluidDisplacementMapDataArray;
        private Bitmap[] mFluidTintBitmapArray;
        private int[][] mFluidTintPixelArray;
        private int[] mFluidBlendData;
        private int[] mFluidParallaxRegionData;
        private Paint mNormalPaint = new Paint();
        private Paint mCropPaint = new Paint();
        private Bitmap mMaskBitmap = null;
        private Canvas mMaskCanvas = null;

        /**
         * Only the pixel data built here survives; every decoded or scaled bitmap is recycled
         * before the constructor returns.
         */
        public FluidPatternHelper(Context context) {
            this.mContext = context;
            Resources resource = context.getResources();
            initFluidDisplacementMapBitmapIDArray(resource);
            if(!hasValidResources){
                return;
            }
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // Turning off density scaling keeps the decoded pixel grids at their stored size, so
            // pixel indices match across maps.
            bitmapOptions.inScaled = false;
            Bitmap[] displacementMapBitmaps = new Bitmap[mFluidDisplacementMapColorTypeNum];
            // Extract Fluid Displacement Bitmap pixel data from the Fluid Displacement Bitmap
            mFluidDisplacementMapDataArray = new int[mFluidDisplacementMapColorTypeNum][];
            for(int i = 0; i < mFluidDisplacementMapColorTypeNum; i++){
                Bitmap bm = BitmapFactory.decodeResource(resource, mFluidDisplacementMapBitmapIDArray[i], bitmapOptions);
                // updateFluidBitmap reads every map with the same pixel index, so all four maps
                // are expected to share the first map's dimensions.
                mFluidDisplacementMapDataArray[i] = new int[bm.getWidth() * bm.getHeight()];
                bm.getPixels(mFluidDisplacementMapDataArray[i], 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
                displacementMapBitmaps[i] = bm;
            }
            // Initialize temporary array for pixel data of Fluid Bitmap to be drawn on canvas
            int bitmapWidth = displacementMapBitmaps[0].getWidth();
            // The first displacement map's size fixes the size of the tint buffers, the scaled
            // blend data and the scaled parallax data.
            int bitmapHeight = displacementMapBitmaps[0].getHeight();
            mFluidTintPixelArray = new int[mFluidSeparatedBitmapNum][];
            mFluidTintBitmapArray = new Bitmap[mFluidSeparatedBitmapNum];
            for(int i = 0; i < mFluidSeparatedBitmapNum; i++){
                mFluidTintPixelArray[i] = new int[bitmapWidth * bitmapHeight];
                mFluidTintBitmapArray[i] = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap
                        .Config.ARGB_8888);
            }
            // Initialize Fluid blend Bitmap and Parallax region Bitmap
            Bitmap fluidBlendBitmap = null, parallaxRegionBitmap = null;
            int blend = resource.getIdentifier("fluid_blend", "drawable", mContext.getPackageName());
            int parallax = resource.getIdentifier("parallax_blend", "drawable", mContext.getPackageName());
            // On this path the tint arrays already exist but the blend and parallax data stay
            // null; the cleared flag stops drawing before they are read.
            if(blend == 0 || parallax == 0) {
                hasValidResources = false;
                WFLog.e(TAG,"Resources are not present");
                return;
            } else {
                fluidBlendBitmap = BitmapFactory.decodeResource(resource, blend, bitmapOptions);
                parallaxRegionBitmap = BitmapFactory.decodeResource(resource, parallax, bitmapOptions);
            }
            // Both maps are resized without filtering to the displacement size, so index i means
            // the same pixel in every cached array.
            Bitmap fluidBlendBitmapScaled = Bitmap.createScaledBitmap(fluidBlendBitmap, bitmapWidth, bitmapHeight, false);
            Bitmap parallaxRegionBitmapScaled = Bitmap.createScaledBitmap(parallaxRegionBitmap, bitmapWidth, bitmapHeight, false);
            // Extract Fluid blend Bitmap and Parallax region Bitmap pixel data from each Bitmap
            mFluidBlendData = new int[bitmapWidth * bitmapHeight];
            fluidBlendBitmapScaled.getPixels(mFluidBlendData, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
            mFluidParallaxRegionData = new int[bitmapWidth * bitmapHeight];
            parallaxRegionBitmapScaled.getPixels(mFluidParallaxRegionData, 0, bitmapWidth, 0,
                    0, bitmapWidth, bitmapHeight);
            // Resource recycle
            for(int i = 0; i < mFluidDisplacementMapColorTypeNum; i++){
                // The pixel arrays hold copies, so the bitmaps can be freed here.
                displacementMapBitmaps[i].recycle();
            }
            parallaxRegionBitmapScaled.recycle();
            fluidBlendBitmapScaled.recycle();
            fluidBlendBitmap.recycle();
            parallaxRegionBitmap.recycle();
        }

        /**
         * The boost grows by 0.006 per call. While it is still below 1, acceleration becomes 5, so
         * the position moves 0.0008 × 5 = 0.004. After the boost reaches 1, the position moves
         * 0.0008 per call. Because each draw resets the phases first, the single call in
         * drawFluidBitmapOnCanvas gives pos 0.004, scale 0.0015, rotation 0.0011 and so on.
         */
        void updateAnimationValue() {
            float acceleration = 1.0f;
            if(mAnimationValuePosBoost + acceleration * 0.006f >= 1.0f) {
                mAnimationValuePosBoost = 1;
            }else {
                mAnimationValuePosBoost += acceleration * 0.006f;
                acceleration = 5f;
            }
            mAnimationValuePos += mAnimationValuePosSpeed * acceleration;
            // Each step is far below 1, so subtracting 1 once keeps the phase in [0, 1).
            if( mAnimationValuePos >= 1.0f) {
                mAnimationValuePos -= 1.0f;
            }
            // The double literal is narrowed back to float by the compound assignment.
            mAnimationValueScale += 0.0015;
            if(mAnimationValueScale >= 1.0f) {
                mAnimationValueScale -= 1.0f;
            }
            mAnimationValueRotation += 0.0011f;
            if(mAnimationValueRotation >= 1.0f) {
                mAnimationValueRotation -= 1.0f;
            }
            mAnimationAfterEffectValue += 0.0005f;
            if(mAnimationAfterEffectValue >= 1.0f) {
                mAnimationAfterEffectValue -= 1.0f;
            }
            mAnimationParallaxValue1 += 0.0003f;
            if(mAnimationParallaxValue1 >= 1.0f) {
                mAnimationParallaxValue1 -= 1.0f;
            }
            mAnimationParallaxValue2 += 0.00025f;
            if(mAnimationParallaxValue2 >= 1.0f) {
                mAnimationParallaxValue2 -= 1.0f;
            }
        }

        /**
         * getIdentifier returns 0 for a name it cannot find in the context's package. The array
         * order (red, green, blue, gray) must match mDisplacementMapStandHsvArray and the
         * gray-is-last rule in findClosestDisplacementMapIndex.
         */
        private void initFluidDisplacementMapBitmapIDArray(Resources resource) {
            int fluid_displacement_red = resource.getIdentifier("fluid_red", "drawable",
                                                                mContext.getPackageName());
            int fluid_displacement_green = resource.getIdentifier("fluid_green", "drawable",
                                                                  mContext.getPackageName());
            int fluid_displacement_blue = resource.getIdentifier("fluid_blue", "drawable",
                                                                 mContext.getPackageName());
            int fluid_displacement_gray = resource.getIdentifier("fluid_gray", "drawable",
                                                                 mContext.getPackageName());
            if(fluid_displacement_red == 0 || fluid_displacement_green == 0 || fluid_displacement_blue
                    == 0 || fluid_displacement_gray==0){
                hasValidResources = false;
                mFluidDisplacementMapColorTypeNum = 0;
                WFLog.e(TAG,"Resources are not present");
                return;
            }
            mFluidDisplacementMapBitmapIDArray = new int[]{
                    fluid_displacement_red,
                    fluid_displacement_green,
                    fluid_displacement_blue,
                    fluid_displacement_gray
            };
            mFluidDisplacementMapColorTypeNum = mFluidDisplacementMapBitmapIDArray.length;
        }

        /**
         * Restores the field initializers, so the same colors always produce the same bitmap.
         */
        private void initAnimationValues() {
            mAnimationParallaxValue1 = 0;
            mAnimationParallaxValue2 = 0;
            mAnimationAfterEffectValue = 0;
            mAnimationValuePosSpeed = 0.0008f;
            mAnimationValuePos = 0;
            mAnimationValuePosBoost = 0.f;
            mAnimationValueScale = 0;
            mAnimationValueRotation = 0;
        }

        /**
         * colorArray needs at least three entries. Entry 1 is weighted by the blend map's red
         * channel, entry 0 by green and entry 2 by blue.
         */
        public Bitmap drawFluidBitmapOnCanvas(int[] colorArray) {
            if(!hasValidResources){
                WFLog.e(TAG,"Resources are not present");
                return null;
            }
            initAnimationValues();
            updateFluidBitmap(colorArray[1], colorArray[0], colorArray[2]);
            mNormalPaint.setAntiAlias(true);
            mNormalPaint.setAlpha(255);
            mCropPaint.setAntiAlias(true);
            // With DST_OUT, drawing with this paint erases the destination where the shape lands.
            // This is how drawMaskObject cuts the circle out of the gray mask.
            mCropPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // The output is always 360x360; drawFluidEffect scales the tint bitmap to it.
            Bitmap workingFluidBitmap = Bitmap.createBitmap(360, 360,
                    Bitmap.Config
                    .ARGB_8888);
            Canvas canvas = new Canvas(workingFluidBitmap);
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            mMaskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mMaskCanvas = new Canvas(mMaskBitmap);
            drawMaskObject(width, height);
            // Runs after the reset, so the transforms use the first-step phase values.
            updateAnimationValue();
            drawFluidEffect(canvas, width, height);
            mNormalPaint.setAlpha(255);
            // The mask is drawn last, so its opaque gray corners cover the fluid outside the
            // circle.
            canvas.drawBitmap(mMaskBitmap, 0, 0, mNormalPaint);
            // The returned copy is immutable and independent of the working bitmap.
            return workingFluidBitmap.copy(workingFluidBitmap.getConfig(), false);
        }

        /**
         * Per pixel, each input color is hue, saturation and value shifted by its chosen
         * displacement map and weighted by one blend channel. The three weighted colors are
         * combined, and the result is written into all separated buffers with different alphas.
         */
        private void updateFluidBitmap(int color1, int color2, int color3) {
            int[] whiteColorArray = {color1, color2, color3};
            float[][] inputColorHSVArray = new float[mFluidInputColorNum][];
            int[] mDisplacementMapA = new int[mFluidInputColorNum];
            float[] saturationFactor = new float[mFluidInputColorNum];
            int[] displacementMapIndex = new int[mFluidInputColorNum];
            for(int i = 0; i < mFluidInputColorNum; i++) {
                inputColorHSVArray[i] = IUXColorUtils.getHSVFromColor(whiteColorArray[i]);
                saturationFactor[i] = 1.f;
                // For grayscale inputs the factor is 0, so the map changes only the value, not the
                // hue or saturation.
                if(WatchfaceColor.checkGrayscale(inputColorHSVArray[i])) {
                    saturationFactor[i] = 0.f;
                }
                displacementMapIndex[i] = findClosestDisplacementMapIndex(whiteColorArray[i]);
            }
            float[] finalColorHSV = new float[3];
            float[] tempHSVColor = new float[3];
            float[] mColorWeight = new float[mFluidInputColorNum];
            // Multiplying by 1/255 maps an 8-bit channel to [0, 1].
            final float norm8bit = 1.f / (float)0xFF;
            int pixelArrayLength = mFluidTintPixelArray[0].length;
            for(int i = 0; i < pixelArrayLength; i++) {
                // Calculate Weight value of each input color
                int blendColor = mFluidBlendData[i];
                int parallaxColor = mFluidParallaxRegionData[i];
                // A blend pixel with red 255, green 0 and blue 0 gives weights 1, 0, 0, so only
                // color1 contributes there.
                mColorWeight[0] = norm8bit * ((float)(Color.red(blendColor)));
                mColorWeight[1] = norm8bit * ((float)(Color.green(blendColor)));
                mColorWeight[2] = norm8bit * ((float)(Color.blue(blendColor)));
                // Adjust hue of input colors using displacement value
                for(int j = 0; j < mFluidInputColorNum; j++) {
                    if(mColorWeight[j] > 0.0f) {
                        IUXColorUtils.colorToHSV(mFluidDisplacementMapDataArray[displacementMapIndex[j]][i], tempHSVColor);
                        float[] standDisplacementMapColorHSV = mDisplacementMapStandHsvArray[displacementMapIndex[j]];
                        // Example: input hue 200, reference hue 123, map pixel hue 130 gives 200 −
                        // (123 − 130) × 1 = 207. The value shift on the next lines ignores
                        // saturationFactor, so grayscale inputs still take on the map's shading.
                        finalColorHSV[0] = inputColorHSVArray[j][0] - (standDisplacementMapColorHSV[0] -
                                tempHSVColor[0]) * saturationFactor[j];
                        finalColorHSV[1] = Math.max(inputColorHSVArray[j][1], 0.0f) -
                                (standDisplacementMapColorHSV[1] - tempHSVColor[1]) * saturationFactor[j];
                        finalColorHSV[2] = Math.max(inputColorHSVArray[j][2], 0.0f) -
                                (standDisplacementMapColorHSV[2] - tempHSVColor[2]);
                        // Negative hues wrap by adding 360, so -5 becomes 355.
                        if(finalColorHSV[0] < 0.0f) {
                            finalColorHSV[0] += 360.f;
                        }
                        // Hues of 360 or more wrap down, so 365 becomes 5.
                        if(finalColorHSV[0] >= 360.f) {
                            finalColorHSV[0] -= 360.f;
                        }
                        // Saturation and value are clamped to [0, 1] before conversion back to a
                        // color.
                        finalColorHSV[1] = Math.min(Math.max(finalColorHSV[1], 0f), 1f);
                        finalColorHSV[2] = Math.min(Math.max(finalColorHSV[2], 0f), 1f);

                        mDisplacementMapA[j] = IUXColorUtils.HSVToColor(finalColorHSV);
                    }else {
                        // A zero weight skips the HSV work; this color contributes nothing to the
                        // pixel.
                        mDisplacementMapA[j] = 0;
                    }
                }
                // Sums the three hue-shifted colors, each scaled by its blend weight, into one
                // color.
                int finalColor = IUXColorUtils.multipleColorValue(mDisplacementMapA[0], mColorWeight[0]);
                finalColor = IUXColorUtils.addColorColor(
                        finalColor,
                        IUXColorUtils.multipleColorValue(mDisplacementMapA[1], mColorWeight[1])
                );
                finalColor = IUXColorUtils.addColorColor(
                        finalColor,
                        IUXColorUtils.multipleColorValue(mDisplacementMapA[2], mColorWeight[2])
                );

                for (int j = 0; j < mFluidSeparatedBitmapNum; j++) {
                    // The shift binds before the mask, so j = 0, 1, 2 read the blue, green and red
                    // bytes of the parallax pixel.
                    int alphaValue = parallaxColor >> (j * 8) & 0xFF;
                    // The normalized byte is scaled back to the 0–255 range and set as alpha on
                    // the combined color.
                    mFluidTintPixelArray[j][i] = IUXColorUtils.combinAlphaIntoIntColor((int)(norm8bit * (float)alphaValue * 255f), finalColor);
                }
            }
            // All three buffers are filled, but drawFluidEffect draws only index 0.
            for(int i = 0; i < mFluidSeparatedBitmapNum; i++) {
                mFluidTintBitmapArray[i].setPixels(mFluidTintPixelArray[i], 0,
                                                   mFluidTintBitmapArray[i].getWidth(), 0, 0,
                                                   mFluidTintBitmapArray[i].getWidth(),
                                                   mFluidTintBitmapArray[i].getHeight());
            }
        }

        /**
         * Applies the animated matrix chain to the first tint bitmap and draws it onto the canvas.
         */
        private void drawFluidEffect(Canvas canvas, int width, int height) {
            int widthCenter = width / 2;
            int heightCenter = height / 2;
            // Only Drawing first bitmap of array now
            float bitmapWidth = (float) mFluidTintBitmapArray[0].getWidth();
            float bitmapHeight = (float) mFluidTintBitmapArray[0].getHeight();
            float scaleFactorX = (float) width / bitmapWidth;
            float scaleFactorY = (float) height / bitmapHeight;

            Matrix wrokMatrixA = new Matrix();
            Matrix wrokMatrixB = new Matrix();
            Matrix finalMatrix = new Matrix();

            canvas.save();
            // Scale stays between 1.875 and 1.925, since the sine term adds at most ±0.025.
            float val_currentAnim2 = 1.9f + (float)Math.sin(mAnimationValueScale * (float)Math.PI * 2) * 0.025f;
            // Rotation stays between −50 and −45 degrees: (sin + 1) lies in [0, 2], and times 2.5
            // that gives [0, 5].
            float val_Rotation = -50 + ((float)Math.sin(mAnimationValueRotation * (float)Math.PI * 2) + 1) * 2.5f;
            float val_afterEffectAnim = (float)Math.sin(mAnimationAfterEffectValue * (float)Math.PI * 2);
            float[] val_mLayerOffset = {
                    -(float)Math.sin(mAnimationParallaxValue1 * (float)Math.PI * 2) * height * 0.02f,
                    (float)Math.sin(mAnimationParallaxValue2 * (float)Math.PI * 2) * height * 0.03f,
                    0.0f
            };
            // draw two horizontally adjacent copies
            for (int i = 0; i < 2; ++i) {
                // setConcat(A, B) applies B first, then A. So each step below adds a transform
                // after the previous ones: fit to the canvas, slide horizontally, zoom about the
                // center, rotate about the center.
                wrokMatrixA.reset();
                wrokMatrixB.reset();

                // scaling
                wrokMatrixA.setScale(scaleFactorX, scaleFactorY);
                wrokMatrixB.setConcat(wrokMatrixA, wrokMatrixB);
                // translating
                float val_currentAnim1_ = mAnimationValuePos * bitmapWidth + i * -bitmapWidth;
                wrokMatrixA.setTranslate(val_currentAnim1_ * scaleFactorX, bitmapHeight * scaleFactorY  * val_afterEffectAnim *
                                                                           0.000f);
                wrokMatrixB.setConcat(wrokMatrixA, wrokMatrixB);
                // scaling center
                wrokMatrixA.setScale(val_currentAnim2, val_currentAnim2, widthCenter, heightCenter);
                wrokMatrixB.setConcat(wrokMatrixA, wrokMatrixB);
                // rotation
                wrokMatrixA.setRotate(val_Rotation, widthCenter, heightCenter);
                wrokMatrixB.setConcat(wrokMatrixA, wrokMatrixB);
                // layer offset
                wrokMatrixA.setTranslate(0, val_mLayerOffset[0]);
                // The operands are reversed here, so the vertical layer offset is applied first,
                // in unscaled bitmap units.
                finalMatrix.setConcat(wrokMatrixB, wrokMatrixA);
                // setMatrix replaces the canvas matrix rather than adding to it; the save and
                // restore around the loop bring back the original matrix.
                canvas.setMatrix(finalMatrix);
                mNormalPaint.setAlpha(255);
                canvas.drawBitmap(mFluidTintBitmapArray[0], 0, 0, mNormalPaint);
            }
            canvas.restore();
        }

        /**
         * Grayscale colors map to the last (gray) map. Other colors go to the nearest of the first
         * three references by squared RGB distance, and the strict comparison keeps the earlier
         * index on a tie.
         */
        private int findClosestDisplacementMapIndex(int argb) {
            float[] workingHSVColor = IUXColorUtils.getHSVFromColor(argb);
            double mColorDistanceFromMaskColor = Double.MAX_VALUE;
            int factorIndex = 0;
            if (WatchfaceColor.checkGrayscale(workingHSVColor)) {
                factorIndex = mFluidDisplacementMapColorTypeNum - 1;
            }else {
                for(int i = 0; i < mFluidDisplacementMapColorTypeNum - 1; i++) {
                    double colorDistanceTemp = IUXColorUtils.colorDistance_rgb_sqaure2(
                            argb,
                            IUXColorUtils.HSVToColor(mDisplacementMapStandHsvArray[i]));
                    if(mColorDistanceFromMaskColor > colorDistanceTemp) {
                        mColorDistanceFromMaskColor = colorDistanceTemp;
                        factorIndex = i;
                    }
                }
            }
            return factorIndex;
        }

        /**
         * Fills the mask with opaque dark gray, then erases the circle inscribed in the shorter
         * side. For 360x360 the circle is centered at (180, 180) with radius 180.
         */
        private void drawMaskObject(int width, int height) {
            int widthCenter = width / 2;
            int heightCenter = height / 2;
            int radius = height < width ? heightCenter : widthCenter;
            mMaskCanvas.drawColor(0xff282828);
            mMaskCanvas.drawCircle(widthCenter, heightCenter, radius, mCropPaint);
        }

    }

}
