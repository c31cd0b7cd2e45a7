/*
 * Draws the background either with a plain glClear or as a textured quad that can cross-fade
 * between two textures. When a pending image is applied from the GL idle callback, the current
 * slot index flips between 0 and 1 and the image is uploaded into the newly current slot. mDelta
 * then starts a fade. Each drawInter call steps mConvRatio and uses texture-environment
 * interpolation across units 0 and 1 to mix the two textures, requesting more layouts until the
 * ratio reaches 0 or 1. With blending enabled, uploads are first shrunk, center-cropped,
 * box-blurred and faded toward the right edge.
 */
package com.sec.android.crop.glcore;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.samsung.android.gearoplugin.util.Log;
import com.sec.android.crop.glrenderer.GLCanvas;
import com.sec.android.crop.ui.GLRoot;

import javax.microedition.khronos.opengles.GL11;

class GlBackground {

    /*
     * 진동 없이 부드럽게 화면을 변경하기 위해 현재 상태와 변경할 상태를 하나의 texture로 제작후
     * blending으로 alpha 값을 변경해 준다.
     * 다음 요청은 onGLIdle에서 처리한다.
     *
     */

    private static final float DEF_DELTA = (float)0.01;     // fading effect step

    /**
     * Makes the next idle callback consume mRsrcID or mBitmap; cleared there once a callback runs
     * with no render pending.
     */
    private boolean mNeedTransition = false;

    private int mRsrcID = 0;                         // set resource

    private Bitmap mBitmap = null;

    private boolean mUseClearColor = true;           // use only glClear method

    private boolean mUseTransitioner = false;        // enable blending effect

    private int [] mTextureID;                       // normal texture(main) index(current)

    /**
     * Flipped by each applied change; selects both the texture slot and texture unit that
     * setBitmapTexture writes, and the slot drawn when no fade is active.
     */
    private int mCurrent = 0;                        // current index or main index(Tex0)

    private int [] mTextureActive;                   // active texture id

    /**
     * Between 0 and 1: 0 shows slot 0 only, 1 shows slot 1 only, values in between mix them.
     */
    private float mConvRatio = (float)0.0;           // blending ratio

    /**
     * Positive while fading toward slot 1, negative toward slot 0, zero once the ratio is clamped
     * at an end.
     */
    private float mDelta = (float)0.0;               // delta of blending ratio

    private final Transitioner mTransitor;           // deferred texture load when onIdle

    /**
     * Target size for the next upload; load crops to this aspect ratio, so setBitmapTexture stores
     * it before calling load.
     */
    private int mWidth;                              // texture width

    private int mHeight;                             // texture height

    private GL11 mGL;

    private final GlRootView mGlRootView;

    private static final String TAG = "GlBackground";

    /**
     * Column of the blurred image, in its final orientation, where alpha starts falling toward 0
     * at the right edge.
     */
    private static final int START_FADE_X = 96;

    /**
     * Uploads are requested at THUMBNAIL_MAX_X * 2 by THUMBNAIL_MAX_X, 256x128, so load crops
     * sources to 2:1.
     */
    private static final int THUMBNAIL_MAX_X = 128; // texture max X value - max size of blurred texture.

    /*
     * Blurred transition effect for this(background).
     */

    private static final int RADIUS = 4;

    /**
     * Nine-pixel window: RADIUS pixels on each side of the centre pixel.
     */
    private static final int KERNEL_SIZE = RADIUS * 2 + 1;

    private static final int KERNEL_NORM[];  // normalization kernel table for 4-radius blur.

    private static final int RED_MASK_SHIFT = 16;

    private static final int GREEN_MASK_SHIFT = 8;

    private static final int NUM_COLORS = 256;             // single channel color range (0 ~ 255)

    private static final int MAX_COLOR_VALUE = (NUM_COLORS - 1);

    private static final int RED_MASK   = ((MAX_COLOR_VALUE) << RED_MASK_SHIFT);

    private static final int GREEN_MASK = ((MAX_COLOR_VALUE) << GREEN_MASK_SHIFT);

    private static final int BLUE_MASK  = (MAX_COLOR_VALUE);

    static {
        // KERNEL_NORM[sum] equals sum / 9, replacing a division per channel; the largest sum, 255
        // * 9 = 2295, is below the table size 2304.
        KERNEL_NORM = new int[NUM_COLORS * KERNEL_SIZE];

        for (int i = NUM_COLORS * KERNEL_SIZE - 1; i >= 0; --i) {
            KERNEL_NORM[i] = i / KERNEL_SIZE;
        }
    }

