package com.samsung.accessory.saproviders.samessage.datamodel.mmsmodel;

/**
 * A region of a slide layout, in pixels, as written into the SMIL layout.
 */
public class SARegionModel {
    private final String mRegionId;
    private int mLeft;
    private int mTop;
    private int mWidth;
    private int mHeight;

    public SARegionModel(String regionId, int left, int top, int width, int height) {
        mRegionId = regionId;
        setBounds(left, top, width, height);
    }

    void setBounds(int left, int top, int width, int height) {
        mLeft = left;
        mTop = top;
        mWidth = width;
        mHeight = height;
    }

    public String getRegionId() {
        return mRegionId;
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
}
