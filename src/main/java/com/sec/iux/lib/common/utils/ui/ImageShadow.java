/*
 * A View that draws an optional foreground bitmap over an optional background bitmap, on top of a
 * blurred drop shadow in a chosen color. Setters only store values and return this for chaining;
 * the two image setters and the two layer opacity setters also mark the bitmaps dirty.
 * updateShadow() must then run: it rebuilds the merged image, its alpha mask and the blurred mask,
 * then invalidates. onDraw() only reads those cached bitmaps, scaling the canvas by the factor
 * from updateImageDisplayingScale() and applying shadow color, tint and opacity through per-draw
 * paints. release() recycles the three derived bitmaps.
 */
package com.sec.iux.lib.common.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.sec.iux.lib.R;

public class ImageShadow extends View {
    static final String TAG = "ImageShadow";

    /**
     * Source images as last passed to the setters; they are held by reference and only read.
     */
    Bitmap mForegroundBitmap;
    Bitmap mBackgroundBitmap;

    /**
     * Built by updateShadow(): the composite, its unblurred alpha mask (used to clear covered
     * shadow) and that mask blurred (drawn as the shadow).
     */
    Bitmap mMergedBitmap;
    Bitmap mMergedShadowBitmap;
    Bitmap mMergedBlurShadowBitmap;

    /**
     * Used only inside makeMergedImage(), which resets it before and after use.
     */
    Paint mGeneralPaint;
    Paint mShadowBlurPaint;
    Paint mShadowColorPaint;
    Paint mImageColorPaint;
    /**
     * CLEAR mode erases destination pixels wherever the mask has coverage, which is how covered
     * shadow is removed.
     */
    Paint mShadowMaskPaint;

    /**
     * mShadowOffsetXYByBlur is filled by extractAlpha() with the offset that lines the blurred
     * mask up with the unblurred image. mShadowOffsetXY is the user's shadow shift in bitmap
     * pixels.
     */
    int[] mShadowOffsetXYByBlur;
    float[] mShadowOffsetXY;


    /**
     * Dirty flag that tells updateShadow() to rebuild the merged image and its mask; the blurred
     * mask is rebuilt on every call regardless.
     */
    boolean mIsBitmapUpdated;
    /**
     * Both flags are set true by init() and by both image setters, so updateShadow() copies a lone
     * source image instead of adopting it.
     */
    boolean mIsBackgroundReferenceBitmap;
    boolean mIsForegroundReferenceBitmap;

    /* Attributes */
    int mShadowColor;
    boolean mEnableImageTintColor;
    int mImageTintColor;
    float mImageScale;
    ScaleMode mScaleMode;
    boolean mShadowVisibility;
    float mShadowBlurRadius;
    /**
     * Foreground and background opacity are baked into the merged bitmap, so changing them needs a
     * rebuild. Merged and shadow opacity are applied at draw time only.
     */
    float mForegroundOpacity;
    float mBackgroundOpacity;
    float mMergedOpacity;
    float mShadowOpacity;

    boolean mIsCenterAligned;
    boolean mIsEnabledClippingCoveredShadow;

    boolean mIsEnableAutoScaleingByShadowSize;


    /**
     * Canvas scale computed by updateImageDisplayingScale(); read by onDraw() and by the blur
     * radius calculation.
     */
    float mDisplayingImageScaleX;
    float mDisplayingImageScaleY;

    /**
     * id is the integer read from the imageScaleMode attribute.
     */
    enum ScaleMode {
        View(0),
        Fit(1),
        Image(2);

        /**
         * Throws for an id with no matching mode, so an unknown attribute value fails
         * construction.
         */
        static ScaleMode fromId(int id) {
            for (ScaleMode mode : values()) {
                if (mode.id == id) return mode;
            }
            throw new IllegalArgumentException();
        }

        int id;

        ScaleMode(int id) {
            this.id = id;
        }
    }

    /**
     * Code-only constructor: applies default values, including blur 50 and offset 50.
     */
    public ImageShadow(Context context) {
        super(context);
        init();

        setImageOpacity(1.0f);
        setShadowOpacity(1.0f);
        setForegroundOpacity(1.0f);
        setBackgroundOpacity(1.0f);
        setShadowVisibility(true);
        setShadowBlurRadius(50);
        setShadowOffset(50, 50);
        setShadowColor(Color.argb(255, 0, 0, 0));
        setScaleMode(ScaleMode.Image);
        setImageScale(1.0f);
        enableAutoScalingByShadowSize(false);
        setCenterAlign(true);
        enableImageTintColor(false);
        enableClipingCoveredShadow(false);

        // No bitmaps are set yet, so this leaves mMergedBitmap null and nothing is drawn until
        // images are supplied and updateShadow() is called again.
        updateShadow();
    }

