/*
 * Builds Retrofit implementations of the galaxy.wni.com service interfaces over one lazily created
 * OkHttpClient that all of them share. Each public getter pair leads into getRetrofitService. That
 * method fetches the shared client, picks a call adapter factory and creates a new Retrofit with a
 * Gson converter for the requested interface. The client is built only on the first getter call,
 * from the proxy and app id entry in place then. Calls to setAppID after that point, and proxies
 * passed to later getters, have no effect on it.
 */
package com.samsung.android.weather.network.v2.request.wni.retrofit;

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

public class WniRetrofitServiceFactory {
    private static final String WNI_BASE_URL = "https://galaxy.wni.com";
    /**
     * The format, version and app id entries go to the client builder as query name/value pairs,
     * but only once, when the shared client is created.
     */
    private static final AbstractMap.SimpleEntry<String, String> WNI_FORMAT =
            new AbstractMap.SimpleEntry<>("format", "JSON");
    private static AbstractMap.SimpleEntry<String, String> WNI_VERSION =
            new AbstractMap.SimpleEntry<>("ver", "2");
    /**
     * The value is empty until setAppID replaces the entry, and an empty value keeps this
     * parameter off the client.
     */
    private static AbstractMap.SimpleEntry<String, String> WNI_APP_ID =
            new AbstractMap.SimpleEntry<>("APP_ID", "");

    /**
     * This method replaces the whole entry rather than changing it in place. The new id is read
     * only if buildOkHttpClient has not yet cached a client. A null id causes a
     * NullPointerException when that first build calls isEmpty.
     */
    public static void setAppID(String id) {
        WNI_APP_ID = new AbstractMap.SimpleEntry<>("APP_ID", id);
    }

    /**
     * The field stays null until the first getter runs and is never reset afterwards. Being
     * volatile lets the double-checked lock publish the finished client safely across threads.
     */
    private static volatile OkHttpClient smOkHttpClient = null;

    /**
     * Every no-argument getter here delegates with a null proxy and the
     * RxErrorHandlingCallAdapterFactory. So the io-scheduler default in getRetrofitService applies
     * only when a caller passes null through an explicit overload.
     */
    public static WniWeatherRetrofitService getWniWeatherRetrofitService() {
        return getWniWeatherRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WniWeatherRetrofitService getWniWeatherRetrofitService(Proxy proxy, CallAdapter.Factory factory) {
        return getRetrofitService(WniWeatherRetrofitService.class, proxy, factory);
    }

    public static WniYesterdayRetrofitService getWniYesterdayRetrofitService() {
        return getWniYesterdayRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WniYesterdayRetrofitService getWniYesterdayRetrofitService(Proxy proxy, CallAdapter.Factory factory) {
        return getRetrofitService(WniYesterdayRetrofitService.class, proxy, factory);
    }

    public static WniSearchRetrofitService getWniSearchRetrofitService() {
        return getWniSearchRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WniSearchRetrofitService getWniSearchRetrofitService(Proxy proxy, CallAdapter.Factory factory) {
        return getRetrofitService(WniSearchRetrofitService.class, proxy, factory);
    }

    public static WniThemeRetrofitService getWniThemeRetrofitService() {
        return getWniThemeRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WniThemeRetrofitService getWniThemeRetrofitService(Proxy proxy, CallAdapter.Factory factory) {
        return getRetrofitService(WniThemeRetrofitService.class, proxy, factory);
    }

    public static WniBriefRetrofitService getWniBriefRetrofitService() {
        return getWniBriefRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WniBriefRetrofitService getWniBriefRetrofitService(Proxy proxy, CallAdapter.Factory factory) {
        return getRetrofitService(WniBriefRetrofitService.class, proxy, factory);
    }

    public static WniVideoRetrofitService getWniVideoRetrofitService() {
        return getWniVideoRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WniVideoRetrofitService getWniVideoRetrofitService(Proxy proxy, CallAdapter.Factory factory) {
        return getRetrofitService(WniVideoRetrofitService.class, proxy, factory);
    }

    public static WniRecommendRetrofitService getWniRecommendRetrofitService() {
        return getWniRecommendRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WniRecommendRetrofitService getWniRecommendRetrofitService(Proxy proxy, CallAdapter.Factory factory) {
        return getRetrofitService(WniRecommendRetrofitService.class, proxy, factory);
    }

    public static WniReportRetrofitService getWniReportRetrofitService() {
        return getWniReportRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WniReportRetrofitService getWniReportRetrofitService(Proxy proxy, CallAdapter.Factory factory) {
        return getRetrofitService(WniReportRetrofitService.class, proxy, factory);
    }

    /**
     * The proxy argument matters only on the first call of any getter, since buildOkHttpClient
     * returns the cached client afterwards.
     */
    private static <T> T getRetrofitService(Class<T> service, Proxy proxy, CallAdapter.Factory factory)  {
        OkHttpClient client = buildOkHttpClient(proxy);

        // Create a default factory for RxJava if call adapter factory is null
        if (factory == null) {
            // Fallback for a null factory; Rx requests are then scheduled on the io pool.
            factory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        }

        // A Retrofit instance is built per request for a service and is not cached. Only the
        // OkHttpClient beneath it is reused, so connection setup and the query entries are common
        // to every WNI service.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WNI_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(factory)
                .client(client)
                .build();

        // The returned object is Retrofit's generated implementation of the interface, which
        // resolves relative paths against WNI_BASE_URL.
        return retrofit.create(service);
    }

    private static OkHttpClient buildOkHttpClient(Proxy proxy) {
        // The unsynchronized check keeps later calls lock-free. The check repeated inside the lock
        // makes sure that when two threads race in, only the first builds a client and the second
        // returns it.
        if (smOkHttpClient == null) {
            synchronized(WniRetrofitServiceFactory.class) {
                if (smOkHttpClient == null) {
                    OkHttpClientBuilder builder = new OkHttpClientBuilder()
                            .addQueryParam(WNI_FORMAT)
                            .proxy(proxy)
                            .addQueryParam(WNI_VERSION);

                    // Without a non-empty id from setAppID, the client carries only the format and
                    // version entries.
                    if (!WNI_APP_ID.getValue().isEmpty())
                        builder.addQueryParam(WNI_APP_ID);

                    // The client is assigned only after it is fully built, so the volatile field
                    // never exposes a half-built client.
                    smOkHttpClient = builder.build();
                }
            }
        }

        return smOkHttpClient;
    }
}
