package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

/**
 * Where a preview image is drawn, in the watch face's pixel coordinates: its left and top, and,
 * for images that need them, its width and height.
 */
public class ImageInfo {
    public int mLeft;
    public int mTop;
    public int mWidth;
    public int mHeight;

    public ImageInfo(int left, int top) {
        mLeft = left;
        mTop = top;
    }

    public ImageInfo(int left, int top, int width, int height) {
        mLeft = left;
        mTop = top;
        mWidth = width;
        mHeight = height;
    }

    public int getLeft() {
        return mLeft;
    }

    public int getTop() {
        return mTop;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return "{left=" + mLeft + ", top=" + mTop + ", width=" + mWidth + ", height=" + mHeight + "}";
    }
}