    /**
     * Idle listener that applies at most one pending change per callback, reading and clearing the
     * outer object's mNeedTransition, mRsrcID and mBitmap.
     */
    private class Transitioner implements GLRoot.OnGLIdleListener {

        Transitioner() {
        }

        public void destroy() {
            mRsrcID = 0;
            mBitmap = null;
        }

        @Override
        public boolean onGLIdle(GLCanvas canvas, boolean renderRequested) {
            // While a render is pending the change waits and true is returned; every other path
            // returns false.
            if (renderRequested) return true;

            Log.d(TAG, "onGLIdle Transition = "+ mNeedTransition);
            if (!mNeedTransition) return false;

            mNeedTransition = false;
            // The flag is already cleared, so a request with nothing to apply is dropped, not
            // retried.
            if (mRsrcID == 0 && (mBitmap == null || mBitmap.isRecycled())) {
                return false;
            }

            // Flipping first sends the upload below to the slot not being shown, and mDelta then
            // fades toward it: slot 1 by raising the ratio, slot 0 by lowering it.
            if (mCurrent == 0) {
                mCurrent = 1;
            } else {
                mCurrent = 0;
            }

            if (mCurrent == 1) {
                mDelta  = DEF_DELTA;
            } else {
                mDelta  = -DEF_DELTA;
            }

            if (mBitmap != null) {
                // setBitmapTexture recycles the bitmap it uploads, which with blending is the
                // blurred copy made by load.
                setBitmapTexture(mBitmap, THUMBNAIL_MAX_X * 2, THUMBNAIL_MAX_X);
            }

            mRsrcID = 0;
            mBitmap = null;

            // Requests a frame so drawInter starts stepping the new fade.
            mGlRootView.requestLayout();

            return false;
        }
    }

    /**
     * Pairs texture slot i with texture unit i through mTextureActive; the ids come from the root
     * view's GL utility.
     */
    GlBackground(GL11 gl, GlRootView glRootView) {

        mTextureID = new int[3];

        mGL = gl;

        mGlRootView = glRootView;

        mTextureID[0] = mGlRootView.getGLUtilInstance().getBase(0);

        mTextureID[1] = mGlRootView.getGLUtilInstance().getBase(1);

        mTextureID[2] = mGlRootView.getGLUtilInstance().getBase(2);

        mTextureActive = new int[2];

        mTextureActive[0] = GL11.GL_TEXTURE0;

        mTextureActive[1] = GL11.GL_TEXTURE1;

        mTransitor = new Transitioner();
    }

    /**
     * Drops any pending change and unregisters the idle listener, so no later upload happens.
     */
    public void destroy() {
        mRsrcID = 0;
        mBitmap = null;
        mTransitor.destroy();
        mGlRootView.removeOnGLIdleListener(mTransitor);
    }

    /**
     * Renders one frame of the textured background: mixed by mConvRatio while a fade is active,
     * otherwise the current slot alone on unit 0.
     */
    private void drawInter() {

        mGL.glActiveTexture(mTextureActive[0]);

        boolean blend = false;
        // A fade counts as active while mDelta is nonzero, or while the ratio sits strictly
        // between 0 and 1; in the latter case with zero delta it is redrawn mixed without moving.
        if (mDelta != (float)0.0 || (mConvRatio != 0 && mConvRatio != 1.0f)) {

            mGL.glBindTexture(GL11.GL_TEXTURE_2D, mTextureID[0]);

            mConvRatio += mDelta;

            // Clamping ends the fade. With DEF_DELTA at 0.01, a full 0-to-1 fade takes about 100
            // frames, and each step short of an end requests another layout.
            if (mConvRatio > 1.0f) {

                mConvRatio = 1.0f;

                mDelta = (float)0.0;

            } else if (mConvRatio < 0.0f) {

                mConvRatio = 0.0f;

                mDelta = (float)0.0;

            } else {

                mGlRootView.requestLayout();
            }

            // bindMixed leaves unit 1 active with texturing on, which the clean-up after drawing
            // depends on.
            bindMixed(mConvRatio);

            blend = true;

        } else {

            mGL.glBindTexture(GL11.GL_TEXTURE_2D, mTextureID[mCurrent]);
        }

        mGL.glColor4f(1f, 1f, 1f, 1f);

        mGL.glMatrixMode(GL11.GL_MODELVIEW);

        mGL.glLoadIdentity();

        // With an identity projection, the doubled model-view coordinates go straight to clip
        // space.
        mGL.glScalef(2f, 2f, 1f);

        mGL.glMatrixMode(GL11.GL_PROJECTION);

        mGL.glLoadIdentity();

        mGL.glDrawArrays(GL11.GL_TRIANGLE_FAN, 0, 4);

        // Turns off texturing on unit 1, still the active unit after bindMixed, and returns to
        // unit 0 for the next frame.
        if (blend) {
            mGL.glDisable(GL11.GL_TEXTURE_2D);

            mGL.glActiveTexture(mTextureActive[0]);
        }

    }

