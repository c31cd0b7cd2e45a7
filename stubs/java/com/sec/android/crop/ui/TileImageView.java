// Stand-in for a class of the vendor's gallery crop library (com.sec.android.crop), written from its callers.
package com.sec.android.crop.ui;

import android.content.Context;
import android.graphics.Bitmap;

import com.sec.android.crop.glrenderer.GLCanvas;

/**
 * Shows an image given as a TileSource at a centre point, scale and rotation. The image area is
 * filled while the model is set; drawing the tile bitmaps needs texture support that GLCanvas
 * does not have yet.
 */
public class TileImageView extends GLView {
    private static final int COLOR_IMAGE_AREA = 0xFF303030;

    /** The image as square tiles; level n is the image sampled down by 2^n. */
    public interface TileSource {
        int getLevelCount();

        ScreenNail getScreenNail();

        int getImageWidth();

        int getImageHeight();

        /** The tile whose top-left corner is (x, y) in full-image pixels, or null. */
        Bitmap getTile(int level, int x, int y, int tileSize);
    }

    private TileSource mModel;
    private int mCenterX;
    private int mCenterY;
    private float mScale;
    private int mRotation;
    private boolean mTexturesPrepared;

    public TileImageView(Context context) {
    }

    public void setModel(TileSource model) {
        mModel = model;
        invalidate();
    }

    public TileSource getModel() {
        return mModel;
    }

    /** Centre of the view in image pixels, the scale, and the rotation in degrees. */
    public boolean setPosition(int centerX, int centerY, float scale, int rotation) {
        if (mCenterX == centerX && mCenterY == centerY && mScale == scale && mRotation == rotation) {
            return false;
        }
        mCenterX = centerX;
        mCenterY = centerY;
        mScale = scale;
        mRotation = rotation;
        invalidate();
        return true;
    }

    public void prepareTextures() {
        mTexturesPrepared = true;
    }

    public void freeTextures() {
        mTexturesPrepared = false;
    }

    @Override
    public void render(GLCanvas canvas) {
        if (mModel == null || !mTexturesPrepared) return;
        boolean swap = ((mRotation / 90) & 1) != 0;
        float w = (swap ? mModel.getImageHeight() : mModel.getImageWidth()) * mScale;
        float h = (swap ? mModel.getImageWidth() : mModel.getImageHeight()) * mScale;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float left = cx - (swap ? mCenterY : mCenterX) * mScale;
        float top = cy - (swap ? mCenterX : mCenterY) * mScale;
        canvas.fillRect(left, top, w, h, COLOR_IMAGE_AREA);
        super.render(canvas);
    }
}
