/*
 * Builds Retrofit clients for the search and weather service interfaces, both aimed at one fixed
 * base URL and decoding JSON with Gson. Every service shares one lazily created OkHttpClient that
 * adds the api key and format as query parameters to its requests. setApiKey must run before the
 * first service is requested, since the key is read only when that shared client is built. The
 * no-argument getters pass no proxy and the project's own call adapter factory.
 */
package com.samsung.android.weather.persistence.network.request.twc.retrofit;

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

public class TwcRetrofitServiceFactory {

    private static final String TWC_BASE_URL = "https://api.weather.com";
    private static final AbstractMap.SimpleEntry<String, String> TWC_FORMAT = new AbstractMap.SimpleEntry<>("format","json");
    /**
     * Left non-final so setApiKey can swap in a new entry; buildOkHttpClient is its only reader.
     */
    private static AbstractMap.SimpleEntry<String, String> TWC_API_KEY = new AbstractMap.SimpleEntry<String, String>("apiKey", "YOUR_TWC_API_KEY");

    private static volatile OkHttpClient smOkHttpClient = null;

    public static void setApiKey(String apiKey) {
        // Null or empty keys are ignored and the current entry stays in place.
        if (!TextUtils.isEmpty(apiKey)) {
            TWC_API_KEY = new AbstractMap.SimpleEntry<String, String>("apiKey", apiKey);
        }
    }
    
    public static TwcSearchRetrofitService getTwcSearchRetrofitService(){
        return getTwcSearchRetrofitService(null, WXRxCallAdapterFactory.create());
    }

    /**
     * A null factory falls back to an RxJava2 adapter that uses the io scheduler.
     */
    public static TwcSearchRetrofitService getTwcSearchRetrofitService(Proxy proxy, CallAdapter.Factory factory){
        return getRetrofitService(TwcSearchRetrofitService.class, proxy, factory);
    }

    public static TwcWeatherRetrofitService getTwcWeatherRetrofitService(){
        return getTwcWeatherRetrofitService(null, WXRxCallAdapterFactory.create());
    }
    
    public static TwcWeatherRetrofitService getTwcWeatherRetrofitService(Proxy proxy, CallAdapter.Factory factory){
        return getRetrofitService(TwcWeatherRetrofitService.class, proxy, factory);
    }

    /**
     * Each call builds a fresh Retrofit instance and service object, while the HTTP client
     * underneath is reused.
     */
    private static <T> T getRetrofitService(Class<T> clazz, Proxy proxy, CallAdapter.Factory factory){
        OkHttpClient okHttpClient = buildOkHttpClient(proxy);

        // The same fallback serves the weather getters as well as the search ones.
        if (factory == null) {
            factory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        }

        Retrofit retrofit =
                new Retrofit.Builder()
                        .baseUrl(TWC_BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(factory)
                        .client(okHttpClient)
                        .build();

        return retrofit.create(clazz);
    }

    /**
     * Double-checked creation builds the client once, so the proxy, key and format from the first
     * call are kept for good and later proxy arguments have no effect. The field is volatile.
     */
    private static OkHttpClient buildOkHttpClient(Proxy proxy) {
        if (smOkHttpClient == null) {
            synchronized (TwcRetrofitServiceFactory.class) {
                if (smOkHttpClient == null) {
                    // The key entry is taken as it stands now; a later setApiKey replaces the
                    // static field but does not reach this client.
                    smOkHttpClient = new WXOkHttpClientBuilder()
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
