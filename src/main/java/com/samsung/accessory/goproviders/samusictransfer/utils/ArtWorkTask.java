/*
 * Loads album art off the main thread into ImageViews and shares the results through a static
 * memory cache. getAlbumArtBitmap returns a cached bitmap at once. Otherwise it puts a placeholder
 * ArtDrawable, linked back to a new task, into the view and starts that task on the thread pool.
 * The task reads the art from the media provider, downsamples and scales it to the list art size,
 * caches it (or the default bitmap when loading fails), and sets it only if the view still points
 * to this task. A view reused for a different album cancels its older task.
 */
package com.samsung.accessory.goproviders.samusictransfer.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.util.LruCache;
import android.widget.ImageView;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * AsyncTask to load track art
 */
public class ArtWorkTask extends AsyncTask<Object, Void, Bitmap> {
    private static final String TAG = ArtWorkTask.class.getSimpleName();

    private static final float CACHE_PERCENTAGE = 0.3f;
    /**
     * The cache budget is 30% of the maximum heap in bytes; a 256 MiB heap gives 80,530,637.
     * sizeOf counts bitmap bytes, so the limit and the entries use the same unit.
     */
    private static final int CACHE_SIZE = Math.round(Runtime.getRuntime().maxMemory() * CACHE_PERCENTAGE);
    private final static Uri sAlbumUri = Uri.parse("content://media/external/audio/albumart");
    private static final LruCache<Long, Bitmap> mAlbumCache = new LruCache<Long, Bitmap>(CACHE_SIZE) {
        @Override
        protected int sizeOf(Long key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * Held weakly so that a pending task does not keep its view alive.
     */
    private final WeakReference<ImageView> mArtView;
    private final long mAlbumArtId;
    private final Bitmap mDefaultBitmap;

    private ArtWorkTask(ImageView view, long albumArtId, Bitmap defaultBitmap) {
        mArtView = new WeakReference<ImageView>(view);
        mAlbumArtId = albumArtId;
        mDefaultBitmap = defaultBitmap;
    }

    @Override
    protected Bitmap doInBackground(Object... objects) {
        Thread.currentThread().setName("THR:ArtWorkTask");
        // The argument order comes from the executeOnExecutor call: the context first, then the
        // album id.
        return getAlbumArt((Context) objects[0], (Long) objects[1]);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // After cancellation the result becomes null, so updateAlbumArtCache stores the default
        // bitmap for this id unless one is already cached.
        if (isCancelled()) {
            result = null;
        }
        updateAlbumArtCache(mAlbumArtId, result);
        if (mArtView != null && result != null) {
            final ImageView imageView = mArtView.get();
            final ArtWorkTask artWorkTask = getArtWorkTask(imageView);
            // The view's drawable must still point to this task. A recycled view now showing
            // another album holds a different task, so the stale result is dropped.
            if (this == artWorkTask && imageView != null) {
                imageView.setImageBitmap(result);
            }
        }
    }

    private void updateAlbumArtCache(Long id, Bitmap albumArtBitmap) {
        // The first entry wins: a bitmap already in the cache is never replaced.
        if (mAlbumCache.get(id) != null) {
            return;
        }
        if (albumArtBitmap == null) {
            albumArtBitmap = mDefaultBitmap;
        }
        mAlbumCache.put(id, albumArtBitmap);
    }

    private static ArtWorkTask getArtWorkTask(ImageView imageView) {
        if (imageView == null) {
            return null;
        }
        final Drawable drawable = imageView.getDrawable();
        if (drawable instanceof ArtDrawable) {
            final ArtDrawable artDrawable = (ArtDrawable) drawable;
            return artDrawable.getArtWorkTask();
        }

        return null;
    }

    public static Bitmap getAlbumArtBitmap(Context context, ImageView iv, long albumArtId, Bitmap defaultBitmap) {
        Bitmap bitmap = mAlbumCache.get(albumArtId);
        if (bitmap != null) {
            return bitmap;
        }

        // A running task for the same id means the load is already under way, so nothing new
        // starts. The method returns null both here and after starting a task, and the art appears
        // once the task sets it.
        if (!isArtTaskRunning(getArtWorkTask(iv), albumArtId)) {
            final ArtWorkTask artWorkTask = new ArtWorkTask(iv, albumArtId, defaultBitmap);
            // The placeholder shows the default bitmap and carries the link to its task, which
            // getArtWorkTask reads back.
            final ArtDrawable artDrawable = new ArtDrawable(context.getResources(), defaultBitmap, artWorkTask);
            iv.setImageDrawable(artDrawable);
            artWorkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, albumArtId);
        }
        return null;
    }

    private static boolean isArtTaskRunning(ArtWorkTask artWorkTask, long albumArtId) {
        if (artWorkTask == null) {
            return false;
        }
        final long bitmapData = artWorkTask.mAlbumArtId;
        // An id of 0 counts as not running. Any mismatch cancels the older task with interruption,
        // so it cannot overwrite the new album's art.
        if (bitmapData == 0 || bitmapData != albumArtId) {
            artWorkTask.cancel(true);
            return false;
        }
        return true;
    }

    public static Bitmap getAlbumArt(Context context, long albumId) {
        final ContentResolver resolver = context.getContentResolver();
        Bitmap bitmap = null;

        final Uri uri = ContentUris.withAppendedId(sAlbumUri, albumId);
        if (uri == null) {
            return bitmap;
        }

        ParcelFileDescriptor fd = null;
        // The target width and height in pixels come from the list album art dimension; the output
        // is square.
        final int sz = (int) context.getResources().getDimension(R.dimen.music_transfer_list_album_art_size);
        try {
            fd = resolver.openFileDescriptor(uri, "r");
            if (fd == null) {
                iLog.e(TAG, "getAlbumart - fd is null");
                return null;
            }
            BitmapFactory.Options bfo = new BitmapFactory.Options();
            bfo.inPreferredConfig = Bitmap.Config.RGB_565;
            bfo.inDither = false;

            // This first pass decodes only the bounds into outWidth and outHeight, so the sample
            // size can be chosen without allocating pixels.
            bfo.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, bfo);

            bfo.inSampleSize = getInSampleSize(sz, bfo);
            bfo.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, bfo);

            // outWidth and outHeight now hold the decoded size after sampling. Any result that is
            // not exactly sz by sz is scaled, and non-square art is stretched to a square.
            if (bitmap != null && (bfo.outWidth != sz || bfo.outHeight != sz)) {
                Bitmap tmp = Bitmap.createScaledBitmap(bitmap, sz, sz, true);
                // createScaledBitmap can return the source object itself, so the source is
                // recycled only when a new bitmap was made.
                if (tmp != bitmap) bitmap.recycle();
                bitmap = tmp;
            }

        } catch (FileNotFoundException e) {
            // A missing art file leaves bitmap null, and the task's caller then caches the default
            // bitmap.
            e.printStackTrace();
        } finally {
            try {
                if (fd != null) {
                    fd.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    private static int getInSampleSize(final int sz, final BitmapFactory.Options options) {
        final int outWidth = options.outWidth;
        final int outHeight = options.outHeight;
        final int doubleSz = sz * 2;
        // An image smaller than twice the target on both sides decodes at full size.
        if (outWidth < doubleSz && outHeight < doubleSz) {
            return 1;
        }
        // k = floor(log2(longest side / sz)). For example, with sz 100 and a 1000-pixel side,
        // log2(10) ≈ 3.32, so k is 3 and the sample size is 8, decoding to 125 pixels before the
        // final scale.
        final int k = (int) Math.floor(Math.log((double) sz / (double) Math.max(outWidth, outHeight)) / Math.log(0.5));
        return (int) Math.pow(2.0, k);
    }

    /**
     * {@link BitmapDrawable} that keeps a reference to the task loading its bitmap
     */
    private static class ArtDrawable extends BitmapDrawable {
        /**
         * Held weakly so the drawable does not keep a finished or cancelled task alive.
         */
        private final WeakReference<ArtWorkTask> mArtWorkTask;

        public ArtDrawable(Resources res, Bitmap bitmap, ArtWorkTask artWorkTask) {
            super(res, bitmap);
            mArtWorkTask = new WeakReference<ArtWorkTask>(artWorkTask);
        }

        public ArtWorkTask getArtWorkTask() {
            return mArtWorkTask.get();
        }
    }

}
