/*
 * Builds Retrofit proxies of WXStoreRetrofitService for a fixed store host, decoding response
 * bodies with SimpleXML and adapting calls through a given or default RxJava2 call adapter. Both
 * getService overloads end in getRetrofitService, which builds a new Retrofit on every call but
 * reuses one OkHttpClient created lazily on first use.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.store;

import com.samsung.android.weather.persistence.source.remote.retrofit.WXOkHttpClientBuilder;
import com.samsung.android.weather.persistence.source.remote.retrofit.WXRxCallAdapterFactory;

import io.reactivex.schedulers.Schedulers;

import java.net.Proxy;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class WXStoreRetrofitServiceProvider {

    private static final String SAMSUNG_APPS_BASE_URL = "https://vas.samsungapps.com";

    /**
     * Shared by every service made here; stays null until buildOkHttpClient first runs, then is
     * never replaced.
     */
    private static volatile OkHttpClient smOkHttpClient = null;

    public static WXStoreRetrofitService getService(Proxy proxy,
                                                    CallAdapter.Factory rxJava2CallFactory) {
        return getRetrofitService(WXStoreRetrofitService.class, proxy, rxJava2CallFactory);
    }

    public static WXStoreRetrofitService getService() {
        // The null proxy passed here reaches the client builder only if no client exists yet;
        // otherwise the cached client keeps its earlier proxy.
        return getService(null, WXRxCallAdapterFactory.create());
    }

    /**
     * A null call-adapter factory falls back to RxJava2 with calls subscribed on the io
     * scheduler.
     */
    private static <T> T getRetrofitService(Class<T> clazz,
                                            Proxy proxy,
                                            CallAdapter.Factory rxJava2CallFactory) {
        OkHttpClient client = buildOkHttpClient(proxy);

        if (rxJava2CallFactory == null) {
            rxJava2CallFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        }

        // Response types declared on the service interface must be readable by the SimpleXML
        // converter, since it is the only converter registered.
        Retrofit retrofit = new Retrofit.Builder()
                                        .baseUrl(SAMSUNG_APPS_BASE_URL)
                                        .addConverterFactory(SimpleXmlConverterFactory.create())
                                        .addCallAdapterFactory(rxJava2CallFactory)
                                        .client(client)
                                        .build();
        // Returns a fresh proxy each time; only the HTTP client behind it is shared between
        // callers.
        return retrofit.create(clazz);
    }

    private static OkHttpClient buildOkHttpClient(Proxy proxy) {
        // Double-checked lock: the client is built once, so the proxy given on the first call wins
        // and later proxies are ignored. The field is volatile.
        if (smOkHttpClient == null) {
            synchronized (WXStoreRetrofitServiceProvider.class) {
                if (smOkHttpClient == null) {
                    smOkHttpClient = new WXOkHttpClientBuilder()
                            .proxy(proxy)
                            .build();
                }
            }
        }
        return smOkHttpClient;
    }

}
