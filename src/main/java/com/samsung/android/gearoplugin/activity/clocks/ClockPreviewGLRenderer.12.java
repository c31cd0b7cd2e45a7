package com.samsung.android.gearoplugin.activity.clocks;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

public class ClockPreviewGLRenderer implements GLSurfaceView.Renderer {
    private static final float[] mColorWhite;
    private final float[] mMVPMatrix = new float[16];
    /**
     * These bitmaps are static, so every renderer instance shares them, and what one instance sets
     * is what any other draws. Each one pairs with the mTempImageID_luxbg field of the same number
     * in the calls below.
     */
    private static Bitmap mImageID_luxbg1 = null;
    private static Bitmap mImageID_luxbg2 = null;
    private static Bitmap mImageID_luxbg3 = null;
    private static Bitmap mImageID_luxbg4 = null;
    private static Bitmap mImageID_luxbg5 = null;
    private static Bitmap mImageID_luxbg6 = null;
    private static Bitmap mImageID_luxbg7 = null;
    private static Bitmap mImageID_luxbg8 = null;
    private static Bitmap mImageID_luxbg9 = null;
    private static Bitmap mImageID_luxbg10 = null;
    private static Bitmap mImageID_luxbg11 = null;
    private static Bitmap mImageID_luxbg12 = null;
    private static Bitmap mImageID_luxbg13 = null;
    private static Bitmap mImageID_luxbg14 = null;
    private static Bitmap mImageID_luxbg15 = null;
    private static Bitmap mImageID_luxbg16 = null;
    private static Bitmap mImageID_luxbg17 = null;
    private static Bitmap mImageID_luxbg18 = null;
    private static Bitmap mImageID_luxbg19 = null;
    private static Bitmap mImageID_luxbg20 = null;
    private static Bitmap mImageID_luxbg21 = null;
    private static Bitmap mImageID_luxbg22 = null;
    private static Bitmap mImageID_luxbg23 = null;
    private static Bitmap mImageID_luxbg24 = null;
    private static Bitmap mImageID_luxbg25 = null;
    private static Bitmap mImageID_luxbg26 = null;
    private static Bitmap mImageID_luxbg27 = null;
    private static Bitmap mImageID_luxbg28 = null;
    private static Bitmap mImageID_luxbg29 = null;
    private static String mTempImageID_luxbg1;
    private static String mTempImageID_luxbg2;
    private static String mTempImageID_luxbg3;
    private static String mTempImageID_luxbg4;
    private static String mTempImageID_luxbg5;
    private static String mTempImageID_luxbg6;
    private static String mTempImageID_luxbg7;
    private static String mTempImageID_luxbg8;
    private static String mTempImageID_luxbg9;
    private static String mTempImageID_luxbg10;
    private static String mTempImageID_luxbg11;
    private static String mTempImageID_luxbg12;
    private static String mTempImageID_luxbg13;
    private static String mTempImageID_luxbg14;
    private static String mTempImageID_luxbg15;
    private static String mTempImageID_luxbg16;
    private static String mTempImageID_luxbg17;
    private static String mTempImageID_luxbg18;
    private static String mTempImageID_luxbg19;
    private static String mTempImageID_luxbg20;
    private static String mTempImageID_luxbg21;
    private static String mTempImageID_luxbg22;
    private static String mTempImageID_luxbg23;
    private static String mTempImageID_luxbg24;
    private static String mTempImageID_luxbg25;
    private static String mTempImageID_luxbg26;
    private static String mTempImageID_luxbg27;
    private static String mTempImageID_luxbg28;
    private static String mTempImageID_luxbg29;
    private int mClockDialTexture;
    private Base_Rect mClock;

    /**
     * These states come in the order NONE, READY, DONE; any code that uses ordinal() or compares
     * them depends on this order.
     */
    private enum captureState {NONE, READY, DONE}
    /**
     * The division is done in float, then truncated toward zero by the int cast. So 59.9 / 20
     * gives 2, and a negative input rounds up toward zero (-59.9 / 20 gives -2). A level of 0
     * gives infinity or NaN, whose int casts are Integer.MAX_VALUE or 0.
     */
    private float decideMilli(float input, int level){
        float ret = 0;

        ret = (int)(input / level);
        return ret;
    }

    /**
     * Like the level overload, with the divisor fixed at 200 when coarse and 20 otherwise. For
     * example, 450 gives 2 when coarse and 22 when not.
     */
    private float decideMilli(float input, boolean coarse){
        return (int)(input / (coarse ? 200f : 20f));
    }