    void draw() {

        // mUseClearColor starts true, so nothing textured is drawn until setClearByColor(false).
        if (mUseClearColor) {
            mGL.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        } else {
            drawInter();
        }
    }

    public void setClearByColor(boolean clear) {
        mUseClearColor = clear;
    }

    /**
     * Decides whether setBitmapTexture sends uploads through load's blur and fade.
     */
    void enableBlending(boolean enable) {
        mUseTransitioner = enable;
    }

    /**
     * Uploads into slot mCurrent on unit mCurrent. The sizes are stored before load because load
     * reads them for cropping. The bitmap handed to texImage2D is recycled, which without blending
     * is the caller's own bitmap.
     */
    private void setBitmapTexture(Bitmap bitmap, int width, int height) {

        int textureId = mTextureID[mCurrent];

        int textureActive = mTextureActive[mCurrent];

        mGL.glActiveTexture(textureActive);

        mGL.glEnable(GL11.GL_TEXTURE_2D);

        mWidth = width;

        mHeight = height;

        if (mUseTransitioner) {

            bitmap = load(bitmap);
        }

        mGL.glBindTexture(GL11.GL_TEXTURE_2D, textureId);

        if (bitmap != null) {
            GLUtils.texImage2D(GL11.GL_TEXTURE_2D, 0, bitmap, 0);
            bitmap.recycle();
        }

        // Sampling parameters are set on the bound texture even when bitmap is null.
        mGL.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP_TO_EDGE);

