package com.samsung.android.weather.persistence.network.request.accu.retrofit;

import android.text.TextUtils;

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

/**
 * builds Retrofit services for AccuWeather
 */

public class AccuRetrofitServiceFactory {

    private static final String ACCU_BASE_URL = "https://api.accuweather.com";
    /**
     * Sent as a query parameter on every request by the shared client, together with details and
     * apikey.
     */
    private static final AbstractMap.SimpleEntry<String, String> ACCU_METRIC = new AbstractMap.SimpleEntry<>("metric", "true");
    private static final AbstractMap.SimpleEntry<String, String> ACCU_DETAILS = new AbstractMap.SimpleEntry<>("details", "true");
    /**
     * Not final: setApiKey replaces it. A replacement is only used if it happens before the client
     * is first built.
     */
    private static AbstractMap.SimpleEntry<String, String> ACCU_APIKEY = new AbstractMap.SimpleEntry<>("apikey", "YOUR_ACCU_API_KEY");

    private static volatile OkHttpClient smOkHttpClient = null;

    /**
     * Null or empty keys are ignored, so the previous entry stays.
     */
    public static void setApiKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            // Sent under the same query name, "apikey", as the default entry.
            ACCU_APIKEY = new AbstractMap.SimpleEntry<>("apikey", key);
        }
    }

    /**
     * build an AccuWeatherRetrofitService with no proxy & an default rx call adapter
     *
     * @return an AccuWeatherRetrofitService
     */
    public static AccuWeatherRetrofitService getAccuWeatherRetrofitService() {
        // Passes a null proxy; because the client is cached, only the proxy given on the very
        // first build is used.
        return getAccuWeatherRetrofitService(null, WXRxCallAdapterFactory.create());
    }

    /**
     * build an AccuWeatherRetrofitService with the specified proxy & call adapter
     *
     * @return an AccuWeatherRetrofitService
     */
    public static AccuWeatherRetrofitService getAccuWeatherRetrofitService(Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        // A new Retrofit and service proxy is built on every call; only the OkHttp client is
        // shared.
        return getRetrofitService(AccuWeatherRetrofitService.class, proxy, callAdapterFactory);
    }

    /**
     * build an AccuSearchRetrofitService with no proxy & default rx call adapter
     *
     * @return an AccuSearchRetrofitService
     */
    public static AccuSearchRetrofitService getAccuSearchRetrofitService() {
        return getAccuSearchRetrofitService(null, WXRxCallAdapterFactory.create());
    }

    /**
     * build an AccuSearchRetrofitService with the specified proxy & call adapter
     *
     * @return an AccuSearchRetrofitService
     */
    public static AccuSearchRetrofitService getAccuSearchRetrofitService(Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        return getRetrofitService(AccuSearchRetrofitService.class, proxy, callAdapterFactory);
    }

    /**
     * Builds a Retrofit instance around the shared client for the given service interface.
     */
    private static <T> T getRetrofitService(Class<T> cls, Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        OkHttpClient okHttpClient = buildOkHttpClient(proxy);

        // A null factory falls back to RxJava2 calls on the io scheduler, so Single
        // results are emitted there unless the caller switches threads.
        if (callAdapterFactory == null) {
            callAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ACCU_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(callAdapterFactory)
                .client(okHttpClient)
                .build();

        return retrofit.create(cls);
    }

    // The client is created once; later proxies and keys don't rebuild it.
    private static OkHttpClient buildOkHttpClient(Proxy proxy) {
        // Double-checked locking on the class, on a volatile field: the outer check is
        // only a fast path and the inner check under the lock decides.
        if (smOkHttpClient == null) {
            synchronized (AccuRetrofitServiceFactory.class) {
                if (smOkHttpClient == null) {
                    // The key, details and metric parameters are captured here once; later
                    // setApiKey calls or different proxies do not reach requests.
                    smOkHttpClient = new WXOkHttpClientBuilder()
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
