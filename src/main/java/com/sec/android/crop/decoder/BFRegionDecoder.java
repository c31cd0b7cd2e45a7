/*
 * Wraps an Android BitmapRegionDecoder opened from a file path and forwards region decoding, size
 * queries and recycling to it. The static factory is the only place the wrapped decoder is set. It
 * returns null, not a wrapper holding no decoder, when opening fails.
 */
package com.sec.android.crop.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import java.io.IOException;

class BFRegionDecoder {

    private BitmapRegionDecoder mBitmapRegionDecoder;

    BFRegionDecoder() {
    }

    Bitmap decodeRegion(Rect rect, BitmapFactory.Options options) {
        return mBitmapRegionDecoder.decodeRegion(rect, options);
    }

    public int getHeight() {
        // Once recycled, both dimensions read as 0 instead of querying the released decoder.
        return !isRecycled() ? mBitmapRegionDecoder.getHeight() : 0;
    }

    public int getWidth() {
        return !isRecycled() ? mBitmapRegionDecoder.getWidth() : 0;
    }

    public final boolean isRecycled() {
        return mBitmapRegionDecoder.isRecycled();
    }

    static BFRegionDecoder newInstance(String pathName, boolean isShareable) {
        BFRegionDecoder decoder = new BFRegionDecoder();
        try {
            decoder.mBitmapRegionDecoder = BitmapRegionDecoder.newInstance(pathName, isShareable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (decoder.mBitmapRegionDecoder != null) {
            return decoder;
        } else {
            return null;
        }
    }

    void recycle() {
        mBitmapRegionDecoder.recycle();
    }
}
