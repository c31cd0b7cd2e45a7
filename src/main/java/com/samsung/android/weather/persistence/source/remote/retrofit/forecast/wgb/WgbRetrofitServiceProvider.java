/*
 * Builds Retrofit services for the WGB API over one lazily created OkHttpClient shared by every
 * service instance. The client sends client-info and user-agent headers and adds no query
 * parameters. It is built on the first getService call, and the proxy from that call stays fixed;
 * proxies passed later are ignored. Each call still creates a new Retrofit instance and service
 * proxy.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wgb;

import com.samsung.android.weather.persistence.source.remote.retrofit.WXOkHttpClientBuilder;
import com.samsung.android.weather.persistence.source.remote.retrofit.WXRxCallAdapterFactory;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXForecastHeader;

import io.reactivex.schedulers.Schedulers;

import java.net.Proxy;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class WgbRetrofitServiceProvider {
    private static final String WGB_BASE_URL = "https://samsungnewsapi.picks.my";
    private static volatile OkHttpClient smOkHttpClient = null;

    /**
     * Uses the app's Rx call adapter; the io-scheduler fallback below applies only when a
     * caller passes null explicitly.
     */
    public static WgbRetrofitService getService() {
        return getService(null, WXRxCallAdapterFactory.create());
    }

    public static WgbRetrofitService getService(Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        // Only the adapter factory is specific to the returned service instance; the OkHttpClient
        // is shared.
        return getRetrofitService(proxy, callAdapterFactory);
    }

    /**
     * Generate Wgb retrofit service instance.
     */
    private static WgbRetrofitService getRetrofitService(Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        OkHttpClient client = buildOkHttpClient(proxy);

        // A null factory gets an RxJava2 adapter subscribing on the io scheduler.
        if (callAdapterFactory == null) {
            callAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        }

        // The base URL is fixed, so every endpoint in the service interface resolves against it,
        // and Gson converts the response bodies.
        return new Retrofit.Builder()
                .baseUrl(WGB_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(callAdapterFactory)
                .client(client)
                .build()
                .create(WgbRetrofitService.class);
    }

    private static OkHttpClient buildOkHttpClient(Proxy proxy) {
        // Double-checked locking on the volatile field ensures only one client is built even when
        // first calls race.
        if (smOkHttpClient == null) {
            synchronized (WgbRetrofitServiceProvider.class) {
                if (smOkHttpClient == null) {
                    smOkHttpClient = new WXOkHttpClientBuilder()
                            .addHeaderParam(WXForecastHeader.getClientInfo())
                            .addHeaderParam(WXForecastHeader.getUserAgent())
                            .proxy(proxy)
                            .build();
                }
            }
        }
        return smOkHttpClient;
    }

}
