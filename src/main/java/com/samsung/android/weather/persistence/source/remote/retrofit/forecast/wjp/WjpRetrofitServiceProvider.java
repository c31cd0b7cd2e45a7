/*
 * Builds Retrofit clients for the forecast service at a fixed base URL, decoding responses with
 * Gson and adapting calls through an Rx call adapter. Each service request goes through
 * getRetrofitService, which takes its HTTP client from buildOkHttpClient; that client is created
 * once, lazily, and then shared by every later service. The client adds client-info and user-agent
 * headers plus format, version and, when set, app-id query parameters to each request, so
 * setApiKey must run before the first getService call to take effect.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wjp;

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

public class WjpRetrofitServiceProvider {
    private static final String WJP_BASE_URL = "https://api.jp-weathernews.com";
    private static final AbstractMap.SimpleEntry<String, String> WJP_FORMAT = new AbstractMap.SimpleEntry<>("format", "JSON");
    private static AbstractMap.SimpleEntry<String, String> WJP_VERSION = new AbstractMap.SimpleEntry<>("ver", "4");
    private static AbstractMap.SimpleEntry<String, String> WJP_APP_ID = new AbstractMap.SimpleEntry<>("APP_ID", "");
    /**
     * Held in a volatile field so the double-checked locking in buildOkHttpClient publishes a
     * fully built client to other threads.
     */
    private static volatile OkHttpClient smOkHttpClient = null;

    public static void setApiKey(String key) {
        // Replaces the whole entry rather than changing its value; it is only read when the shared
        // client is first built.
        WJP_APP_ID = new AbstractMap.SimpleEntry<>("APP_ID", key);
    }

    public static WjpRetrofitService getService() {
        return getService(null, WXRxCallAdapterFactory.create());
    }

    /**
     * A null factory makes the Rx adapter run calls on the io scheduler. A new Retrofit
     * instance is built on every call, but the HTTP client underneath is shared.
     */
    public static WjpRetrofitService getService(Proxy proxy, CallAdapter.Factory factory) {
        return getRetrofitService(WjpRetrofitService.class, proxy, factory);
    }

    private static <T> T getRetrofitService(Class<T> clazz, Proxy proxy, CallAdapter.Factory factory) {
        OkHttpClient httpClient = buildOkHttpClient(proxy);
        CallAdapter.Factory callAdapter = factory == null ? RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()) : factory;
        return new Retrofit.Builder()
                .baseUrl(WJP_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(callAdapter)
                .client(httpClient)
                .build()
                .create(clazz);
    }

    private static OkHttpClient buildOkHttpClient(Proxy proxy) {
        // The proxy only matters on the first build; later calls return the cached client and
        // ignore their proxy argument.
        if (smOkHttpClient == null) {
            synchronized (WjpRetrofitServiceProvider.class) {
                if (smOkHttpClient == null) {
                    WXOkHttpClientBuilder builder = new WXOkHttpClientBuilder()
                            .addHeaderParam(WXForecastHeader.getClientInfo())
                            .addHeaderParam(WXForecastHeader.getUserAgent())
                            .addQueryParam(WJP_FORMAT)
                            .proxy(proxy)
                            .addQueryParam(WJP_VERSION);
                    // An empty key leaves APP_ID out of the query entirely instead of sending an
                    // empty value.
                    if (!WJP_APP_ID.getValue().isEmpty()) {
                        builder.addQueryParam(WJP_APP_ID);
                    }

                    smOkHttpClient = builder.build();
                }
            }
        }
        return smOkHttpClient;
    }
}
