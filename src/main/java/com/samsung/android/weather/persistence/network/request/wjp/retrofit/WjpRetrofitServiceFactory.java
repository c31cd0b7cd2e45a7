/*
 * Creates Retrofit service proxies for seven service interfaces on a single weather API host, all
 * backed by one lazily built OkHttpClient. Every public getter comes as a pair: a no-argument form
 * that uses the project's adapter factory and no proxy, and a form taking both, which goes through
 * getRetrofitService. That method takes the cached client from buildOkHttpClient and wraps it in a
 * new Gson-converting Retrofit. Query entries and proxy are captured only when the client is first
 * built, so the API key must be set before the first getter runs.
 */
package com.samsung.android.weather.persistence.network.request.wjp.retrofit;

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

public class WjpRetrofitServiceFactory {
    private static final String WJP_BASE_URL = "https://api.jp-weathernews.com";

    /**
     * Passed to the client builder as query entries; format and version (here "4") always go in,
     * the app id only when non-empty.
     */
    private static final AbstractMap.SimpleEntry<String, String> WJP_FORMAT = new AbstractMap.SimpleEntry<>("format","JSON");
    private static AbstractMap.SimpleEntry<String, String> WJP_VERSION = new AbstractMap.SimpleEntry<>("ver", "4");
    private static AbstractMap.SimpleEntry<String, String> WJP_APP_ID = new AbstractMap.SimpleEntry<>("APP_ID", "");

    private static volatile OkHttpClient smOkHttpClient = null;

    /**
     * Only the next client build reads this entry; once smOkHttpClient exists, a new key is not
     * sent. Passing null would make the isEmpty check throw on that first build.
     */
    public static void setApiKey(String apiKey) {
        WJP_APP_ID = new AbstractMap.SimpleEntry<>("APP_ID", apiKey);
    }

    public static WjpWeatherRetrofitService getWjpWeatherRetrofitService() {
        // Supplies a non-null adapter factory, so the io-scheduler default in getRetrofitService
        // applies only when a caller passes null to the two-argument form.
        return getWjpWeatherRetrofitService(null, WXRxCallAdapterFactory.create());
    }

    public static WjpWeatherRetrofitService getWjpWeatherRetrofitService(Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        return getRetrofitService(WjpWeatherRetrofitService.class, proxy, callAdapterFactory);
    }

    public static WjpSearchRetrofitService getWjpSearchRetrofitService() {
        return getWjpSearchRetrofitService(null, WXRxCallAdapterFactory.create());
    }

    public static WjpSearchRetrofitService getWjpSearchRetrofitService(Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        return getRetrofitService(WjpSearchRetrofitService.class, proxy, callAdapterFactory);
    }

    public static WjpRecommendRetrofitService getWjpRecommendRetrofitService() {
        return getWjpRecommendRetrofitService(null, WXRxCallAdapterFactory.create());
    }

    public static WjpRecommendRetrofitService getWjpRecommendRetrofitService(Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        return getRetrofitService(WjpRecommendRetrofitService.class, proxy, callAdapterFactory);
    }

    public static WjpYesterdayRetrofitService getWjpYesterdayRetrofitService() {
        return getWjpYesterdayRetrofitService(null, WXRxCallAdapterFactory.create());
    }

    public static WjpYesterdayRetrofitService getWjpYesterdayRetrofitService(Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        return getRetrofitService(WjpYesterdayRetrofitService.class, proxy, callAdapterFactory);
    }

    public static WjpMapNRadarRetrofitService getWjpMapNRadarRetrofitService() {
        return getWjpMapNRadarRetrofitService(null, WXRxCallAdapterFactory.create());
    }

    public static WjpMapNRadarRetrofitService getWjpMapNRadarRetrofitService(Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        return getRetrofitService(WjpMapNRadarRetrofitService.class, proxy, callAdapterFactory);
    }

    public static WjpVideoListRetrofitService getWjpVideoListRetrofitService() {
        return getWjpVideoListRetrofitService(null, WXRxCallAdapterFactory.create());
    }

    public static WjpVideoListRetrofitService getWjpVideoListRetrofitService(Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        return getRetrofitService(WjpVideoListRetrofitService.class, proxy, callAdapterFactory);
    }

    public static WjpLifeContentRetrofitService getWjpLifeContentRetrofitService() {
        return getWjpLifeContentRetrofitService(null, WXRxCallAdapterFactory.create());
    }

    public static WjpLifeContentRetrofitService getWjpLifeContentRetrofitService(Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        return getRetrofitService(WjpLifeContentRetrofitService.class, proxy, callAdapterFactory);
    }



    private static <T> T getRetrofitService(Class<T> retrofitServiceClass,
                            Proxy proxy,
                            CallAdapter.Factory callAdapterFactory) {

        // The first call in the class decides the proxy for all services; a different proxy passed
        // later is not applied.
        OkHttpClient client = buildOkHttpClient(proxy);

        // With a null factory, Rx results are subscribed on the io scheduler.
        if (callAdapterFactory == null) {
            callAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        }
        // A new Retrofit and service proxy is built per call, so callers may cache the result; the
        // shared client is reused either way.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WJP_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(callAdapterFactory)
                .client(client)
                .build();
        return retrofit.create(retrofitServiceClass);

    }

    // The client is built once and shared; later proxies are ignored.
    private static OkHttpClient buildOkHttpClient(Proxy proxy) {

        if (smOkHttpClient == null) {
            synchronized (WjpRetrofitServiceFactory.class) {
                // Second check inside the lock stops a thread that waited on it from building a
                // second client; volatile publishes the finished client to threads that take the
                // fast path.
                if (smOkHttpClient == null) {
                    WXOkHttpClientBuilder okHttpClientBuilder = new WXOkHttpClientBuilder()
                            .addQueryParam(WJP_FORMAT)
                            .proxy(proxy)
                            .addQueryParam(WJP_VERSION);

                    // With the default empty value, no APP_ID entry is added at all, rather than
                    // an empty one.
                    if (!WJP_APP_ID.getValue().isEmpty()) {
                        okHttpClientBuilder.addQueryParam(WJP_APP_ID);
                    }

                    smOkHttpClient = okHttpClientBuilder.build();
                }
            }
        }
        return smOkHttpClient;
    }
}
