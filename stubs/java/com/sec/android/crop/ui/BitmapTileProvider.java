// Stand-in for a class of the vendor's gallery crop library (com.sec.android.crop), written from its callers.
package com.sec.android.crop.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

/** A TileSource over a bitmap held in memory, with halved copies for the coarser levels. */
public class BitmapTileProvider implements TileImageView.TileSource {
    private final ScreenNail mScreenNail;
    private final Bitmap[] mMipmaps;
    private final int mImageWidth;
    private final int mImageHeight;

    public BitmapTileProvider(Bitmap bitmap, int maxBackupSize) {
        mImageWidth = bitmap.getWidth();
        mImageHeight = bitmap.getHeight();
        ArrayList<Bitmap> list = new ArrayList<Bitmap>();
        list.add(bitmap);
        while (bitmap.getWidth() > maxBackupSize || bitmap.getHeight() > maxBackupSize) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
                    Math.max(1, bitmap.getHeight() / 2), true);
            list.add(bitmap);
        }
        mScreenNail = new BitmapScreenNail(list.remove(list.size() - 1));
        mMipmaps = list.toArray(new Bitmap[list.size()]);
    }

    @Override
    public ScreenNail getScreenNail() {
        return mScreenNail;
    }

    @Override
    public int getImageHeight() {
        return mImageHeight;
    }

    @Override
    public int getImageWidth() {
        return mImageWidth;
    }

    @Override
    public int getLevelCount() {
        return mMipmaps.length;
    }

    @Override
    public Bitmap getTile(int level, int x, int y, int tileSize) {
        if (level < 0 || level >= mMipmaps.length) return null;
        x >>= level;
        y >>= level;
        Bitmap result = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(mMipmaps[level], -x, -y, null);
        return result;
    }

    public void recycle() {
        for (Bitmap bitmap : mMipmaps) {
            bitmap.recycle();
        }
    }
}
