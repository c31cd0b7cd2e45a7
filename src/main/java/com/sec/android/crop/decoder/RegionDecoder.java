/*
 * Public wrapper around the package-private BFRegionDecoder: newInstance builds the inner decoder
 * from a file path, and decodeRegion, getWidth, getHeight and recycle forward to it. An instance
 * returned by newInstance always holds a non-null inner decoder. The null checks matter only for
 * objects made with the implicit constructor.
 */
package com.sec.android.crop.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

public class RegionDecoder {

    private BFRegionDecoder mBFRegionDecoder;

    public Bitmap decodeRegion(Rect rect, BitmapFactory.Options options) {
        if (mBFRegionDecoder != null) {
            return mBFRegionDecoder.decodeRegion(rect, options);
        } else {
            // Reached only when no inner decoder was attached, such as after new RegionDecoder().
            throw new IllegalStateException();
        }
    }

    public int getHeight() {
        if (mBFRegionDecoder != null) {
            return mBFRegionDecoder.getHeight();
        } else {
            throw new IllegalStateException();
        }
    }

    public int getWidth() {
        if (mBFRegionDecoder != null) {
            return mBFRegionDecoder.getWidth();
        } else {
            throw new IllegalStateException();
        }
    }

    public static RegionDecoder newInstance(String pathName, boolean isShareable) {
        RegionDecoder regionDecoder = null;

        BFRegionDecoder mBitmapRegionDecoder = BFRegionDecoder.newInstance(pathName, isShareable);
        
        if(mBitmapRegionDecoder != null) {
            regionDecoder = new RegionDecoder();
            regionDecoder.mBFRegionDecoder = mBitmapRegionDecoder;
            return regionDecoder;
        } else {
            // Opening the file failed, so callers must null-check the result before decoding.
            return null;
        }
        
    }

    public void recycle() {
        // Unlike the other methods, a missing inner decoder is silently ignored here.
        if (mBFRegionDecoder != null)
            mBFRegionDecoder.recycle();
    }

}
