/*
 * Loads small image thumbnails off the UI thread and shows them as rounded backgrounds on
 * ImageViews, with a static LruCache keyed by file path. getThumbnailBitmap returns a cached
 * bitmap at once; otherwise it tags the view with a ThumbnailDrawable that points weakly back to a
 * new task and runs that task on a shared pool. The background step uses the MediaStore thumbnail
 * (loadThumbnail from Q, MICRO_KIND before Q) or decodes the file itself, then applies the EXIF
 * rotation. onPostExecute caches the result, or the default bitmap on failure, and draws only if
 * the view is still tagged with this task, so a reused view does not show an old image.
 */
package com.samsung.accessory.goproviders.sagallery.data;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;
import android.widget.ImageView;

import androidx.collection.LruCache;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryAppFeatures;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SAGalleryThumbnailTask extends AsyncTask<Object, Void, Bitmap> {
    private static final String TAG = SAGalleryThumbnailTask.class.getSimpleName();

    /**
     * Held weakly so a pending task does not keep a discarded view alive.
     */
    private WeakReference<ImageView> mThumbView;
    private static final float CACHE_PERCENTAGE = 0.3f;
    private static final Uri AUTHORITY_URI = Uri.parse("content://secmedia/images/media");
    /**
     * The cache limit counts bytes, because sizeOf returns each bitmap's byte count. The limit is
     * 30% of maxMemory.
     */
    private static final int CACHE_SIZE = Math.round(CACHE_PERCENTAGE * Runtime.getRuntime().maxMemory());
    private long mThumbId;
    private String mPath;
    private Bitmap mDefaultBitmap;
    /**
     * Static and shared by all tasks. Keys are file paths, so two ids with the same path share one
     * entry.
     */
    private static LruCache<String, Bitmap> mThumbnailCache = new LruCache<String, Bitmap>(CACHE_SIZE) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private Context mContext;
    /**
     * Created on the first load request in getThumbnailBitmap and reused afterwards.
     */
    private static ThreadPoolExecutor mThreadPool;

    /**
     * Placeholder drawable that marks an ImageView with the task loading its image. The task is
     * held weakly, so the mark can read as null once the task is collected.
     */
    private static class ThumbnailDrawable extends BitmapDrawable {
        private final WeakReference<SAGalleryThumbnailTask> mThumbnailTask;

        public ThumbnailDrawable(Resources res, Bitmap bitmap, SAGalleryThumbnailTask refThumbnailTask) {
            super(res, bitmap);
            mThumbnailTask = new WeakReference<>(refThumbnailTask);
        }

        public SAGalleryThumbnailTask getThumbnailTask() {
            return mThumbnailTask.get();
        }
    }

    public SAGalleryThumbnailTask(Context context, ImageView imageView, long id, String path, Bitmap defaultBitmap) {
        mThumbView = new WeakReference<>(imageView);
        mThumbId = id;
        mPath = path;
        mDefaultBitmap = defaultBitmap;
        mContext = context;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        Thread.currentThread().setName("THR:SAGalleryThumbnailTask");
        return getThumbnail((Context)params[0], (Long) params[1], (String)params[2]);
    }

    @Override
    protected void onPostExecute(Bitmap arg) {
        Bitmap bm = arg;
        // A cancelled task's result is treated as a failure, so the default bitmap is cached under
        // this path.
        if (isCancelled()) {
            bm = null;
        }
        // The cache is updated even when the view is gone or now belongs to another task.
        updateThumbnailtCache(mPath, bm);

        if (mThumbView != null && bm != null) {
            final ImageView imageView = mThumbView.get();
            final SAGalleryThumbnailTask bitmapWorkerTask = getThumbnailTask(imageView);
            // The view is drawn only while its drawable still points to this task. A view since
            // reused for another id keeps that task's placeholder.
            if (this == bitmapWorkerTask && imageView != null) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), bm);
                if (drawable != null) {
                    drawable.setCornerRadius(mContext.getResources().getDimension(R.dimen.transfer_album_item_radius));
                    // The thumbnail becomes the rounded background and the image drawable is
                    // cleared, which also removes the ThumbnailDrawable mark.
                    imageView.setBackground(drawable);
                    imageView.setImageDrawable(null);
                }
            }
        }
    }

    private void updateThumbnailtCache(String key, Bitmap bm) {
        // An existing entry is kept, so the first result stored for a path wins.
        if (mThumbnailCache.get(key) != null) {
            return;
        }
        if (bm == null) {
            // Once the default bitmap is stored, later calls for this path return it from the
            // cache and no new load starts until eviction or clean().
            bm = mDefaultBitmap;
        }
        mThumbnailCache.put(key, bm);
    }

    private static SAGalleryThumbnailTask getThumbnailTask(ImageView imageView) {
        if (imageView == null) {
            return null;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof ThumbnailDrawable) {
            final ThumbnailDrawable downloadedDrawable = (ThumbnailDrawable)drawable;
            return downloadedDrawable.getThumbnailTask();
        }
        return null;
    }

    /**
     * Returns the cached bitmap at once. Otherwise it starts or reuses a background load and
     * returns null, and the view shows defaultBitmap until the load finishes. A null path returns
     * null and starts nothing.
     */
    public static Bitmap getThumbnailBitmap(Context context, ImageView imageView, long id, String path, Bitmap defaultBitmap) {
        if (path == null) {
            return null;
        }
        Bitmap bm = mThumbnailCache.get(path);
        if (bm != null) {
            return bm;
        }
        final SAGalleryThumbnailTask task = getThumbnailTask(imageView);
        if (!isThumbnailTaskRunning(task, id)) {
            SAGalleryThumbnailTask newTask = new SAGalleryThumbnailTask(context, imageView, id, path, defaultBitmap);
            final ThumbnailDrawable downloadedDrawable = new ThumbnailDrawable(context.getResources(), defaultBitmap, newTask);
            imageView.setImageDrawable(downloadedDrawable);
            if (mThreadPool == null) {
                // 8 core threads, 125 maximum, no keep-alive. With an unbounded
                // LinkedBlockingQueue the executor queues extra tasks instead of adding threads,
                // so at most 8 run at once.
                mThreadPool = new ThreadPoolExecutor(8, 125, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            }
            newTask.executeOnExecutor(mThreadPool, context, id, path);
        }
        return null;
    }

    /**
     * A running task for the same nonzero id is kept. A task for id 0 or a different id is
     * cancelled with interruption and reported as not running, so a new task replaces it.
     */
    private static boolean isThumbnailTaskRunning(SAGalleryThumbnailTask task, long id) {
        if (task == null) return false;
        final long taskId = task.mThumbId;
        if (taskId == 0 || taskId != id) {
            task.cancel(true);
            return false;
        }
        return true;
    }

    private static Bitmap getThumbnail(Context context, long thumbId, String path) {
        Uri MEDIA_IMAGE_URL = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Size sz = new Size(96, 96);
        // The file Uri, not the MediaStore id Uri, is what loadThumbnail receives.
        Uri uri = Uri.fromFile(new File(path));
        if (SAGalleryAppFeatures.isSamsungDevice() && Build.VERSION.SDK_INT > 28) {
            MEDIA_IMAGE_URL = AUTHORITY_URI;
        }
        Uri sUri = ContentUris.withAppendedId(MEDIA_IMAGE_URL, thumbId);
        if (sUri == null) {
            return null;
        }
        Bitmap bmp = null;
        Log.i(TAG, "thumbId: "+thumbId);
        // For local images
        if (thumbId == -1) {
            return getThumbnailFromLocal(path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize is only read by the pre-Q MICRO_KIND call.
        options.inSampleSize = 4;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                bmp = context.getContentResolver().loadThumbnail(uri, sz, null);
            } catch (IOException e) {
                Log.i(TAG, e.getMessage());
            }
        } else {
            bmp = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
                    thumbId, MediaStore.Images.Thumbnails.MICRO_KIND, options);
        }
        // Fall back on local
        if (bmp == null) {
            return getThumbnailFromLocal(path);
        }
        int degrees = 0;
        // Takes the text after the last dot. A path with no dot yields the whole path, which is
        // not "png", so EXIF is read.
        final String extFmt = path.substring(path.lastIndexOf(".")+1, path.length());
        if (!"png".equalsIgnoreCase(extFmt)) {
            degrees = getExifOrientation(path);
        }
        Log.i(TAG, "degree: "+degrees);
        if (degrees != 0) {
            bmp = rotate(bmp, degrees);
        }
        return bmp;
    }

    /**
     * Decodes with the shorter side near 256 pixels, then scales and center-crops to 64x64.
     * Returns null if decoding fails or throws.
     */
    private static Bitmap getThumbnailFromLocal(String path) {
        Bitmap bitmap = null, tmpBitmap = null;
        Matrix matrix = new Matrix();
        try {
            tmpBitmap = getSampleSizeBitmap(256, path);
            bitmap = transform(matrix, tmpBitmap, 64, 64);
            // transform recycles its own scaled copy but not its input, so the decoded bitmap is
            // recycled here unless it is the result.
            if (tmpBitmap != null && tmpBitmap != bitmap) {
                tmpBitmap.recycle();
            }
        } catch (Exception e){
            if (tmpBitmap != null) {
                tmpBitmap.recycle();
            }
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void clean() {
        mThumbnailCache.evictAll();
    }

    private static Bitmap transform(Matrix scaler, Bitmap source, int targetWidth, int targetHeight) {
        if (source == null) {
            return null;
        }
        // Scales so the shorter side equals its target. Example: 300x200 gives scale 64/200 =
        // 0.32, so 96x64; deltaX is 32, and the crop starts at x 16 and is 64x64.
        float scale = (source.getWidth() < source.getHeight() ? targetWidth / (float) source.getWidth()
                : targetHeight / (float) source.getHeight());
        if (scaler != null) {
            scaler.setScale(scale, scale);
            source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), scaler, true);
        }
        if (source == null) {
            return null;
        }
        int deltaX = Math.max(0, source.getWidth() - targetWidth);
        int deltaY = Math.max(0, source.getHeight() - targetHeight);
        Bitmap bitmap = Bitmap.createBitmap(source, deltaX / 2, deltaY / 2, targetWidth, targetHeight);
        // This recycles the scaled copy, or the caller's bitmap when scaler is null, unless the
        // crop returned that same bitmap.
        if (bitmap != source) {
            source.recycle();
        }
        return bitmap;
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
            try {
                Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                        true);
                // createBitmap can return the same instance. The original is recycled only when a
                // new bitmap was made. On OutOfMemoryError the bitmap is returned unrotated.
                if (!bitmap.equals(converted)) {
                    bitmap.recycle();
                    bitmap = converted;
                }
            } catch (OutOfMemoryError ex) {
                // return bitmap unrotated
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    private static Bitmap getSampleSizeBitmap(int pixelSize, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass only reads outWidth and outHeight, because inJustDecodeBounds is set.
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // -1 skips sampling and decodes at full size.
        if (pixelSize != -1) {
            int x = (options.outWidth);
            int y = (options.outHeight);
            // The sample size is the largest that keeps both sides at or above pixelSize. Example:
            // 1000x600 with 256 gives max(3, 2) = 3; then 600/3 = 200 < 256, so it drops to 2.
            // BitmapFactory may round this down to a power of two.
            int newSampleSize = Math.max(x / pixelSize, y / pixelSize);
            if (newSampleSize == 0) {
                newSampleSize = 1;
            }
            if (newSampleSize > 1) {
                if (x > pixelSize && x / newSampleSize < pixelSize) {
                    newSampleSize--;
                }
            }
            if (newSampleSize > 1) {
                if (y > pixelSize && y / newSampleSize < pixelSize) {
                    newSampleSize--;
                }
            }

            options.inSampleSize = newSampleSize;
        }
        bm = BitmapFactory.decodeFile(path, options);
        int degrees = 0;
        final String extFmt = path.substring(path.lastIndexOf(".")+1, path.length());
        if (!"png".equalsIgnoreCase(extFmt)) {
            degrees = getExifOrientation(path);
        }
        if (degrees != 0) {
            bm = rotate(bm, degrees);
        }
        return bm;
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees. An unreadable file, a missing tag
     * and any other tag value (the mirrored ones included) give 0.
     */
    private static int getExifOrientation(String path) {
        ExifInterface exif = null;
        int degrees = 0;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e){
            Log.e(TAG, "getExifOrientation - cannot read exif");
        }

        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            Log.i(TAG, "orientation: "+orientation);
            if (orientation != -1) {
                // We only recognize a subset of orientation tag values
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degrees = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degrees = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degrees = 270;
                        break;
                }
            }
        }
        return  degrees;
    }
}