    /**
     * Inflation constructors take every setting from XML attributes, with blur and offset
     * defaulting to 10 instead of 50.
     */
    public ImageShadow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initAttributeSet(context, attrs);
    }

    public ImageShadow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        initAttributeSet(context, attrs);
    }

    private void initAttributeSet(Context context, AttributeSet attrs) {
        TypedArray typedAttribute = context.obtainStyledAttributes(attrs, R.styleable.ImageShadow);

        setImageOpacity(typedAttribute.getFloat(R.styleable.ImageShadow_ImageOpacity, 1.0f));
        setShadowOpacity(typedAttribute.getFloat(R.styleable.ImageShadow_ShadowOpacity, 1.0f));
        setForegroundOpacity(typedAttribute.getFloat(R.styleable.ImageShadow_foregroundOpacity, 1.0f));
        setBackgroundOpacity(typedAttribute.getFloat(R.styleable.ImageShadow_backgroundOpacity, 1.0f));

        setShadowVisibility(typedAttribute.getBoolean(R.styleable.ImageShadow_shadowVisibility, true));
        setShadowBlurRadius(typedAttribute.getFloat(R.styleable.ImageShadow_shadowRadius, 10));
        setShadowOffset(typedAttribute.getInt(R.styleable.ImageShadow_shadowOffsetX, 10), typedAttribute.getInt(R.styleable.ImageShadow_shadowOffsetY, 10));
        setShadowColor(typedAttribute.getColor(R.styleable.ImageShadow_shadowColor, Color.argb(255, 0, 0, 0)));
        setScaleMode(ScaleMode.fromId(typedAttribute.getInteger(R.styleable.ImageShadow_imageScaleMode, ScaleMode.Image.id)));
        setImageScale(typedAttribute.getFloat(R.styleable.ImageShadow_imageScale, 1.0f));
        enableAutoScalingByShadowSize(typedAttribute.getBoolean(R.styleable.ImageShadow_autoScalingByShadowSize, false));
        setCenterAlign(typedAttribute.getBoolean(R.styleable.ImageShadow_centerAlign, true));
        enableImageTintColor(typedAttribute.getBoolean(R.styleable.ImageShadow_enableImageTintColor, false));
        setImageTintColor(typedAttribute.getColor(R.styleable.ImageShadow_imageTintColor, 0xffffffff));
        enableClipingCoveredShadow(typedAttribute.getBoolean(R.styleable.ImageShadow_enableClippingCoveredShadow, false));

        int backgroundImageId;
        // -1 means the attribute is absent; only a present resource is decoded and routed through
        // the overridden setBackground().
        backgroundImageId = typedAttribute.getResourceId(R.styleable.ImageShadow_backgroundImage, -1);
        if (backgroundImageId != -1) {
            setBackground(new BitmapDrawable(
                            getResources(),
                            BitmapFactory.decodeResource(getResources(), backgroundImageId)
                    )
            );
        }

        int foregroundImageId;
        foregroundImageId = typedAttribute.getResourceId(R.styleable.ImageShadow_foregroundImage, -1);
        if (foregroundImageId != -1) {
            setForeground(new BitmapDrawable(
                            getResources(),
                            BitmapFactory.decodeResource(getResources(), foregroundImageId)
                    )
            );
        }
        // Builds the cached bitmaps once all attributes and images are in place.
        updateShadow();
    }

    /**
     * Resets all state; runs before any setter in every constructor.
     */
    void init() {
        mIsBitmapUpdated = false;
        mIsForegroundReferenceBitmap = true;
        mIsBackgroundReferenceBitmap = true;

        mShadowOffsetXYByBlur = new int[2];
        mShadowOffsetXY = new float[2];

        mGeneralPaint = new Paint();

        mShadowMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShadowMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        mShadowBlurPaint = new Paint();
        mShadowColorPaint = new Paint();
        mImageColorPaint = new Paint();

        mBackgroundBitmap = null;
        mForegroundBitmap = null;
        mMergedBitmap = null;
        mMergedBlurShadowBitmap = null;
        mMergedShadowBitmap = null;

        mDisplayingImageScaleX = 1;
        mDisplayingImageScaleY = 1;
    }

    /**
     * Draws in this order: tinted blurred shadow, optional clearing of shadow under the image,
     * then the merged image.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        // Every path in updateShadow() that leaves mMergedBitmap non-null also builds
        // mMergedBlurShadowBitmap, which is read next.
        if (mMergedBitmap != null) {
            float width = (float) getWidth();
            float height = (float) getHeight();
            float bitmapWidth = (float) mMergedBlurShadowBitmap.getWidth();
            float bitmapHeight = (float) mMergedBlurShadowBitmap.getHeight();

            // Recomputed on every draw because the view size may have changed since
            // updateShadow().
            updateImageDisplayingScale();

            // These offsets remain 1 when center alignment is off.
            float shadowBitmapOffsetX = 1;
            float shadowBitmapOffsetY = 1;

            float scaleX = mDisplayingImageScaleX;
            float scaleY = mDisplayingImageScaleY;
            // Centers the block of blurred bitmap plus shadow offset, then scales about the view
            // center. Example: width 400, blur bitmap 300 and offset 50 give (400 - 350) / 2 = 25,
            // so the shadow lands at 75.
            if (mIsCenterAligned) {
                canvas.scale(scaleX, scaleY, width * 0.5f, height * 0.5f);

                float measureWidth = (bitmapWidth + mShadowOffsetXY[0]);
                float measureHeight = (bitmapHeight + mShadowOffsetXY[1]);
                shadowBitmapOffsetX = (width - measureWidth) * 0.5f;
                shadowBitmapOffsetY = (height - measureHeight) * 0.5f;
            } else {
                canvas.scale(scaleX, scaleY);
            }

            int shadowColorAlpha = Color.alpha(mShadowColor);
            int shadowColorRed = Color.red(mShadowColor);
            int shadowColorGreen = Color.green(mShadowColor);
            int shadowColorBlue = Color.blue(mShadowColor);

            // A radius of 0 or less hides the shadow entirely, even when visibility is on.
            if (mShadowVisibility && mShadowBlurRadius > 0) {
                mShadowColorPaint.reset();
                // Shadow opacity scales the color's own alpha; alpha 255 at opacity 0.5 becomes
                // 127.
                int color = Color.argb((int) (shadowColorAlpha * mShadowOpacity), shadowColorRed, shadowColorGreen, shadowColorBlue);
                // SRC_IN recolors the alpha-only mask with this color while keeping the mask's
                // coverage.
                mShadowColorPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(mMergedBlurShadowBitmap, shadowBitmapOffsetX + mShadowOffsetXY[0], shadowBitmapOffsetY + mShadowOffsetXY[1], mShadowColorPaint);

                // Needs the software layer set by enableClipingCoveredShadow(); the unblurred mask
                // is drawn at the image's position so it erases only shadow lying under the image.
                if (mIsEnabledClippingCoveredShadow) {
                    int offsetX = mShadowBlurRadius > 0 ? -mShadowOffsetXYByBlur[0] : 0;
                    int offsetY = mShadowBlurRadius > 0 ? -mShadowOffsetXYByBlur[1] : 0;
                    canvas.drawBitmap(mMergedShadowBitmap, shadowBitmapOffsetX + offsetX, shadowBitmapOffsetY + offsetY, mShadowMaskPaint);
                }
            }

            mImageColorPaint.reset();
            // With tint on, the image becomes a flat silhouette in the tint color. Its alpha is
            // scaled by mMergedOpacity.
            if (mEnableImageTintColor) {
                int imageTintColorAlpha = Color.alpha(mImageTintColor);
                int imageTintColorRed = Color.red(mImageTintColor);
                int imageTintColorGreen = Color.green(mImageTintColor);
                int imageTintColorBlue = Color.blue(mImageTintColor);

                int color = Color.argb((int) (imageTintColorAlpha * mMergedOpacity), imageTintColorRed, imageTintColorGreen, imageTintColorBlue);
                mImageColorPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            } else {
                // Without tint, only opacity applies; 0.5 gives alpha 127.
                mImageColorPaint.setAlpha((int) (mMergedOpacity * 255));
            }
            // Negating the blur offset shifts the image by the distance the blur spread outward,
            // aligning it with the shadow drawn at the origin. With no blur there is no shift.
            int offsetX = mShadowBlurRadius > 0 ? -mShadowOffsetXYByBlur[0] : 0;
            int offsetY = mShadowBlurRadius > 0 ? -mShadowOffsetXYByBlur[1] : 0;
            canvas.drawBitmap(mMergedBitmap, shadowBitmapOffsetX + offsetX, shadowBitmapOffsetY + offsetY, mImageColorPaint);
        }
        // Undoes the scale so that super.onDraw() draws in unscaled coordinates.
        canvas.restore();

        super.onDraw(canvas);
    }

    /**
     * Turns the scale mode into a canvas scale. Example: view 400x200 and image 200x200 give View
     * 2x1, Fit 1x1 (the smaller ratio on both axes) and Image 1x1. The result is then multiplied
     * by mImageScale.
     */
    void updateImageDisplayingScale() {
        if (mMergedBitmap == null || mMergedBlurShadowBitmap == null) return;

        float scaleX, scaleY;
        float width = getWidth();
        float height = getHeight();
        float imageWidth = (float) mMergedBitmap.getWidth();
        float imageHeight = (float) mMergedBitmap.getHeight();
        float bitmapWidth = (float) mMergedBlurShadowBitmap.getWidth();
        float bitmapHeight = (float) mMergedBlurShadowBitmap.getHeight();

        switch (mScaleMode) {
            case View:
                scaleX = width / imageWidth;
                scaleY = height / imageHeight;
                break;
            case Fit:
                scaleX = width / imageWidth;
                scaleY = height / imageHeight;

                if (scaleX > scaleY) {
                    scaleX = scaleY;
                } else {
                    scaleY = scaleX;
                }
                break;
            case Image:
                scaleX = 1;
                scaleY = 1;
                break;
            default:
                scaleX = width / imageWidth;
                scaleY = height / imageHeight;
                break;
        }
        scaleX *= mImageScale;
        scaleY *= mImageScale;
        // Shrinks the result, never enlarges it, so that the blurred bitmap plus shadow offset
        // fits the view. Example: view 400, blur bitmap 300, offset 100, scale 2 gives 400 / 800 =
        // 0.5, so the final scale is 1.
        if (mIsEnableAutoScaleingByShadowSize) {
            float autoScaleX = width / ((bitmapWidth + mShadowOffsetXY[0]) * scaleX);
            float autoScaleY = height / ((bitmapHeight + mShadowOffsetXY[1]) * scaleY);
            float selectedAutoScale = autoScaleX > autoScaleY ? autoScaleY : autoScaleX;
            float scalePer = Math.min(selectedAutoScale, 1f);

            scaleX *= scalePer;
            scaleY *= scalePer;
        }

        mDisplayingImageScaleX = scaleX;
        mDisplayingImageScaleY = scaleY;
    }


    @SuppressWarnings("deprecation")
    @Override
    public void setBackground(Drawable background) {
        // Any drawable that is not a BitmapDrawable fails this cast. null clears the background
        // image.
        Bitmap backgroundBitmap = background != null ? ((BitmapDrawable) background).getBitmap() : null;
        setBackgroundByBitmap(backgroundBitmap);
    }

    /**
     * Stores the bitmap and marks it dirty; nothing is redrawn until updateShadow().
     */
    public ImageShadow setBackgroundByBitmap(Bitmap backgroundBitmap) {
        mBackgroundBitmap = backgroundBitmap;
        mIsBackgroundReferenceBitmap = true;
        mIsBitmapUpdated = true;

        return this;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setForeground(Drawable foreground) {
        Bitmap foregroundBitmap = foreground != null ? ((BitmapDrawable) foreground).getBitmap() : null;
        setForegroundByBitmap(foregroundBitmap);
    }

    public ImageShadow setForegroundByBitmap(Bitmap foregroundBitmap) {
        mForegroundBitmap = foregroundBitmap;
        mIsForegroundReferenceBitmap = true;
        mIsBitmapUpdated = true;

        return this;
    }

    /**
     * Marks the bitmaps dirty because this opacity is baked into the merged bitmap.
     */
    public ImageShadow setForegroundOpacity(float opacity) {
        mForegroundOpacity = opacity;
        mIsBitmapUpdated = true;

        return this;
    }

    public float getForegroundOpacity() {
        return mForegroundOpacity;
    }

    public ImageShadow setBackgroundOpacity(float opacity) {
        mBackgroundOpacity = opacity;
        mIsBitmapUpdated = true;

        return this;
    }

    public float getBackgroundOpacity() {
        return mBackgroundOpacity;
    }

    /**
     * Applied per draw in onDraw(); no rebuild is needed, but nothing triggers a redraw either.
     */
    public ImageShadow setImageOpacity(float opacity) {
        mMergedOpacity = opacity;

        return this;
    }

    public float getImageOpacity() {
        return mMergedOpacity;
    }

    public ImageShadow setShadowOpacity(float opacity) {
        mShadowOpacity = opacity;

        return this;
    }

    public float getShadowOpacity() {
        return mShadowOpacity;
    }


    /**
     * Returns a new ARGB_8888 bitmap the size of the background. The background is drawn unscaled,
     * and the foreground is scaled uniformly to fit inside it and centered.
     */
    protected Bitmap makeMergedImage(Bitmap foreground, Bitmap background) {
        mGeneralPaint.reset();

        int foregroundWidth = foreground.getWidth();
        int backgroundWidth = background.getWidth();
        int foregroundHeight = foreground.getHeight();
        int backgroundHeight = background.getHeight();

        float scaleX = ((float) backgroundWidth) / (float) foregroundWidth;
        float scaleY = ((float) backgroundHeight) / (float) foregroundHeight;

        float scaleMin = scaleX > scaleY ? scaleY : scaleX;

        // The caller owns this bitmap; updateShadow() stores it as mMergedBitmap, which release()
        // recycles.
        Bitmap retBitmap = Bitmap.createBitmap(backgroundWidth, backgroundHeight, Bitmap.Config.ARGB_8888);
        Canvas offscreenCanvas = new Canvas(retBitmap);

        mGeneralPaint.setAlpha((int) (mBackgroundOpacity * 255));
        offscreenCanvas.drawBitmap(background, 0, 0, mGeneralPaint);

        scaleX = scaleMin;
        scaleY = scaleMin;

        offscreenCanvas.scale(scaleX, scaleY);

        mGeneralPaint.setAlpha((int) (mForegroundOpacity * 255));
        // Offsets are in scaled coordinates. Example: background 200x100 and foreground 50x50 give
        // scale min(4, 2) = 2 and position (25, 0), so the foreground covers pixels 50..150 across
        // the full height.
        offscreenCanvas.drawBitmap(foreground, (0.5f * (backgroundWidth / scaleX - foregroundWidth)), (0.5f * (backgroundHeight / scaleY - foregroundHeight)), mGeneralPaint);

        mGeneralPaint.reset();
        return retBitmap;
    }

    /**
     * Call after changing images, opacities, blur radius, image scale, scale mode or offset to
     * refresh the cached bitmaps and trigger a redraw.
     */
    public ImageShadow updateShadow() {
        /* update Bitmaps */
        if (mIsBitmapUpdated) {
            // Recycles the previous derived bitmaps before they are replaced.
            release();
            if (mForegroundBitmap != null && mBackgroundBitmap != null) {
                mMergedBitmap = makeMergedImage(mForegroundBitmap, mBackgroundBitmap);
            } else if (mForegroundBitmap != null && mBackgroundBitmap == null) {
                // The copy matters because release() recycles mMergedBitmap; adopting the caller's
                // bitmap would let it be recycled.
                mMergedBitmap = mIsForegroundReferenceBitmap ? mForegroundBitmap.copy(Bitmap.Config.ARGB_8888, false) : mForegroundBitmap;
            } else if (mForegroundBitmap == null && mBackgroundBitmap != null) {
                mMergedBitmap = mIsBackgroundReferenceBitmap ? mBackgroundBitmap.copy(Bitmap.Config.ARGB_8888, false) : mBackgroundBitmap;
            } else {
                mMergedBitmap = null;
            }
            // Unblurred alpha mask; it is the blur source and the clipping mask.
            if (mMergedBitmap != null) mMergedShadowBitmap = mMergedBitmap.extractAlpha(null, null);
            mIsBitmapUpdated = false;
        }

        /* update Blur shadow */
        if (mMergedBitmap != null) {
            // The old blurred mask is recycled on every call, because radius or scale may have
            // changed.
            if (mMergedBlurShadowBitmap != null) mMergedBlurShadowBitmap.recycle();
            if (mShadowBlurRadius > 0 && mImageScale > 0) {
                updateImageDisplayingScale();
                float scaleX = mDisplayingImageScaleX;
                float scaleY = mDisplayingImageScaleY;
                // The radius is divided by the mean display scale so that it keeps its configured
                // size on screen after onDraw() scales the canvas. Example: radius 50 at scale 2
                // blurs 25 bitmap pixels, which appear as 50.
                float scale = (scaleX + scaleY) * 0.5f;
                // Catches zero, negative and NaN scales, for example from a view that has not been
                // laid out; these fall back to 1.
                if (!(scale > 0)) scale = 1;

                Log.i(TAG, "blur scaleX = " + scaleX + " Y = " + scaleY);
                BlurMaskFilter blur = new BlurMaskFilter(mShadowBlurRadius / scale, BlurMaskFilter.Blur.NORMAL);

                mShadowBlurPaint.setMaskFilter(blur);
            } else {
                mShadowBlurPaint.setMaskFilter(null);
            }

            // With a mask filter, extractAlpha grows the bitmap around the blur and reports the
            // shift in mShadowOffsetXYByBlur.
            mMergedBlurShadowBitmap = mMergedShadowBitmap.extractAlpha(mShadowBlurPaint, mShadowOffsetXYByBlur);

            invalidate();
        }

        return this;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public ImageShadow setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;

        return this;
    }

    public int getImageTintColor() {
        return mImageTintColor;
    }

    public ImageShadow setImageTintColor(int imageColor) {
        mImageTintColor = imageColor;

        return this;
    }

    public boolean isEnabledTintColor() {
        return mEnableImageTintColor;
    }

    public ImageShadow enableImageTintColor(boolean enableColor) {
        mEnableImageTintColor = enableColor;

        return this;
    }

    public ScaleMode getScaleMode() {
        return mScaleMode;
    }

    public ImageShadow setScaleMode(ScaleMode scaleMode) {
        mScaleMode = scaleMode;

        return this;
    }

    public float getImageScale() {
        return mImageScale;
    }

    public ImageShadow setImageScale(float size) {
        mImageScale = size;

        return this;
    }

    public float getShadowRadius() {
        return mShadowBlurRadius;
    }

    public ImageShadow setShadowBlurRadius(float shadowSize) {
        mShadowBlurRadius = shadowSize;

        return this;
    }

    public boolean isCenterAligned() {
        return mIsCenterAligned;
    }

    public ImageShadow setCenterAlign(boolean centerAlign) {
        mIsCenterAligned = centerAlign;

        return this;
    }

    /**
     * Returns a copy, so callers cannot change the internal offsets.
     */
    public float[] getShadowOffsetXY() {
        float[] out = new float[2];

        out[0] = mShadowOffsetXY[0];
        out[1] = mShadowOffsetXY[1];

        return out;
    }

    /**
     * Offsets are in bitmap pixels before canvas scaling. They also enter centering and
     * auto-scaling, so call updateShadow() afterwards.
     */
    public ImageShadow setShadowOffset(float x, float y) {
        mShadowOffsetXY[0] = x;
        mShadowOffsetXY[1] = y;

        return this;
    }

    public boolean getShadowVisibility() {
        return mShadowVisibility;
    }

    public ImageShadow setShadowVisibility(boolean visibility) {
        mShadowVisibility = visibility;

        return this;
    }

    public boolean isEnabledClipingCorveredShadow() {
        return mIsEnabledClippingCoveredShadow;
    }

    /**
     * Clearing pixels with CLEAR needs a software layer, so enabling switches to software and
     * disabling switches to a hardware layer. Below Honeycomb, where setLayerType is unavailable,
     * the feature is forced off.
     */
    public ImageShadow enableClipingCoveredShadow(boolean enable) {
        if (enable) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                enable = false;
            } else {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } else {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        mIsEnabledClippingCoveredShadow = enable;

        return this;
    }

    public boolean isEnableAutoScalingByShadowSize() {
        return mIsEnableAutoScaleingByShadowSize;
    }

    public ImageShadow enableAutoScalingByShadowSize(boolean enable) {
        mIsEnableAutoScaleingByShadowSize = enable;

        return this;
    }

    /**
     * Recycles and nulls the derived bitmaps only; the source images are left alone. onDraw()
     * draws nothing until updateShadow() rebuilds them.
     */
    public void release() {
        if (mMergedBitmap != null) mMergedBitmap.recycle();
        mMergedBitmap = null;

        if (mMergedShadowBitmap != null) mMergedShadowBitmap.recycle();
        mMergedShadowBitmap = null;

        if (mMergedBlurShadowBitmap != null) mMergedBlurShadowBitmap.recycle();
        mMergedBlurShadowBitmap = null;
    }
}
