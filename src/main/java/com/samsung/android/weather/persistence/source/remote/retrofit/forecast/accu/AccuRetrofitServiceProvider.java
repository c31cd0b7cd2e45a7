package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.accu;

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

/**
 * Holds the API key and one lazily built HTTP client shared by every service this class creates.
 */
public class AccuRetrofitServiceProvider {
    private static final String ACCU_BASE_URL = "https://api.accuweather.com";
    private static final AbstractMap.SimpleEntry<String, String> ACCU_DETAILS = new AbstractMap.SimpleEntry<>("details", "true");
    private static final AbstractMap.SimpleEntry<String, String> ACCU_METRIC = new AbstractMap.SimpleEntry<>("metric", "true");
    /**
     * Placeholder key used until setApiKey receives a non-empty value.
     */
    private static AbstractMap.SimpleEntry<String, String> ACCU_APIKEY = new AbstractMap.SimpleEntry<>("apikey",
            "YOUR_ACCU_API_KEY");

    private static volatile OkHttpClient smOkHttpClient = null;

    /**
     * Empty or null keys are ignored and the previous key stays. Once the shared client exists, a
     * new key has no effect, because the key is read only when the client is first built. The
     * replacement entry uses the same parameter name, "apikey", as the initial entry.
     */
    public static void setApiKey(String apikey) {
        if (!TextUtils.isEmpty(apikey)) {
            ACCU_APIKEY = new AbstractMap.SimpleEntry<>("apikey", apikey);
        }
    }

    public static AccuRetrofitService getService() {
        return AccuRetrofitServiceProvider.getService(null, WXRxCallAdapterFactory.create());
    }

    // The given call adapter factory is not used; the default always applies.
    public static AccuRetrofitService getService(Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        return AccuRetrofitServiceProvider.getRetrofitService(AccuRetrofitService.class, proxy, WXRxCallAdapterFactory.create());
    }

    /**
     * A new Retrofit instance is built on every call, but all of them share one OkHttpClient.
     */
    private static <T> T getRetrofitService(final Class<T> serviceClass, Proxy proxy, CallAdapter.Factory factory) {
        final OkHttpClient okHttpClient = AccuRetrofitServiceProvider.buildOkHttpClient(proxy);

        // Falls back to RxJava2 with the io scheduler when no factory is given.
        if (factory == null) {
            factory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        }

        return new Retrofit.Builder()
                .baseUrl(ACCU_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(factory)
                .client(okHttpClient)
                .build()
                .create(serviceClass);
    }

    /**
     * Double-checked locking, so only the first caller's proxy and query parameters are used.
     * Later proxies are ignored.
     */
    private static OkHttpClient buildOkHttpClient(Proxy proxy) {
        if (smOkHttpClient == null) {
            synchronized (AccuRetrofitServiceProvider.class) {
                if (smOkHttpClient == null) {
                    smOkHttpClient = new WXOkHttpClientBuilder()
                            .addHeaderParam(WXForecastHeader.getClientInfo())
                            .addHeaderParam(WXForecastHeader.getUserAgent())
                            .addQueryParam(ACCU_APIKEY)
                            .addQueryParam(ACCU_DETAILS)
                            .addQueryParam(ACCU_METRIC)
                            .proxy(proxy)
                            .build();
                }
            }
        }

        return smOkHttpClient;
    }
}
