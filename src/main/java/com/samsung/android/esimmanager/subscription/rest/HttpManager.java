package com.samsung.android.esimmanager.subscription.rest;

import com.samsung.android.esimmanager.subscription.util.PreferenceHelper;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit service of type T for an entitlement server. The base URL is split into the
 * server root (Retrofit's base) and the path that the service methods take as {path}. Cookies the
 * server sets are kept in the preferences and sent back with later requests.
 */
public class HttpManager<T> {

    private static final int TIMEOUT_SEC = 30;
    private static final int INCREASED_TIMEOUT_SEC = 60;

    private final Class<T> mServiceClass;
    private final OkHttpClient mClient;
    private HttpUrl mBaseUrl;
    private T mRestService;

    public HttpManager(Class<T> serviceClass, RestErrorControllerBase restErrorController,
            boolean increaseTimeout) {
        mServiceClass = serviceClass;
        int timeout = increaseTimeout ? INCREASED_TIMEOUT_SEC : TIMEOUT_SEC;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    for (String cookie : PreferenceHelper.getCookie()) {
                        request.addHeader("Cookie", cookie);
                    }
                    okhttp3.Response response = chain.proceed(request.build());
                    List<String> setCookies = response.headers("Set-Cookie");
                    if (!setCookies.isEmpty()) {
                        Set<String> cookies = new HashSet<>(setCookies);
                        PreferenceHelper.putCookie(cookies);
                        PreferenceHelper.putNewStringCookie(new ArrayList<>(setCookies));
                    }
                    return response;
                });
        if (restErrorController != null) {
            builder.addInterceptor(new RetryCntClearInterceptor(restErrorController));
        }
        mClient = builder.build();
    }

    public void setBaseUrl(String baseUrl) {
        HttpUrl url = HttpUrl.parse(baseUrl);
        if (url == null) {
            SubsLog.d("invalid base url : " + baseUrl);
            throw new IllegalArgumentException("invalid base url");
        }
        setUrl(url);
    }

    /**
     * Switches the server to plain http, on the given port when there is one.
     */
    public void setHttpProtocolOnUrl(String port) {
        setUrl(withScheme("http", port));
    }

    /**
     * Switches the server back to https, on the given port or the default one.
     */
    public void setHttpsProtocolOnUrl(String port) {
        setUrl(withScheme("https", port));
    }

    private HttpUrl withScheme(String scheme, String port) {
        HttpUrl.Builder builder = mBaseUrl.newBuilder().scheme(scheme);
        if (port != null && port.matches("\\d+")) {
            builder.port(Integer.parseInt(port));
        } else {
            builder.port(HttpUrl.defaultPort(scheme));
        }
        return builder.build();
    }

    private void setUrl(HttpUrl url) {
        mBaseUrl = url;
        HttpUrl root = url.newBuilder().encodedPath("/").query(null).fragment(null).build();
        mRestService = new Retrofit.Builder()
                .baseUrl(root)
                .client(mClient)
                .addConverterFactory(MixedConverter.create())
                .build()
                .create(mServiceClass);
    }

    public String getHost() {
        return mBaseUrl == null ? null : mBaseUrl.host();
    }

    /**
     * The path of the base URL without its leading slash, e.g. "v1/es" for https://host/v1/es.
     */
    public String getPath() {
        if (mBaseUrl == null) {
            return "";
        }
        String path = mBaseUrl.encodedPath();
        return path.startsWith("/") ? path.substring(1) : path;
    }

    public T getRestService() {
        return mRestService;
    }
}