    /**
     * Throws a checked Throwable without declaring it, because the unchecked cast to T is erased.
     * The RuntimeException return type only lets callers write "throw rethrow$(e)"; the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Draws the white dial as stacked layers, back to front, in call order. Moving a pair changes
     * which image covers which. The index order here is not numeric (28 down to 1, with 8 before
     * 9, then 29 last), so keep the order as written. The two integer arguments differ for each
     * layer and must match the image they go with.
     */
    private void displayLuxWhiteDynamic(float msec, float msecsc) {
        // Every layer shares the one texture name mClockDialTexture. Each bindBmpTexture call must
        // be followed by its drawSquare before the next bind, or the earlier image is replaced
        // before it is drawn.
        bindBmpTexture(mClockDialTexture, mImageID_luxbg28, mTempImageID_luxbg28, 180, 180, false, 0f);

        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg27, mTempImageID_luxbg27, 180, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg26, mTempImageID_luxbg26, 180, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg25, mTempImageID_luxbg25, 180, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg24, mTempImageID_luxbg24, 203, 92, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg23, mTempImageID_luxbg23, 84, 153, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg22, mTempImageID_luxbg22, 277, 206, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg21, mTempImageID_luxbg21, 157, 266, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg20, mTempImageID_luxbg20, 180, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg19, mTempImageID_luxbg19, 122, 255, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg18, mTempImageID_luxbg18, 238, 255, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg17, mTempImageID_luxbg17, 179, 269, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg16, mTempImageID_luxbg16, 280, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg15, mTempImageID_luxbg15, 80, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg14, mTempImageID_luxbg14, 180, 90, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg13, mTempImageID_luxbg13, 179, 269, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        // rotation in degrees: 6 degrees per second
        bindBmpTexture(mClockDialTexture, mImageID_luxbg12, mTempImageID_luxbg12, 280, 180, false, (msec%60)*6f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg11, mTempImageID_luxbg11, 80, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg10, mTempImageID_luxbg10, 180, 90, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg8, mTempImageID_luxbg8, 280, 180, false, (msec%60)*6f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg9, mTempImageID_luxbg9, 179, 269, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg7, mTempImageID_luxbg7, 80, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        // The extra term adds fine steps to the angle. decideMilli(msecsc, true) floors msecsc /
        // 200, so msecsc = 950 gives 4; 4 / 5 * 6 adds 4.8 degrees. Each step of 200 in msecsc
        // adds 1.2 degrees, and it changes only in whole steps.
        bindBmpTexture(mClockDialTexture, mImageID_luxbg6, mTempImageID_luxbg6, 180, 90, false, (msec%60)*6f + (decideMilli(msecsc, true))/5f * 6f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg5, mTempImageID_luxbg5, 179, 269, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg4, mTempImageID_luxbg4, 180, 90, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg3, mTempImageID_luxbg3, 179, 269, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        // The negative sign makes this layer and the next turn the opposite way from the layers
        // driven by positive msec, at the same 6 degrees per second.
        bindBmpTexture(mClockDialTexture, mImageID_luxbg2, mTempImageID_luxbg2, 180, 90, false, -1f * (msec%60)*6f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg1, mTempImageID_luxbg1, 180, 90, false, -1f * (msec%60)*6f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg29, mTempImageID_luxbg29, 180, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
    }

    /**
     * Same layering scheme as the white dial, but with different integer arguments, and every
     * angle is 0, so msec and msecsc are not used. It draws 19 down to 1, with 8 before 9, then 20
     * last; 21 to 29 are not drawn.
     */
    private void displayLuxBlackDynamic(float msec, float msecsc) {
        bindBmpTexture(mClockDialTexture, mImageID_luxbg19, mTempImageID_luxbg19, 265, 265, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg18, mTempImageID_luxbg18, 95, 265, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg17, mTempImageID_luxbg17, 264, 95, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg16, mTempImageID_luxbg16, 95, 95, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg15, mTempImageID_luxbg15, 180, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg14, mTempImageID_luxbg14, 180, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg13, mTempImageID_luxbg13, 180, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg12, mTempImageID_luxbg12, 180, 148, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg11, mTempImageID_luxbg11, 180, 148, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg10, mTempImageID_luxbg10, 81, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg8, mTempImageID_luxbg8, 280, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg9, mTempImageID_luxbg9, 280, 178, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg7, mTempImageID_luxbg7, 81, 178, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg6, mTempImageID_luxbg6, 180, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg5, mTempImageID_luxbg5, 180, 270, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg4, mTempImageID_luxbg4, 180, 90, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg3, mTempImageID_luxbg3, 180, 221, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg2, mTempImageID_luxbg2, 180, 221, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg1, mTempImageID_luxbg1, 180, 222, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg20, mTempImageID_luxbg20, 180, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);

    }

    /**
     * Both fields are static even though they are set through instances. Building a new
     * RotationInfo resets the shared values to false and 0, and set() on any instance changes them
     * for all users.
     */
    public static class RotationInfo {
        public static boolean mIsRotate;
        public static int mAxis;
        public RotationInfo(){
            mIsRotate = false;
            mAxis = 0;
        }

        public void set (final boolean isRotate, final int axis){
            mIsRotate = isRotate;
            mAxis = axis;
        }
    }
}
