/*
 * Builds Retrofit service proxies for one fixed base URL, using a Gson converter and a call
 * adapter chosen per call. All proxies share one lazily created OkHttpClient, which adds the
 * WXForecastHeader client-info and user-agent headers plus the format and version query
 * parameters, and the APP_ID parameter when a key is set. Call order matters: the key and proxy
 * are read only when that shared client is first built. A setApiKey call or a different proxy
 * passed after the first getService has no effect on requests.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wni;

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

public class WniRetrofitServiceProvider {

    private static final String WNI_BASE_URL = "https://galaxy.kr-weathernews.com";

    private static final AbstractMap.SimpleEntry<String, String> WNI_FORMAT = new AbstractMap.SimpleEntry<String, String>("format", "JSON");
    private static AbstractMap.SimpleEntry<String, String> WNI_VERSION = new AbstractMap.SimpleEntry<String, String>("ver", "2");
    /**
     * Holds an empty value until setApiKey replaces it, and only a non-empty value is sent as a
     * query parameter.
     */
    private static AbstractMap.SimpleEntry<String, String> WNI_APP_ID = new AbstractMap.SimpleEntry<String, String>("APP_ID", "");

    /**
     * Volatile so the unlocked null check in buildOkHttpClient sees a fully built client. Once
     * set, it is never rebuilt or cleared.
     */
    private static volatile OkHttpClient smOkHttpClient = null;

    /**
     * Swaps in a new entry rather than changing the old one. Only clients built after this call
     * pick up the key.
     */
    public static void setApiKey(String key) {
        WNI_APP_ID = new AbstractMap.SimpleEntry<String, String>("APP_ID", key);
    }

    public static WniRetrofitService getService() {
        // Passes no proxy and the project's own Rx adapter, so the io-scheduler fallback in
        // getRetrofitService is not used here.
        return getService(null, WXRxCallAdapterFactory.create());
    }

    public static WniRetrofitService getService(final Proxy proxy,
                                                final CallAdapter.Factory callFactory) {
        return getRetrofitService(WniRetrofitService.class, proxy, callFactory);
    }

    /**
     * A new Retrofit instance is built on every call, but they all share one OkHttpClient. A null
     * factory falls back to RxJava2 with calls subscribed on the io scheduler.
     */
    private static <T> T getRetrofitService(final Class<T> service,
                                            final Proxy proxy,
                                            final CallAdapter.Factory callFactory) {
        final OkHttpClient client = buildOkHttpClient(proxy);
        final CallAdapter.Factory factory =
                (callFactory != null) ? callFactory : RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        return new Retrofit.Builder()
                .baseUrl(WNI_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(factory)
                .client(client)
                .build().create(service);
    }

    private static OkHttpClient buildOkHttpClient(final Proxy proxy) {
        // Double-checked locking: the outer check skips the lock once the client exists, and the
        // inner check stops two threads that both saw null from building twice.
        if (null == smOkHttpClient) {
            synchronized (WniRetrofitServiceProvider.class) {
                if (null == smOkHttpClient) {
                    WXOkHttpClientBuilder builder = new WXOkHttpClientBuilder()
                            .addHeaderParam(WXForecastHeader.getClientInfo())
                            .addHeaderParam(WXForecastHeader.getUserAgent())
                            .addQueryParam(WNI_FORMAT)
                            .proxy(proxy);

                    builder.addQueryParam(WNI_VERSION);
                    // Leaves out the parameter while the key is empty, so no blank APP_ID is sent.
                    if (!WNI_APP_ID.getValue().isEmpty()) {
                        builder.addQueryParam(WNI_APP_ID);
                    }
                    smOkHttpClient = builder.build();
                }
            }
        }
        return smOkHttpClient;
    }
}
