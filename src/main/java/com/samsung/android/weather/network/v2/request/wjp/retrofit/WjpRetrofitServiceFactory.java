/*
 * Builds Retrofit implementations of the weathernews.jp service interfaces, and all of them share
 * one OkHttpClient that is created on first use. Each public getter pair leads into
 * getRetrofitService. That method takes the shared client from buildOkHttpClient and wraps it in a
 * new Retrofit with a Gson converter and the chosen call adapter factory. The client is built only
 * once, from the proxy and query entries current at that moment. So setAppID must run before any
 * getter for its id to be sent, and a proxy given to later calls is ignored.
 */
package com.samsung.android.weather.network.v2.request.wjp.retrofit;

import com.samsung.android.weather.network.v2.RxErrorHandlingCallAdapterFactory;
import com.samsung.android.weather.network.v2.request.OkHttpClientBuilder;

import io.reactivex.schedulers.Schedulers;

import java.net.Proxy;
import java.util.AbstractMap;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class WjpRetrofitServiceFactory {
    private static final String WJP_BASE_URL = "https://weathernews.jp";
    /**
     * These name/value entries are handed to the client builder as query parameters when the
     * shared client is first built.
     */
    private static final AbstractMap.SimpleEntry<String, String> WJP_FORMAT =
            new AbstractMap.SimpleEntry<>("format", "JSON");
    private static AbstractMap.SimpleEntry<String, String> WJP_VERSION =
            new AbstractMap.SimpleEntry<>("ver", "3");
    /**
     * The value starts empty, and buildOkHttpClient treats an empty value as no app id and leaves
     * the entry out.
     */
    private static AbstractMap.SimpleEntry<String, String> WJP_APP_ID =
            new AbstractMap.SimpleEntry<>("APP_ID", "");

    /**
     * The new id reaches requests only if no getter has run yet, because the cached client never
     * reads this field again. A null id makes the first build throw NullPointerException at the
     * isEmpty check.
     */
    public static void setAppID(String id) {
        WJP_APP_ID = new AbstractMap.SimpleEntry<>("APP_ID", id);
    }

    /**
     * Every returned service shares this client. It is volatile so the double-checked lock in
     * buildOkHttpClient hands other threads a fully built client.
     */
    private static volatile OkHttpClient smOkHttpClient = null;

    /**
     * Each no-argument getter passes no proxy and the RxErrorHandlingCallAdapterFactory, so these
     * calls never reach the io-scheduler fallback in getRetrofitService.
     */
    public static WjpWeatherRetrofitService getWjpWeatherRetrofitService() {
        return getWjpWeatherRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WjpWeatherRetrofitService getWjpWeatherRetrofitService(Proxy proxy, CallAdapter.Factory factory) {
        return getRetrofitService(WjpWeatherRetrofitService.class, proxy, factory);
    }

    public static WjpSearchRetrofitService getWjpSearchRetrofitService() {
        return getWjpSearchRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WjpSearchRetrofitService getWjpSearchRetrofitService(Proxy proxy, CallAdapter.Factory factory) {
        return getRetrofitService(WjpSearchRetrofitService.class, proxy, factory);
    }

    public static WjpRecommendRetrofitService getWjpRecommendRetrofitService() {
        return getWjpRecommendRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WjpRecommendRetrofitService getWjpRecommendRetrofitService(Proxy proxy, CallAdapter.Factory factory) {
        return getRetrofitService(WjpRecommendRetrofitService.class, proxy, factory);
    }

    public static WjpReportRetrofitService getWjpReportRetrofitService() {
        return getWjpReportRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WjpReportRetrofitService getWjpReportRetrofitService(Proxy proxy, CallAdapter.Factory factory) {
        return getRetrofitService(WjpReportRetrofitService.class, proxy, factory);
    }

    public static WjpYesterdayRetrofitService getWjpYesterdayRetrofitService() {
        return getWjpYesterdayRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WjpYesterdayRetrofitService getWjpYesterdayRetrofitService(Proxy proxy, CallAdapter.Factory factory) {
        return getRetrofitService(WjpYesterdayRetrofitService.class, proxy, factory);
    }

    /**
     * A new Retrofit is created on every call, but its HTTP client is the shared one, so all
     * services get the same query entries and proxy.
     */
    private static <T> T getRetrofitService(Class<T> service, Proxy proxy, CallAdapter.Factory factory)  {
        OkHttpClient client = buildOkHttpClient(proxy);

        // Create a default factory for RxJava if call adapter factory is null
        if (factory == null) {
            // Used only when a caller passes a null factory; Rx work is then scheduled on the
            // io pool.
            factory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WJP_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(factory)
                .client(client)
                .build();

        // Returns Retrofit's generated implementation of the interface, whose relative paths
        // resolve against WJP_BASE_URL.
        return retrofit.create(service);
    }

    private static OkHttpClient buildOkHttpClient(Proxy proxy) {
        // The outer check skips locking once the client exists, and the inner check stops two
        // racing threads from both building one. For example, a first call with proxy P builds
        // with P, and a later call with proxy Q still gets the P client.
        if (smOkHttpClient == null) {
            synchronized(WjpRetrofitServiceFactory.class) {
                if (smOkHttpClient == null) {
                    OkHttpClientBuilder builder = new OkHttpClientBuilder()
                            .addQueryParam(WJP_FORMAT)
                            .proxy(proxy)
                            .addQueryParam(WJP_VERSION);

                    // The app id query entry is added only when setAppID has stored a non-empty
                    // id.
                    if (!WJP_APP_ID.getValue().isEmpty())
                        builder.addQueryParam(WJP_APP_ID);

                    smOkHttpClient = builder.build();
                }
            }
        }

        return smOkHttpClient;
    }
}
