/*
 * Builds a Retrofit client for the banners service. The public getters choose a call adapter
 * factory, and getRetrofitService joins the fixed banners base URL, a Gson converter and an OkHttp
 * client from buildOkHttpClient. Retrofit then generates the BannersRetrofitService
 * implementation. Every call builds a new client and Retrofit instance, and nothing is cached
 * between calls.
 */
package com.samsung.android.weather.persistence.network.request.banner.retrofit;

import com.samsung.android.weather.persistence.source.remote.retrofit.WXRxCallAdapterFactory;
import com.samsung.android.weather.persistence.network.request.WXOkHttpClientBuilder;

import io.reactivex.schedulers.Schedulers;

import java.net.Proxy;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BannersRetrofitServiceFactory {
    /**
     * banner contents host.
     */
    private static final String BANNERS_BASE_URL = "https://banners.example";

    /**
     * getBannersRetrofitService()
     * Get retrofit service for banners
     * @param proxy
     * @param rxFactory
     * @return
     */
    public static BannersRetrofitService getBannersRetrofitService(Proxy proxy, CallAdapter.Factory rxFactory){
        // Delegates to the generic builder, which replaces a null rxFactory with an RxJava2
        // adapter on the io scheduler.
        return getRetrofitService(BannersRetrofitService.class, proxy, rxFactory);
    }

    public static BannersRetrofitService getBannersRetrofitService(){

        // Passes a null proxy and the app's own WXRxCallAdapterFactory, so the io-scheduler
        // fallback in getRetrofitService is not reached from this path.
        return getBannersRetrofitService(null, WXRxCallAdapterFactory.create());
    }

    /**
     * getRetrofitService()
     * Get retrofit service
     * @param serviceClass
     * @param proxy
     * @param rxFactory
     * @param <T>
     * @return
     */
    private static<T> T getRetrofitService(Class<T> serviceClass, Proxy proxy, CallAdapter.Factory rxFactory){
        OkHttpClient okHttpClient = buildOkHttpClient(proxy);
        // Used only when the caller gives no adapter factory; calls that return RxJava2 types then
        // subscribe on the io scheduler.
        if(rxFactory == null){
            rxFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        }
        // Relative paths declared on BannersRetrofitService resolve against this base URL, and
        // Gson parses the response bodies.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BANNERS_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(rxFactory)
                .client(okHttpClient)
                .build();

        return retrofit.create(serviceClass);
    }

    /**
     * buildOkHttpClient()
     * Build OkHttpClient for Retrofit
     * @param proxy
     * @return
     */
    private static OkHttpClient buildOkHttpClient(Proxy proxy){
        WXOkHttpClientBuilder builder = new WXOkHttpClientBuilder();
        builder.addInterceptor(chain -> {
            Request request = chain.request().newBuilder()
                    .build();
            return chain.proceed(request);
        });
        // The proxy goes to WXOkHttpClientBuilder exactly as received, including the null passed
        // by the no-argument getter.
        return builder.proxy(proxy).build();
    }
}
