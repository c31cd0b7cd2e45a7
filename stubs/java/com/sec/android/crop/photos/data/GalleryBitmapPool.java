// Stand-in for a class of the vendor's gallery crop library (com.sec.android.crop), written from its callers.
package com.sec.android.crop.photos.data;

import android.graphics.Bitmap;

import java.util.ArrayList;

/** Keeps recycled bitmaps for reuse by the tile decoders; clear() drops them all. */
public class GalleryBitmapPool {
    private static final int CAPACITY = 16;
    private static GalleryBitmapPool sInstance;

    private final ArrayList<Bitmap> mPool = new ArrayList<Bitmap>();

    public static synchronized GalleryBitmapPool getInstance() {
        if (sInstance == null) sInstance = new GalleryBitmapPool();
        return sInstance;
    }

    /** A pooled bitmap of the given size, or null. */
    public synchronized Bitmap get(int width, int height) {
        for (int i = mPool.size() - 1; i >= 0; i--) {
            Bitmap b = mPool.get(i);
            if (b.getWidth() == width && b.getHeight() == height) {
                mPool.remove(i);
                return b;
            }
        }
        return null;
    }

    public synchronized boolean put(Bitmap bitmap) {
        if (bitmap == null || !bitmap.isMutable() || mPool.size() >= CAPACITY) return false;
        mPool.add(bitmap);
        return true;
    }

    public synchronized void clear() {
        mPool.clear();
    }
}