        mGL.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP_TO_EDGE);

        mGL.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);

        mGL.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);

        // Leaves unit 1 disabled and unit 0 active, the state drawInter expects; bindMixed
        // re-enables unit 1 only while blending.
        if (mCurrent == 1) {

            mGL.glDisable(GL11.GL_TEXTURE_2D);

            mGL.glActiveTexture(mTextureActive[0]);

        }
    }

    /**
     * Builds the blurred background image: shrink to at most 128 px per side, center-crop to
     * mWidth:mHeight, blur both axes and fade the right side.
     */
    private Bitmap load(Bitmap bmp) {

        bmp = resizeBitmap(bmp, THUMBNAIL_MAX_X);

        int w = bmp.getWidth();

        int h = bmp.getHeight();

        final int W = mWidth;

        final int H = mHeight;

        float w2h0 = (float) w / W;

        float w2h1 = (float) h / H;

        int[] in;

        // crop the center to the texture's aspect ratio
        if (w2h0 < w2h1) {

            // Example: a 128x96 bitmap with a 256x128 target gives w2h0 0.5 and w2h1 0.75, so
            // new_h is 64 and rows 16 to 79 are kept, a 2:1 crop.
            final int new_h = (int) (H * w2h0);

            in = new int[w * new_h];

            bmp.getPixels(in, 0, w, 0, (h - new_h) / 2, w, new_h);

            h = new_h;
        } else {
            // Relatively taller source: keep the full height and take a centred width of W * h /
            // H.
            final int new_w = (int) (W * w2h1);

            in = new int[new_w * h];

            bmp.getPixels(in, 0, new_w, (w - new_w) / 2, 0, new_w, h);

            w = new_w;
        }

        int[] out = new int[h * w];

        // This pass blurs rows and writes them transposed, w rows of h pixels. With a 2:1 crop its
        // h rows never reach nFadeStart w, so alpha stays 255.
        boxBlurFilter(in, out, w, h, w);

        // These rows are the original columns, and the output is transposed back to h rows of w.
        // With w 128, column 96 gets alpha 255 * 31 / 32 = 247 and column 127 gets 0.
        boxBlurFilter(out, in, h, w, START_FADE_X);

        bmp = Bitmap.createBitmap(in, w, h, Bitmap.Config.ARGB_8888);

        return bmp;

    }

    // Horizontal box blur that writes its output transposed, so two passes blur both axes.
    private static void boxBlurFilter(int in[], int out[], int width, int height, int nFadeStart) {

        // The output position of input pixel (x, y) is x * height + y. Stepping by height per
        // pixel, then the adjustment after each row, moves index to y + 1.
        int index = 0;

        final int widthMinus1 = width -1;

        for (int y = 0; y < height; y++) {

            int totalRed   = 0;

            int totalGreen = 0;

            int totalBlue  = 0;

            int inputIndex = y * width;

            // Primes the sum for x = 0 with indices clamped to the row, so edges repeat: pixel 0
            // is counted five times, for offsets -4 to 0.
            for (int i = -RADIUS; i <= RADIUS; i++) {

                final int rgb = in[inputIndex + clamp(i, 0, widthMinus1)];

                totalRed   += (rgb & RED_MASK) >> RED_MASK_SHIFT;

                totalGreen += (rgb & GREEN_MASK) >> GREEN_MASK_SHIFT;

                totalBlue  += rgb & BLUE_MASK;

            }

            int nAlpha;

            if (y >= nFadeStart) {
                // Linear fade from 255 at row nFadeStart down to 0 at the last row.
                nAlpha = (255 *(height - y - 1))/(height - nFadeStart);
            } else { // start pos for alpha fading
                nAlpha = 255;
            }

            for (int x = 0; x != width; x++) {

                // Input alpha is discarded; each colour channel is its window sum divided by 9
                // through KERNEL_NORM.
                out[index] = (nAlpha << 24)
                            | (KERNEL_NORM[totalRed] << RED_MASK_SHIFT)
                            | (KERNEL_NORM[totalGreen] << GREEN_MASK_SHIFT)
                            | KERNEL_NORM[totalBlue];

                // Slides the window one pixel: the pixel entering at x + RADIUS + 1 is added and
                // the one leaving at x - RADIUS removed, both clamped to the row.
                final int i0 = clamp(x - RADIUS, 0, widthMinus1);

                final int i1 = clamp( x + RADIUS + 1, 0, widthMinus1);

                final int rgb0 = in[inputIndex + i0];

                final int rgb1 = in[inputIndex + i1];

                // Differences of masked values are multiples of 65536, so the arithmetic shift
                // keeps negative changes exact.
                totalRed   += ((rgb1 & RED_MASK) - (rgb0 & RED_MASK)) >> RED_MASK_SHIFT;

                totalGreen += ((rgb1 & GREEN_MASK) - (rgb0 & GREEN_MASK)) >> GREEN_MASK_SHIFT;

                totalBlue  += (rgb1 & BLUE_MASK) - (rgb0 & BLUE_MASK);

                index += height;
            }
            index -= width * height - 1;
        }
    }

    /**
     * Scales the longer side down to maxSize, keeping aspect with integer truncation; images whose
     * longer side already fits come back unchanged. Example: 1024x768 with 128 gives 128x96.
     */
    private static Bitmap resizeBitmap(Bitmap bmp, final int maxSize) {

        final int oldW = bmp.getWidth();

        final int oldH = bmp.getHeight();

        boolean resize = true;

        int newW;

        int newH;

        if (oldW > oldH) {

            if (oldW <= maxSize) {
                resize = false;
            }

            newW = maxSize;
            newH = oldH * maxSize / oldW;

        } else {

            if (oldH <= maxSize) {
                resize = false;
            }

            newH = maxSize;
            newW = oldW * maxSize / oldH;
        }

        if (resize) {
            bmp = Bitmap.createScaledBitmap(bmp, newW, newH, true);
        }

        return bmp;
    }

    /**
     * Sets unit 1 to interpolate its texture (slot 1) with the previous unit's output, weighted by
     * the constant alpha mix. Under the OpenGL ES 1.1 default sources this gives slot1 * mix +
     * slot0 * (1 - mix).
     */
    private void bindMixed(float mix) { // mixing alpha value

        final GL11 gl = mGL;

        gl.glActiveTexture(GL11.GL_TEXTURE1);

        mGL.glEnable(GL11.GL_TEXTURE_2D);

        mGL.glBindTexture(GL11.GL_TEXTURE_2D, mTextureID[1]);

        gl.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_COMBINE);

        gl.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_COMBINE_RGB, GL11.GL_INTERPOLATE);

        gl.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_COMBINE_ALPHA, GL11.GL_INTERPOLATE);

        float [] color = new float[]{1.0F, 1.0F, 1.0F, mix};

        gl.glTexEnvfv(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_COLOR, color, 0);

        gl.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_SRC2_RGB, GL11.GL_CONSTANT);

        gl.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_OPERAND2_RGB, GL11.GL_SRC_ALPHA);

        gl.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_SRC2_ALPHA, GL11.GL_CONSTANT);

        gl.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_OPERAND2_ALPHA, GL11.GL_SRC_ALPHA);

    }

    /**
     * Expects a <= b; returns a below the range and b above it.
     */
    private static int clamp(int x, int a, int b) {

        return x < a ? a : (x > b ? b : x);
    }

}
