/*
 * Builds Retrofit proxies for the update-check service against a fixed host, decoding responses as
 * XML with SimpleXml and adapting calls through a supplied or default RxJava2 call adapter. Every
 * service shares one lazily created OkHttpClient in a volatile static field. It is built under a
 * class lock with double-checked null tests, so the proxy argument takes effect only on the first
 * build and later proxies are ignored.
 */
package com.samsung.android.weather.persistence.network.request.etc.retrofit;

import com.samsung.android.weather.persistence.source.remote.retrofit.WXRxCallAdapterFactory;
import com.samsung.android.weather.persistence.network.request.WXOkHttpClientBuilder;

import io.reactivex.schedulers.Schedulers;

import java.net.Proxy;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class SamsungAppsRetrofitServiceFactory {

    private static final String SAMSUNG_APPS_BASE_URL = "https://vas.samsungapps.com";

    private static volatile OkHttpClient smOkHttpClient;

    public static UpdateCheckRetrofitService getUpdateCheckRetrofitService(Proxy proxy, CallAdapter.Factory rxCallAdapterFactory) {
        return getRetrofitService(UpdateCheckRetrofitService.class, proxy, rxCallAdapterFactory);
    }

    public static UpdateCheckRetrofitService getUpdateCheckRetrofitService() {
        // Passes no proxy and the app's own Rx adapter; if this is the first call, the shared
        // client is built with a null proxy.
        return getUpdateCheckRetrofitService(null, WXRxCallAdapterFactory.create());
    }

    private static <T> T getRetrofitService(final Class<T> retrofitServiceClass, Proxy proxy, CallAdapter.Factory rxCallAdapterFactory) {
        OkHttpClient okHttpClient = buildOkHttpClient(proxy);
        // A null factory falls back to an RxJava2 adapter that subscribes on the io
        // scheduler.
        if (rxCallAdapterFactory == null) {
            rxCallAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(SAMSUNG_APPS_BASE_URL)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(rxCallAdapterFactory)
                .client(okHttpClient)
                .build();

        return retrofit.create(retrofitServiceClass);
    }

    private static OkHttpClient buildOkHttpClient(Proxy proxy) {
        // The outer check skips locking once the client exists; the inner check stops two threads
        // that both saw null from each building a client.
        if (smOkHttpClient == null) {
            synchronized (SamsungAppsRetrofitServiceFactory.class) {
                if (smOkHttpClient == null) {
                    smOkHttpClient = new WXOkHttpClientBuilder()
                            .proxy(proxy).build();
                }
            }
        }
        return smOkHttpClient;
    }
}
