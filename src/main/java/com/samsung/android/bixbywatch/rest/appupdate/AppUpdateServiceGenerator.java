/*
 * Keeps one process-wide Retrofit setup for a single host URL, parsing XML responses with a client
 * from RestClientProvider. getInstance returns the cached generator, or builds a new one when the
 * host differs and then releases the old one's provider reference. createService builds service
 * proxies from the current Retrofit. teardown releases the reference and clears the cache, so the
 * next getInstance builds afresh.
 */
package com.samsung.android.bixbywatch.rest.appupdate;

import android.text.TextUtils;

import com.samsung.android.bixbywatch.rest.RestClientProvider;
import com.samsung.android.bixbywatch.util.PLog;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * for creating Retrofit Service
 */

public class AppUpdateServiceGenerator {
    private static final String TAG = AppUpdateServiceGenerator.class.getSimpleName();
    /**
     * Shared by getInstance and teardownInstance; volatile so the unsynchronized first check reads
     * a fully built instance.
     */
    private static volatile AppUpdateServiceGenerator instance;

    /**
     * Taken with ref() in the constructor and given back with unref() when the instance is
     * replaced or torn down.
     */
    private RestClientProvider restClientProvider;
    private Retrofit retrofit;
    private AppUpdateService service;
    private String hostUrl;

    /**
     * Returns null for an empty host. A call with a different host replaces the cached instance;
     * the old one's RestClientProvider reference is released.
     */
    public static AppUpdateServiceGenerator getInstance(String hostUrl) {
        if (TextUtils.isEmpty(hostUrl)) {
            PLog.e(TAG, "getInstance", "hostUrl is invalid!");
            return null;
        }
        // Double-checked creation. instance is volatile, so the first check sees a fully
        // published object.
        if (instance == null || !instance.getHostUrl().equals(hostUrl)) {
            synchronized (AppUpdateServiceGenerator.class) {
                if (instance == null || !instance.getHostUrl().equals(hostUrl)) {
                    PLog.i(TAG, "getInstance", "create new instance (host: " + hostUrl + ")");
                    AppUpdateServiceGenerator old = instance;
                    // The new instance takes its provider reference before the old instance's
                    // reference is released.
                    instance = new AppUpdateServiceGenerator(hostUrl);
                    if (old != null && old.restClientProvider != null) {
                        old.restClientProvider.unref();
                        old.restClientProvider = null;
                    }
                }
            }
        }
        return instance;
    }

    public static void teardown() {
        PLog.v(TAG, "teardown", ">> Hit <<");
        if (instance != null) {
            instance.teardownInstance();
        }
    }

    private void teardownInstance() {
        PLog.v(TAG, "teardownInstance", ">> Hit <<");

        restClientProvider.unref();
        restClientProvider = null;

        // Clearing the static field means the next getInstance call creates a fresh instance with
        // a new provider reference.
        instance = null;
    }

    private AppUpdateServiceGenerator(String host) {
        hostUrl = host;
        restClientProvider = RestClientProvider.ref();
        // Retrofit's builder throws IllegalArgumentException if the base URL cannot be parsed or
        // does not end with "/", so callers must pass a well-formed host.
        retrofit = new Retrofit.Builder()
                .baseUrl(hostUrl)
                .addConverterFactory(SimpleXmlConverterFactory.create())  // to support XML
                .client(restClientProvider.getClient())
                .build();
    }

    public <S> S createService(Class<S> serviceClass) {
        // Each call returns a new proxy; callers keep it themselves.
        return retrofit.create(serviceClass);
    }

    private String getHostUrl() {
        return hostUrl;
    }
}
