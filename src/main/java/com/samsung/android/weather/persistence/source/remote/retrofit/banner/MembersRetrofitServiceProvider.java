/*
 * Creates Retrofit proxies for MembersRetrofitService against a banner host picked by a server
 * flag. Each getService call builds a new OkHttpClient through WXOkHttpClientBuilder with the
 * given proxy, adds a Gson converter and a call adapter, and returns the generated interface. No
 * client or Retrofit state is kept between calls.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.banner;

import com.samsung.android.weather.persistence.source.remote.retrofit.WXOkHttpClientBuilder;
import com.samsung.android.weather.persistence.source.remote.retrofit.WXRxCallAdapterFactory;

import io.reactivex.schedulers.Schedulers;

import java.net.Proxy;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MembersRetrofitServiceProvider {

    private static final String BANNERS_PRD_URL = "https://banners.example";
    private static final String BANNERS_STG_URL = "https://banners-stg.example";

    /**
     * Builds a fresh client and Retrofit instance on every call; nothing is cached here. A null
     * factory falls back to RxJava2 on the io scheduler.
     */
    private final static <T> T getRetrofitService(final Class<T> service,
            final Proxy proxy, final CallAdapter.Factory factory, int server) {
        final OkHttpClient client = buildOkHttpClient(proxy);

        CallAdapter.Factory calladapter = factory;
        if (calladapter == null) {
            calladapter = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        }

        // A server value of 1 selects the production host, and every other value, such as 0, 2 or
        // -1, selects staging. Gson converts the bodies, and the chosen adapter shapes the
        // interface's return types.
        return new Retrofit.Builder()
                .baseUrl(server == 1 ? BANNERS_PRD_URL : BANNERS_STG_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(calladapter)
                .client(client)
                .build()
                .create(service);
    }

    /**
     * Each call yields a separate client with the given proxy, plus an interceptor that rebuilds
     * the outgoing request from itself and passes it on.
     */
    private static OkHttpClient buildOkHttpClient(Proxy proxy) {
        return new WXOkHttpClientBuilder()
                .addInterceptor(chain -> {
                    Request request = chain.request();

                    Request.Builder builder = request
                            .newBuilder();

                    return chain.proceed(builder.build());
                })
                .proxy(proxy)
                .build();
    }

    public static MembersRetrofitService getService(Proxy proxy, CallAdapter.Factory factory, int server) {
        return getRetrofitService(MembersRetrofitService.class, proxy, factory, server);
    }

    /**
     * Passes no proxy and a WXRxCallAdapterFactory adapter, so the RxJava2 io-scheduler fallback
     * applies only when a caller passes a null factory to the three-argument overload.
     */
    public static MembersRetrofitService getService(int server) {
        return getService(null, WXRxCallAdapterFactory.create(), server);
    }
}
