/*
 * Creates Retrofit proxies for WXRemoteConfigRetrofitService against one fixed config host. The
 * OkHttpClient is built lazily once and shared by every service this class hands out, so the proxy
 * given on the first call is the one all later services use. A null call adapter factory falls
 * back to RxJava2 on the io scheduler.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.config;

import com.samsung.android.weather.persistence.source.remote.retrofit.WXOkHttpClientBuilder;
import com.samsung.android.weather.persistence.source.remote.retrofit.WXRxCallAdapterFactory;

import io.reactivex.schedulers.Schedulers;

import java.net.Proxy;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class WXRemoteConfigRetrofitServiceProvider {

    private static final String BASE_URL = "https://config.example";
    /**
     * Holds the client for the whole process. It is volatile so that any thread that sees it as
     * non-null also sees a fully built client under the double-checked locking below.
     */
    private static volatile OkHttpClient smOkHttpClient = null;

    private static <T> T getRetrofitService(final Class<T> service,
            final Proxy proxy, final CallAdapter.Factory factory, int server) {
        final OkHttpClient client = buildOkHttpClient(proxy);

        CallAdapter.Factory calladapter = factory;
        if (calladapter == null) {
            calladapter = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        }
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(calladapter)
                .client(client)
                .build()
                .create(service);
    }

    private static OkHttpClient buildOkHttpClient(Proxy proxy) {
        if (smOkHttpClient == null) {
            synchronized (WXRemoteConfigRetrofitServiceProvider.class) {
                // Checked again inside the lock because another thread may have built the client
                // while this one waited, and without this check two clients could be created. A
                // proxy passed on a later call never replaces the stored client.
                if (smOkHttpClient == null) {
                    smOkHttpClient = new WXOkHttpClientBuilder()
                            .proxy(proxy)
                            .build();
                }
            }
        }

        return smOkHttpClient;
    }

    public static WXRemoteConfigRetrofitService getRemoteConfigFactory(Proxy proxy,
            CallAdapter.Factory factory, int server) {
        return getRetrofitService(WXRemoteConfigRetrofitService.class, proxy, factory,
                server);
    }

    /**
     * Uses no proxy and a WXRxCallAdapterFactory adapter.
     */
    public static WXRemoteConfigRetrofitService getRemoteConfigFactory(int server) {
        return getRemoteConfigFactory(null, WXRxCallAdapterFactory.create(), server);
    }
}
