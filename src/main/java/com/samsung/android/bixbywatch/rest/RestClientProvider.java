package com.samsung.android.bixbywatch.rest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Reference-counted holder of the HTTP client that the service generators share. The client is
 * built on the first ref() and dropped when the last reference is released.
 */
public class RestClientProvider {
    private static RestClientProvider instance;
    private static int refCount = 0;

    private OkHttpClient client;

    private RestClientProvider() {
        client = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized RestClientProvider ref() {
        if (instance == null) {
            instance = new RestClientProvider();
        }
        refCount++;
        return instance;
    }

    public void unref() {
        synchronized (RestClientProvider.class) {
            if (refCount > 0) {
                refCount--;
            }
            if (refCount == 0 && instance == this) {
                instance = null;
            }
        }
    }

    public OkHttpClient getClient() {
        return client;
    }
}
