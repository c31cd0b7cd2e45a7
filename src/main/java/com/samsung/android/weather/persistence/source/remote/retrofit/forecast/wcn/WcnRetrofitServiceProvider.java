/*
 * Builds Retrofit services for the WCN forecast API over one lazily created OkHttpClient shared by
 * every service instance; the client adds client-info and user-agent headers plus format, version
 * and, when set, APP_ID query parameters. Each getService call creates a new Retrofit proxy but
 * reuses the cached client. So setApiKey must run before the first getService call for the key to
 * be sent, and the proxy given on that first call is used for all later requests.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wcn;

import com.samsung.android.weather.persistence.source.remote.retrofit.WXOkHttpClientBuilder;
import com.samsung.android.weather.persistence.source.remote.retrofit.WXRxCallAdapterFactory;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXForecastHeader;

import java.net.Proxy;
import java.util.AbstractMap;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WcnRetrofitServiceProvider {
    private static final String WCN_BASE_URL = "https://api.cn-weathernews.cn";

    /**
     * These entries are added as query parameters to every request; APP_ID starts empty and
     * setApiKey replaces it.
     */
    private static final AbstractMap.SimpleEntry<String, String> WCN_FORMAT = new AbstractMap.SimpleEntry<>("format", "JSON");
    private static AbstractMap.SimpleEntry<String, String> WCN_VERSION = new AbstractMap.SimpleEntry<>("ver", "2");
    private static AbstractMap.SimpleEntry<String, String> WCN_APP_ID = new AbstractMap.SimpleEntry<>("APP_ID", "");

    private static volatile OkHttpClient smOkHttpClient = null;

    public static void setApiKey(String apiKey) {
        // Only the static entry is replaced; a client that is already cached keeps the APP_ID it
        // was built with.
        WCN_APP_ID         = new AbstractMap.SimpleEntry<>("APP_ID",  apiKey);
    }

    public static WcnRetrofitService getService() {
        // Uses no proxy and the app's Rx call adapter.
        return getService(null, WXRxCallAdapterFactory.create());
    }

    public static WcnRetrofitService getService(Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        return getRetrofitService(WcnRetrofitService.class, proxy, callAdapterFactory);
    }

    private static <T> T getRetrofitService(Class<T> serviceClass, Proxy proxy,
                                            CallAdapter.Factory callAdapterFactory) {
        OkHttpClient client = buildOkHttpClient(proxy);

        // Gson converts response bodies, and the adapter factory decides what the service methods
        // return, such as the Single values the remote service combines.
        return new Retrofit.Builder()
                .baseUrl(WCN_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(callAdapterFactory)
                .client(client)
                .build()
                .create(serviceClass);
    }

    private static OkHttpClient buildOkHttpClient(Proxy proxy) {
        // Double-checked locking on the volatile field means concurrent first callers build only
        // one client.
        if (smOkHttpClient == null) {
            synchronized (WcnRetrofitServiceProvider.class) {
                if (smOkHttpClient == null) {
                    WXOkHttpClientBuilder builder = new WXOkHttpClientBuilder()
                            .addHeaderParam(WXForecastHeader.getClientInfo())
                            .addHeaderParam(WXForecastHeader.getUserAgent())
                            .addQueryParam(WCN_FORMAT)
                            .proxy(proxy)
                            .addQueryParam(WCN_VERSION);
                    // When no key has been set, APP_ID is left out of the query rather than sent
                    // blank.
                    if (!WCN_APP_ID.getValue().isEmpty()) {
                        builder.addQueryParam(WCN_APP_ID);
                    }
                    smOkHttpClient = builder.build();
                }
            }
        }
        return smOkHttpClient;
    }

}
