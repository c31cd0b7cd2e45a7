// Stand-in for a class of the vendor's gallery crop library (com.sec.android.crop), written from its callers.
package com.sec.android.crop.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.sec.android.crop.decoder.RegionDecoder;

/** A TileSource over a region decoder, with a screen nail for the preview. */
public class TileImageViewAdapter implements TileImageView.TileSource {
    private ScreenNail mScreenNail;
    private RegionDecoder mRegionDecoder;
    private int mImageWidth;
    private int mImageHeight;
    private int mLevelCount;

    public synchronized void setScreenNail(ScreenNail screenNail, int width, int height) {
        mScreenNail = screenNail;
        mImageWidth = width;
        mImageHeight = height;
        mRegionDecoder = null;
        mLevelCount = 0;
    }

    public synchronized void setRegionDecoder(RegionDecoder decoder) {
        mRegionDecoder = decoder;
        mImageWidth = decoder.getWidth();
        mImageHeight = decoder.getHeight();
        mLevelCount = calculateLevelCount();
    }

    /** Levels down to where the screen nail is as sharp as the sampled image. */
    private int calculateLevelCount() {
        if (mScreenNail == null || mScreenNail.getWidth() <= 0) return 1;
        int ratio = mImageWidth / mScreenNail.getWidth();
        return Math.max(0, 32 - Integer.numberOfLeadingZeros(Math.max(ratio, 1) - 1)) + 1;
    }

    @Override
    public synchronized Bitmap getTile(int level, int x, int y, int tileSize) {
        if (mRegionDecoder == null) return null;
        int t = tileSize << level;
        Rect region = new Rect(x, y, x + t, y + t);
        if (!region.intersect(0, 0, mImageWidth, mImageHeight)) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = 1 << level;
        return mRegionDecoder.decodeRegion(region, options);
    }

    @Override
    public synchronized ScreenNail getScreenNail() {
        return mScreenNail;
    }

    @Override
    public synchronized int getImageWidth() {
        return mImageWidth;
    }

    @Override
    public synchronized int getImageHeight() {
        return mImageHeight;
    }

    @Override
    public synchronized int getLevelCount() {
        return mLevelCount;
    }
}
