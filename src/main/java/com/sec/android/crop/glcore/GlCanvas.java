/*
 * Supplies draw-target bitmaps to TextureBase from a pool shared through the root view's
 * mUploadBmCache, instead of allocating one per texture. Bitmaps are grouped by packed size.
 * onGetBitmap claims a free item of the canvas's size, or creates one, and records its position.
 * onFreeBitmap releases that claim so another canvas of the same size can reuse the bitmap. The
 * pool is built by createUploadBitmapCache and torn down by destroyUploadBitmapCache, and
 * onGetBitmap searches and claims while holding the pool object's lock.
 */
package com.sec.android.crop.glcore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import com.samsung.android.gearoplugin.util.Log;

class GlCanvas extends TextureBase {

    /*
     * Texture capture canvas supporting maximum 48 sizes by 32 items(32 set by size * 48).
     * If 32 set of 1 size are used, it return null and set ASYNC_RENDER_STATE_POSTPONED for reschedule
     */

    public static final int ASYNC_RENDER_STATE_NONE = 0;

    public static final int ASYNC_RENDER_STATE_RUNNING = 1;

    public static final int ASYNC_RENDER_STATE_PROCESSED = 2;

    public static final int ASYNC_RENDER_STATE_APPLIED = 3;

    public static final int ASYNC_RENDER_STATE_SUSPENDED = 4;

    private static final int ASYNC_RENDER_STATE_POSTPONED = 5;

    private static final int BITMAP_COUNT_TYPE = 48;

    private static final int BITMAP_COUNT_POOL = 32;

    private static final String TAG = "GlCanvas";

    private static final Bitmap.Config mConfig = Bitmap.Config.ARGB_8888;

    /**
     * When non-null, onGetBitmap returns it directly and skips the pool; recycle clears it.
     */
    private Bitmap mContentBitmap = null;

    /**
     * Public so other classes can read and reset it; onGetBitmap sets the postponed state when
     * this size's pool is full.
     */
    public int mASyncRenderState = ASYNC_RENDER_STATE_NONE;

    /**
     * Packs the claimed item as (size type index << 16) | item index.
     */
    private int mItemIndex = -1;                // no cache item held

    public GlCanvas(GlRootView glCanvasHandler) {
        super(glCanvasHandler);
    }

    @Override
    protected Bitmap onGetBitmap() {

        if (mContentBitmap != null) return  mContentBitmap;

        CanvasSetInfo canvasSet = (CanvasSetInfo)mGlRootView.mUploadBmCache;

        if (canvasSet == null) {

            Log.e(TAG, "onGetBitmap return null reason canvasSet == null");

            return  null;
        }

        int typeIdx, itemIdx;

        Canvas canvas;

        CanvasItem canvasItem;

        synchronized (canvasSet) {

            if (mWidth <= 0 || mHeight <= 0) {
                Log.e(TAG, "onGetBitmap return null reason size : " +mWidth + " x "+ mHeight);
                return null;
            }

            // Width takes the low 14 bits and height the bits above: 300x200 gives 300 | (200 <<
            // 14) = 3277100. Keys stay distinct only while width is below 16384.
            int size = mWidth | (mHeight << 14);

            int[] keySet = canvasSet.mKeySet;

            if (keySet == null) {

                Log.e(TAG, "onGetBitmap return null reason keySet == null");

                return null;
            }

            // Linear search over the size types registered so far.
            for (typeIdx = 0 ; typeIdx < canvasSet.mTypeCount ; ++typeIdx) {
                if (size == keySet[typeIdx]) break;
            }

            // New size: it takes the next type slot with an empty item array, unless every type
            // slot is taken.
            if (typeIdx == canvasSet.mTypeCount) {

                if (canvasSet.mTypeCount == BITMAP_COUNT_TYPE) {

                    Log.e(TAG, "Reached max bitmap type count : current = "+ BITMAP_COUNT_TYPE);

                    return null;

                }

                keySet[typeIdx] = size;

                ++canvasSet.mTypeCount;

                canvasSet.mItem[typeIdx] = new CanvasItem[BITMAP_COUNT_POOL];

                canvasSet.mCount[typeIdx] = 0;
            }

            int count = canvasSet.mCount[typeIdx];

            CanvasItem[] itemSet = canvasSet.mItem[typeIdx];

            // A free item has no owning GlCanvas; only the first count entries exist.
            for (itemIdx = 0 ; itemIdx < count; ++itemIdx) {
                if (itemSet[itemIdx].mGlCanvas == null) break;
            }

            // No free item: grow this size's pool by one new bitmap, or return null when it is
            // already at its limit.
            if (itemIdx == count) {

                if (count == BITMAP_COUNT_POOL) {
                    Log.e(TAG, "Queue is full!"+typeIdx +", size : "+mWidth +" x "+ mHeight);
                    mASyncRenderState = ASYNC_RENDER_STATE_POSTPONED;
                    return null;
                }

                Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, mConfig);

                if (bitmap == null) {

                    throw new IllegalStateException("Unable to alloc bitmap buffer (onGetBitmap) size : " +mWidth +" x "+ mHeight);

                }

                ++canvasSet.mCount[typeIdx];

                canvas = new Canvas(bitmap);

                canvasItem = new CanvasItem(bitmap, canvas, this);

                itemSet[itemIdx] = canvasItem;

            } else {

                canvasItem = itemSet[itemIdx];

                canvas     = canvasItem.mCanvas;

                // Claims the reused item for this canvas until onFreeBitmap.
                canvasItem.mGlCanvas = this;
            }

        }

