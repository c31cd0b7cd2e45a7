/*
 * Builds Retrofit service proxies for the api.weather.com forecast endpoint, all sharing one
 * lazily created OkHttpClient. Every request made through that client carries client-info and
 * user-agent headers plus apiKey and format=json query parameters. The key is captured when the
 * shared client is first built, so setApiKey must run before the first getService call to take
 * effect.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.twc;

import android.text.TextUtils;

import com.samsung.android.weather.persistence.source.remote.retrofit.WXOkHttpClientBuilder;
import com.samsung.android.weather.persistence.source.remote.retrofit.WXRxCallAdapterFactory;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXForecastHeader;

import io.reactivex.schedulers.Schedulers;

import java.net.Proxy;
import java.util.AbstractMap;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TwcRetrofitServiceProvider {
    private static final String TWC_BASE_URL = "https://api.weather.com";
    private static final AbstractMap.SimpleEntry<String, String> TWC_FORMAT = new AbstractMap.SimpleEntry<>("format", "json");
    /**
     * Replaced, never mutated, by setApiKey, and read only when the shared client is built.
     */
    private static AbstractMap.SimpleEntry<String, String> TWC_API_KEY = new AbstractMap.SimpleEntry<>("apiKey", "YOUR_TWC_API_KEY");

    public static void setApiKey(String apiKey) {
        // Null or empty keys are ignored, so the previous entry stays in place.
        if (!TextUtils.isEmpty(apiKey)) {
            TWC_API_KEY = new AbstractMap.SimpleEntry<>("apiKey", apiKey);
        }
    }

    /**
     * Shared by every service returned here and set at most once, under the class lock.
     */
    private static volatile OkHttpClient smOkHttpClient = null;

    public static TwcRetrofitService getService() {
        // Passes no proxy and the project's own Rx adapter factory, so the io-scheduler fallback
        // below applies only when a caller passes null explicitly.
        return getService(null, WXRxCallAdapterFactory.create());
    }

    public static TwcRetrofitService getService(Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        return getRetrofitService(TwcRetrofitService.class, proxy, callAdapterFactory);
    }

    private static <T> T getRetrofitService(Class<T> tClass, Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        OkHttpClient okHttpClient = buildOkHttpClient(proxy);

        // A null factory falls back to RxJava2 adapters that subscribe on the io
        // scheduler.
        CallAdapter.Factory rxCallAdapter =
                (callAdapterFactory != null) ? callAdapterFactory :
                        RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());

        // A new Retrofit instance and service proxy are created on every call; only the HTTP
        // client is reused.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(TWC_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(rxCallAdapter)
                .client(okHttpClient)
                .build();

        return retrofit.create(tClass);
    }

    private static OkHttpClient buildOkHttpClient(Proxy proxy) {
        // Double-checked creation: the proxy from the first caller is baked in, and later proxy
        // arguments are ignored. The field is volatile.
        if (smOkHttpClient == null) {
            synchronized (TwcRetrofitServiceProvider.class) {
                if (smOkHttpClient == null) {
                    smOkHttpClient = new WXOkHttpClientBuilder()
                            .addHeaderParam(WXForecastHeader.getClientInfo())
                            .addHeaderParam(WXForecastHeader.getUserAgent())
                            .addQueryParam(TWC_API_KEY)
                            .addQueryParam(TWC_FORMAT)
                            .proxy(proxy)
                            .build();
                }
            }
        }

        return smOkHttpClient;
    }
}
