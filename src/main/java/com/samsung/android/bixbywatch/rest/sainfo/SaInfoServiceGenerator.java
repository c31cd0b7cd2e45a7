/*
 * Builds and holds one shared Retrofit instance per host URL, set up to parse XML and to use an
 * HTTP client borrowed from RestClientProvider. getInstance returns the current generator,
 * replacing it when a different host is asked for, and createService then turns service interfaces
 * into callable proxies. Each generator takes a provider reference with ref() when built and gives
 * it back with unref() when replaced or torn down. After teardown the next getInstance call builds
 * a fresh generator.
 */
package com.samsung.android.bixbywatch.rest.sainfo;

import android.text.TextUtils;

import com.samsung.android.bixbywatch.rest.RestClientProvider;
import com.samsung.android.bixbywatch.util.PLog;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class SaInfoServiceGenerator {
    private static final String TAG = "SaInfoServiceGenerator";

    private static volatile SaInfoServiceGenerator instance = null;
    private SaInfoService service = null;
    
    private Retrofit retrofit = null;
    private String hostUrl = null;
    /**
     * Reference taken in the constructor; it must be released exactly once, either on replacement
     * in getInstance or in teardownInstance.
     */
    private RestClientProvider restClientProvider = null;

    /**
     * Returns null for a null or empty host, so callers must check before calling createService.
     */
    public static SaInfoServiceGenerator getInstance(String hostUrl) {
        if(TextUtils.isEmpty(hostUrl)) {
            PLog.e(TAG, "getInstance", "hostUrl is invalid!");
            return null;
        }

        // Double-checked creation: a different host URL replaces the singleton, so callers
        // alternating hosts rebuild Retrofit each time. The field is volatile.
        if(instance == null || !instance.getHostUrl().equals(hostUrl)) {
            synchronized (SaInfoServiceGenerator.class) {
                if(instance == null || !instance.getHostUrl().equals(hostUrl)) {
                    PLog.i(TAG, "getInstance", "create new instance (host: " + hostUrl + ")");
                    // The new generator takes its provider reference in its constructor before the
                    // old one releases its own, so the provider is never left with neither holding
                    // it during the swap.
                    SaInfoServiceGenerator old = instance;
                    instance = new SaInfoServiceGenerator(hostUrl);
                    if(old != null && old.restClientProvider != null) {
                        old.restClientProvider.unref();
                        old.restClientProvider = null;
                    }
                }
            }
        }

        return instance;
    }

    /**
     * Does nothing when no generator exists.
     */
    public static void teardown() {
        PLog.v(TAG, "teardown", ">> Hit <<");

        if(instance != null) {
            instance.teardownInstance();
        }
    }

    private void teardownInstance() {
        PLog.v(TAG, "teardownInstance", ">> Hit <<");

        // The reference is released before the singleton is cleared, so no live instance keeps a
        // released client.
        restClientProvider.unref();
        restClientProvider = null;
        instance = null;
    }

    private SaInfoServiceGenerator(String hostUrl) {
        this.hostUrl = hostUrl;
        restClientProvider = RestClientProvider.ref();
        // Retrofit's builder throws IllegalArgumentException for a malformed base URL or one whose
        // path does not end in '/'.
        retrofit = new Retrofit.Builder()
                .baseUrl(this.hostUrl)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .client(restClientProvider.getClient())
                .build();
    }

    private String getHostUrl() {
        return hostUrl;
    }

    /**
     * Each call builds a new proxy for the interface, with responses converted from XML.
     */
    public <S> S createService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }
}
