/*
 * Wraps the Universal Image Loader singleton for three uses: a blocking load, cache warming for a
 * list of URLs, and display into an ImageView with an optional placeholder resource. The first use
 * sets the loader up with MD5 disk file names, a 100 MB disk cache and LIFO task order.
 * loadImageSync runs that setup on the calling thread. The two asynchronous load methods run it in
 * a background AsyncTaskLoader and do their loading in its completion callback.
 */
package com.samsung.android.bixbywatch.util;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ImageUtil {
    private static final String TAG = "ImageUtil";

    private ImageUtil() {}

    /**
     * Blocks until the image is loaded; options with resId 0 mean there is no placeholder.
     */
    public static Bitmap loadImageSync(Context context, String url) {
        if (!ImageLoader.getInstance().isInited()) {
            initDefaultImageLoader(context);
        }

        return ImageLoader.getInstance().loadImageSync(url, buildOptions(0));
    }

    /**
     * Each URL is fetched into the memory and disk caches, with no view; if setup is still needed,
     * this happens only after the background setup completes.
     */
    public static void load(final Context context, final List<String> urlList) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageUtilInitializer loader = new ImageUtilInitializer(context);

            loader.registerListener(0, new Loader.OnLoadCompleteListener<Object>() {
                @Override
                public void onLoadComplete(Loader<Object> loader, Object data) {
                    // Unregistered on its first call, so the URLs are queued only once even if the
                    // loader delivers again.
                    loader.unregisterListener(this);

                    for(String url: urlList) {
                        loadForCache(url);
                    }

                    PLog.d(TAG, "onLoadComplete", ">> Complete <<");
                }
            });

            // The loader isn't run by a LoaderManager, so forceLoad is what starts
            // loadInBackground.
            loader.forceLoad();

        } else {
            for(String url: urlList) {
                loadForCache(url);
            }
        }
    }

    /**
     * A null view only warms the cache for imageUrl; a positive resId is shown while loading, on
     * failure and for an empty URI.
     */
    public static void load(final Context context, final ImageView view, final String imageUrl, final int resId) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageUtilInitializer loader = new ImageUtilInitializer(context);

            loader.registerListener(0, new Loader.OnLoadCompleteListener<Object>() {
                @Override
                public void onLoadComplete(Loader<Object> loader, Object data) {
                    loader.unregisterListener(this);
                    loadImage(view, imageUrl, resId);

                    PLog.d(TAG, "onLoadComplete", ">> Complete <<");
                }
            });

            loader.forceLoad();

        } else {
            loadImage(view, imageUrl, resId);
        }
    }

    private static void initDefaultImageLoader(Context context) {
        final Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();

        final ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        // The priority is 5 − 2 = 3, below normal. Only one decoded size per URL is kept in
        // memory.
        builder.threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(fileNameGenerator);

        final File diskCache = StorageUtils.getIndividualCacheDirectory(context);
        // The size limit is given to the cache itself, in a folder of its own as the LRU cache may empty its folder; if it cannot be opened the builder's default cache uses the size below.
        try {
            builder.diskCache(new LruDiskCache(diskCache, fileNameGenerator, 100 * 1024 * 1024));
        } catch (IOException e) {
            PLog.d(TAG, "initDefaultImageLoader", "disk cache: " + e.getMessage());
        }
        // 100 × 1024 × 1024 = 104,857,600 bytes.
        builder.diskCacheSize(100 * 1024 * 1024); // 100Mb
        // The most recently requested image is fetched first.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);

        ImageLoader.getInstance().init(builder.build());

        PLog.d(TAG, "initDefaultImageLoader", ">> Complete <<");
    }

    private static void loadImage(ImageView view, String url, int resId) {
        if (view == null) {
            loadForCache(url);
        } else {
            loadForView(view, url, resId);
        }
    }

    private static void loadForView(ImageView view, String url, int resId) {
        ImageLoader.getInstance().displayImage(url, view, buildOptions(resId), null);
    }

    private static void loadForCache(String url) {
        ImageLoader.getInstance().loadImage(url, buildOptions(0), null);
    }

    /**
     * Memory, disk and EXIF orientation are used for every load. A resId of 0 or below adds no
     * placeholder images.
     */
    private static DisplayImageOptions buildOptions(int resId) {
        DisplayImageOptions.Builder builder =
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);
        

        if (resId > 0) { // use resource image
            builder.showImageOnLoading(resId)
                    .showImageOnFail(resId)
                    .showImageForEmptyUri(resId);
        }
        
        return builder.build();
    }

    /**
     * Runs the loader setup off the main thread. It returns null because the completion callback
     * needs only the signal that setup has finished.
     */
    private static class ImageUtilInitializer extends AsyncTaskLoader<Object> {

        private ImageUtilInitializer(Context context) {
            super(context);
        }

        @Override
        public Object loadInBackground() {
            initDefaultImageLoader(getContext());
            return null;
        }
    }
}
