/*
 * Builds Retrofit service proxies for one weather API host, all sharing one lazily created
 * OkHttpClient. Each public getter passes a service interface, an optional proxy and a call
 * adapter factory to getRetrofitService, which pairs the cached client with a new Retrofit that
 * parses responses with Gson. The client's fixed query entries (format, version, and the app id
 * when it is non-empty) are read only once, on the first build. So setApiKey must run before any
 * service is requested for the key to be sent.
 */
package com.samsung.android.weather.persistence.network.request.wcn.retrofit;

import com.samsung.android.weather.persistence.source.remote.retrofit.WXRxCallAdapterFactory;
import com.samsung.android.weather.persistence.network.request.WXOkHttpClientBuilder;

import io.reactivex.schedulers.Schedulers;

import java.net.Proxy;
import java.util.AbstractMap;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class WcnRetrofitServiceFactory {
    private static final String WCN_BASE_URL = "https://api.cn-weathernews.cn";

    /**
     * Key/value pairs handed to the client builder's addQueryParam; format and version are always
     * added, the app id only when its value is non-empty.
     */
    private static final AbstractMap.SimpleEntry<String, String> WCN_FORMAT = new AbstractMap.SimpleEntry<>("format", "JSON");
    private static AbstractMap.SimpleEntry<String, String> WCN_VERSION = new AbstractMap.SimpleEntry<>("ver", "2");
    private static AbstractMap.SimpleEntry<String, String> WCN_APP_ID = new AbstractMap.SimpleEntry<>("APP_ID", "");

    private static volatile OkHttpClient smOkHttpClient = null;

    /**
     * Replaces the app-id entry, but a client that is already cached keeps what it captured, so a
     * key set after the first getter call is never used. A null key would make the emptiness check
     * throw when the client is first built.
     */
    public static void setApiKey(String apiKey) {
        WCN_APP_ID = new AbstractMap.SimpleEntry<>("APP_ID", apiKey);
    }

    public static WcnWeatherRetrofitService getWcnWeatherRetrofitService() {
        // The no-argument getters pass the project's own adapter factory and a null proxy, so they
        // never reach the io-scheduler default below.
        return getWcnWeatherRetrofitService(null, WXRxCallAdapterFactory.create());
    }

    public static WcnWeatherRetrofitService getWcnWeatherRetrofitService(Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        return getRetrofitService(WcnWeatherRetrofitService.class, proxy, callAdapterFactory);
    }

    public static WcnSearchRetrofitService getWcnSearchRetrofitService() {
        return getWcnSearchRetrofitService(null, WXRxCallAdapterFactory.create());
    }

    public static WcnSearchRetrofitService getWcnSearchRetrofitService(Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        return getRetrofitService(WcnSearchRetrofitService.class, proxy, callAdapterFactory);
    }

    public static WcnRecommendRetrofitService getWcnRecommendRetrofitService() {
        return getWcnRecommendRetrofitService(null, WXRxCallAdapterFactory.create());
    }

    public static WcnRecommendRetrofitService getWcnRecommendRetrofitService(Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        return getRetrofitService(WcnRecommendRetrofitService.class, proxy, callAdapterFactory);
    }

    public static WcnYesterdayRetrofitService getWcnYesterdayRetrofitService() {
        return getWcnYesterdayRetrofitService(null, WXRxCallAdapterFactory.create());
    }

    public static WcnYesterdayRetrofitService getWcnYesterdayRetrofitService(Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        return getRetrofitService(WcnYesterdayRetrofitService.class, proxy, callAdapterFactory);
    }

    private static <T> T getRetrofitService(Class<T> retrofitServiceClass,
                                            Proxy proxy,
                                            CallAdapter.Factory callAdapterFactory) {

        // Fetched before the Retrofit is built; the first call anywhere in the class fixes the
        // proxy and query entries for every later service.
        OkHttpClient client = buildOkHttpClient(proxy);

        // With a null factory, Rx results are subscribed on the io scheduler.
        if (callAdapterFactory == null) {
            callAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        }
        // A new Retrofit and service proxy is made on each call, while the client underneath is
        // shared.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WCN_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(callAdapterFactory)
                .client(client)
                .build();
        return retrofit.create(retrofitServiceClass);

    }

    // The client is built once and shared; later proxies are ignored.
    private static OkHttpClient buildOkHttpClient(Proxy proxy) {
        if (smOkHttpClient == null) {
            synchronized (WcnRetrofitServiceFactory.class) {
                // Re-checked under the class lock so two threads that both pass the outer check
                // still build only one client; volatile lets readers that skip the lock see the
                // finished client.
                if (smOkHttpClient == null) {
                    WXOkHttpClientBuilder okHttpClientBuilder = new WXOkHttpClientBuilder()
                            .addQueryParam(WCN_FORMAT)
                            .proxy(proxy)
                            .addQueryParam(WCN_VERSION);

                    if (!WCN_APP_ID.getValue().isEmpty()) {
                        okHttpClientBuilder.addQueryParam(WCN_APP_ID);

                    }

                    smOkHttpClient = okHttpClientBuilder.build();
                }
            }
        }
        return smOkHttpClient;
    }
}