        // Example: type 2, item 5 is stored as 0x20005 and split back in onFreeBitmap with >> 16
        // and & 0xFFFF.
        mItemIndex = (typeIdx << 16) | itemIdx;

        // draw default value
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        return canvasItem.mBitmap;
    }

    /**
     * Releases the item claimed by the last onGetBitmap while its bitmap stays pooled; a second
     * call does nothing because mItemIndex is then -1.
     */
    @Override
    public void onFreeBitmap() {

        int itemIndex = mItemIndex ;

        if (itemIndex == -1) return;

        CanvasSetInfo canvasSet = (CanvasSetInfo)mGlRootView.mUploadBmCache;

        CanvasItem canvasItem = canvasSet.mItem[itemIndex>>16][itemIndex&0xFFFF];

        canvasItem.mGlCanvas = null;

        mItemIndex = -1;
    }

    @Override
    public void recycle() {

        super.recycle();

        mContentBitmap = null;
    }

    /**
     * Returned as a plain Object; onGetBitmap and onFreeBitmap cast the root view's mUploadBmCache
     * back to this type.
     */
    public static Object createUploadBitmapCache() {

        return new CanvasSetInfo(BITMAP_COUNT_TYPE);
    }

    /**
     * Recycles every pooled bitmap and nulls all arrays; afterwards onGetBitmap on this pool finds
     * mKeySet null and returns null instead of allocating.
     */
    public static void destroyUploadBitmapCache(Object obj) {

        CanvasSetInfo canvasSetInfo = (CanvasSetInfo) obj;

        CanvasItem [] items;

        CanvasItem canvasItem;

        for (int i = 0 ; i < canvasSetInfo.mTypeCount ; ++i) {

            items = canvasSetInfo.mItem[i];

            for (int j =0 ; j < canvasSetInfo.mCount[i] ; ++j) {

                canvasItem = items[j];

                if (canvasItem.mBitmap != null) {
                    canvasItem.mBitmap.recycle();
                    canvasItem.mBitmap = null;
                }

                canvasItem.mCanvas = null;
                canvasItem.mGlCanvas = null;
            }
        }

        canvasSetInfo.mKeySet = null;
        canvasSetInfo.mItem   = null;
        canvasSetInfo.mCount  = null;

        canvasSetInfo.mTypeCount = 0;
    }

    /**
     * Parallel arrays indexed by size type: mKeySet holds the packed size, mCount the number of
     * items created, mItem the items. Only the first mTypeCount entries are in use.
     */
    private static class CanvasSetInfo {

        private int []          mKeySet;

        private int []          mCount;

        private CanvasItem [][] mItem;

        private int             mTypeCount;

        public CanvasSetInfo(int size) {
            mKeySet         = new int[size];
            mItem = new CanvasItem[size][] ;
            mCount          =  new int[size];
            mTypeCount      = 0;
        }

    }

    /**
     * One pooled bitmap with the Canvas drawing into it; mGlCanvas is the current owner, null when
     * free.
     */
    private static class CanvasItem  {

        private Bitmap mBitmap;

        private Canvas mCanvas;

        private GlCanvas mGlCanvas;

        private CanvasItem(Bitmap bitmap, Canvas canvas, GlCanvas glCanvas) {
            mBitmap  = bitmap;
            mCanvas  = canvas;
            mGlCanvas = glCanvas;
        }
    }

}
