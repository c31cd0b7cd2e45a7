/*
 * Lazily builds, once per process, a Volley request queue on the application context and an image
 * loader that shares it, caching decoded bitmaps in memory by URL.
 */
package com.samsung.android.hostmanager.contentfeed;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.samsung.android.hostmanager.HMApplication;

/** The one request queue (and image loader) through which the host manager fetches feeds and images. */
public class VolleyController {
    /**
     * LruCache counts entries by default, so the cache holds up to 20 bitmaps and evicts the least
     * recently used one.
     */
    private static final int IMAGE_CACHE_SIZE = 20;
    private static VolleyController sInstance;

    private final RequestQueue mRequestQueue;
    private final ImageLoader mImageLoader;

    private VolleyController() {
        mRequestQueue = Volley.newRequestQueue(HMApplication.getAppContext());
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> mCache = new LruCache<>(IMAGE_CACHE_SIZE);

            @Override
            public Bitmap getBitmap(String url) {
                return mCache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                mCache.put(url, bitmap);
            }
        });
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one queue.
     */
    public static synchronized VolleyController getInstance() {
        if (sInstance == null) {
            sInstance = new VolleyController();
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
