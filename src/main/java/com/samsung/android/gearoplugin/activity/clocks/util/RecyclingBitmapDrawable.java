package com.samsung.android.gearoplugin.activity.clocks.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable that frees its bitmap once no image view shows it any more. Each view that
 * shows it calls setIsDisplayed(true), and setIsDisplayed(false) when it stops.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {
    private int mDisplayRefCount = 0;
    private boolean mHasBeenDisplayed;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void setIsDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                mDisplayRefCount++;
                mHasBeenDisplayed = true;
            } else {
                mDisplayRefCount--;
            }
        }
        checkState();
    }

    private synchronized void checkState() {
        if (mDisplayRefCount <= 0 && mHasBeenDisplayed) {
            Bitmap bitmap = getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
