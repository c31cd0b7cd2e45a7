/*
 * Builds Retrofit proxies for six WCN service interfaces, all against one base URL with Gson
 * conversion. Every public getter funnels into getRetrofitService, which makes a fresh Retrofit
 * around a single lazily created OkHttpClient. That client takes its query params and proxy from
 * whichever call builds it first, so setAppID and any proxy argument only matter before the first
 * service is requested. The no-argument getters pass no proxy and an error-handling call adapter.
 */
package com.samsung.android.weather.network.v2.request.wcn.retrofit;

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

public class WcnRetrofitServiceFactory {

    private static final String WCN_BASE_URL = "https://api.cn-weathernews.cn";

    /**
     * Key-value pairs handed to OkHttpClientBuilder.addQueryParam when the shared client is built;
     * the format and version pairs are added every time a client is built.
     */
    private static final AbstractMap.SimpleEntry<String, String> WCN_FORMAT = new AbstractMap.SimpleEntry<>("format", "JSON");
    private static AbstractMap.SimpleEntry<String, String> WCN_VERSION = new AbstractMap.SimpleEntry<>("ver", "2");
    /**
     * Replaced wholesale by setAppID rather than mutated, and read only inside buildOkHttpClient.
     */
    private static AbstractMap.SimpleEntry<String, String> WCN_APP_ID = new AbstractMap.SimpleEntry<>("APP_ID", "");

    /**
     * Volatile so the unsynchronized null test in buildOkHttpClient sees a client fully built and
     * published by another thread.
     */
    private static volatile OkHttpClient smOkHttpClient = null;

    /**
     * Takes effect only if called before the shared client exists; an ID set later is stored but
     * never reaches the cached client.
     */
    public static void setAppID(String appID) {
        WCN_APP_ID = new AbstractMap.SimpleEntry<>("APP_ID", appID);
    }

    public static WcnWeatherRetrofitService getWcnWeatherRetrofitService() {
        // Because a non-null factory is passed here, the no-argument getters never reach the
        // io-scheduler fallback in getRetrofitService.
        return getWcnWeatherRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    /**
     * The proxy is used only if this call is the one that creates the shared client; the same
     * holds for every two-argument getter below.
     */
    public static WcnWeatherRetrofitService getWcnWeatherRetrofitService(final Proxy proxy, final CallAdapter.Factory factory) {
        final WcnWeatherRetrofitService service = getRetrofitService(WcnWeatherRetrofitService.class, proxy, factory);
        return service;
    }

    public static WcnSearchRetrofitService getWcnSearchRetrofitService() {
        return getWcnSearchRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WcnSearchRetrofitService getWcnSearchRetrofitService(final Proxy proxy, final CallAdapter.Factory factory) {
        final WcnSearchRetrofitService service = getRetrofitService(WcnSearchRetrofitService.class, proxy, factory);
        return service;
    }

    public static WcnBriefRetrofitService getWcnBriefRetrofitService() {
        return getWcnBriefRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WcnBriefRetrofitService getWcnBriefRetrofitService(final Proxy proxy, final CallAdapter.Factory factory) {
        final WcnBriefRetrofitService service = getRetrofitService(WcnBriefRetrofitService.class, proxy, factory);
        return service;
    }

    public static WcnRecommendRetrofitService getWcnRecommendRetrofitService() {
        return getWcnRecommendRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WcnRecommendRetrofitService getWcnRecommendRetrofitService(final Proxy proxy, final CallAdapter.Factory factory) {
        final WcnRecommendRetrofitService service = getRetrofitService(WcnRecommendRetrofitService.class, proxy, factory);
        return service;
    }

    public static WcnReportRetrofitService getWcnReportRetrofitService() {
        return getWcnReportRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WcnReportRetrofitService getWcnReportRetrofitService(final Proxy proxy, final CallAdapter.Factory factory) {
        final WcnReportRetrofitService service = getRetrofitService(WcnReportRetrofitService.class, proxy, factory);
        return service;
    }

    public static WcnYesterdayRetrofitService getWcnYesterdayRetrofitService() {
        return getWcnYesterdayRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WcnYesterdayRetrofitService getWcnYesterdayRetrofitService(final Proxy proxy, final CallAdapter.Factory factory) {
        final WcnYesterdayRetrofitService service = getRetrofitService(WcnYesterdayRetrofitService.class, proxy, factory);
        return service;
    }

    /**
     * A new Retrofit instance is built on each call, but the HTTP client underneath is shared. A
     * null factory falls back to the RxJava2 adapter, which subscribes on the io
     * scheduler.
     */
    private static <T> T getRetrofitService(final Class<T> clazz, final Proxy proxy, final CallAdapter.Factory factory) {
        final OkHttpClient okHttpClient = buildOkHttpClient(proxy);

        CallAdapter.Factory retrofitCallAdapterFactory = factory;
        if (retrofitCallAdapterFactory == null) {
            retrofitCallAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        }

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WCN_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(retrofitCallAdapterFactory)
                .client(okHttpClient)
                .build();
        // Retrofit builds a dynamic implementation here, so clazz must be an interface whose
        // methods carry Retrofit request annotations.
        final T module = retrofit.create(clazz);
        return module;
    }

    private static OkHttpClient buildOkHttpClient(final Proxy proxy) {
        // One shared client is built on first use and reused afterwards
        if (smOkHttpClient == null) {
            synchronized (WcnRetrofitServiceFactory.class) {
                if (smOkHttpClient == null) {
                    OkHttpClientBuilder builder = new OkHttpClientBuilder()
                            .addQueryParam(WCN_FORMAT)
                            .proxy(proxy)
                            .addQueryParam(WCN_VERSION);
                    // The APP_ID pair is added only when setAppID has stored a non-empty value
                    // before this point.
                    if (!WCN_APP_ID.getValue().isEmpty()) {
                        builder.addQueryParam(WCN_APP_ID);
                    }
                    // Assigned only after build completes, so the outer unsynchronized check never
                    // hands out a partly configured client.
                    smOkHttpClient = builder.build();
                }
            }
        }
        return smOkHttpClient;
    }
}
