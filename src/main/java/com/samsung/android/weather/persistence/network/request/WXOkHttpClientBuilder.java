/*
 * Builds an OkHttpClient by wrapping OkHttp's own builder: callers chain proxy, query-parameter,
 * interceptor and TLS settings, then call build. build appends up to three interceptors after any
 * the caller added, in this order: one that adds the collected query parameters and session
 * headers (only when at least one parameter exists), a logger, and one that can answer requests
 * with canned JSON from developer options. The parameter lists are read by that interceptor on
 * each request, so they stay shared between this builder and the client it produced.
 */
package com.samsung.android.weather.persistence.network.request;

import android.net.Uri;
import android.os.Build;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXDevOpts;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.AbstractMap;
import java.util.ArrayList;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class WXOkHttpClientBuilder {
    /**
     * Shared logger that writes every HTTP log line to SLog at debug level with an empty tag;
     * being public and static, reassigning it changes logging for every client built afterwards.
     */
    public static HttpLoggingInterceptor.Logger mDefaultLogger = new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            SLog.d("", message);
        }
    };


    private OkHttpClient.Builder mOkHttpClientBuilder = null;
    /**
     * Added with addQueryParameter, so OkHttp percent-encodes names and values; duplicates are
     * kept and appended in insertion order.
     */
    private ArrayList<AbstractMap.SimpleEntry<String, String>> mQueryParamsList = new ArrayList<>();
    /**
     * Added with addEncodedQueryParameter, so names and values must already be encoded by the
     * caller.
     */
    private ArrayList<AbstractMap.SimpleEntry<String, String>> mEncodedQueryParamsList = new ArrayList<>();

    /**
     * One instance per builder, added as the last interceptor in build.
     */
    AppInterceptor appInterceptor = new AppInterceptor();

    public WXOkHttpClientBuilder() {
        mOkHttpClientBuilder = new OkHttpClient.Builder();
    }

    /**
     * A null proxy is ignored, leaving any earlier proxy setting in place.
     */
    public WXOkHttpClientBuilder proxy(Proxy proxy) {
        if(proxy != null)
            mOkHttpClientBuilder.proxy(proxy);
        return this;
    }

    public WXOkHttpClientBuilder proxy(String ip, int port) {
        // Always an HTTP proxy; InetSocketAddress tries to resolve the host name at this point.
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ip, port));
        mOkHttpClientBuilder.proxy(proxy);
        return this;
    }

    public WXOkHttpClientBuilder addQueryParam(String name, String value) {
        mQueryParamsList.add(new AbstractMap.SimpleEntry<>(name, value));
        return this;
    }

    public WXOkHttpClientBuilder addQueryParam(AbstractMap.SimpleEntry<String, String> queryParam) {
        mQueryParamsList.add(queryParam);
        return this;
    }

    public WXOkHttpClientBuilder addEncodedQueryParam(String name, String value) {
        mEncodedQueryParamsList.add(new AbstractMap.SimpleEntry<>(name, value));
        return this;
    }

    public WXOkHttpClientBuilder addEncodedQueryParam(AbstractMap.SimpleEntry<String, String> queryParam) {
        mEncodedQueryParamsList.add(queryParam);
        return this;
    }

    public WXOkHttpClientBuilder addInterceptor(Interceptor interceptor) {
        mOkHttpClientBuilder.addInterceptor(interceptor);
        return this;
    }

    public WXOkHttpClientBuilder sslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
        mOkHttpClientBuilder.sslSocketFactory(sslSocketFactory, trustManager);
        return this;
    }

    public OkHttpClient build() {
        // With no parameters of either kind this interceptor is not added, so requests then also
        // get no session header.
        if((mQueryParamsList != null && mQueryParamsList.size() > 0)
                || (mEncodedQueryParamsList != null && mEncodedQueryParamsList.size() > 0)) {
            Interceptor queryParamInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    // Parameters are appended to those already in the URL, so a repeated name
                    // appears twice, for example ?a=1 plus a=2 gives ?a=1&a=2.
                    HttpUrl.Builder httpUrlBuilder = original.url().newBuilder();

                    if (mQueryParamsList != null && mQueryParamsList.size() > 0) {
                        for (AbstractMap.SimpleEntry<String, String> sEntry : mQueryParamsList) {
                            httpUrlBuilder.addQueryParameter(sEntry.getKey(), sEntry.getValue());
                        }
                    }

                    if (mEncodedQueryParamsList != null && mEncodedQueryParamsList.size() > 0) {
                        for (AbstractMap.SimpleEntry<String, String> sEntry : mEncodedQueryParamsList) {
                            httpUrlBuilder.addEncodedQueryParameter(sEntry.getKey(), sEntry.getValue());
                        }
                    }

                    HttpUrl httpUrl = httpUrlBuilder.build();

                    Request.Builder builder = original.newBuilder();
                    // The session headers are applied to a copy of the original request, and the
                    // URL is set afterwards, so the rebuilt URL replaces the original one.
                    Request request = WXRequestHeader
                            .getSessionHeader(builder)
                            .url(httpUrl)
                            .build();

                    return chain.proceed(request);
                }
            };

            mOkHttpClientBuilder.addInterceptor(queryParamInterceptor);
        }

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(mDefaultLogger);
        // On eng builds full bodies are logged; elsewhere only request and response lines.
        if(Build.TYPE.equals("eng")) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        }
        mOkHttpClientBuilder.addInterceptor(loggingInterceptor);
        // Added after the logger, so a fake response never reaches the network yet is still logged
        // on its way back.
        mOkHttpClientBuilder.addInterceptor(appInterceptor);
        return mOkHttpClientBuilder.build();
    }

    private static class AppInterceptor implements Interceptor {
        private static final MediaType MEDIA_JSON = MediaType.parse("application/json");

        @Override
        public Response intercept(Chain chain) throws IOException {
            if (WXDevOpts.isFakeNetworkJson()) {
                return getFakeJSon(chain);
            } else {
                return chain.proceed(chain.request());
            }
        }

        /**
         * The JSON text is used both as the body and as the status message, with a fixed 200 over
         * HTTP/2.
         */
        private Response fakeResponse(Chain chain, String fakeResponse) {
            return new Response.Builder()
                    .body(ResponseBody.create(MEDIA_JSON, fakeResponse))
                    .request(chain.request())
                    .protocol(Protocol.HTTP_2)
                    .code(200).message(fakeResponse)
                    .build();
        }

        private Response getFakeJSon(Chain chain) throws IOException {
            try {
                Uri uri = Uri.parse(chain.request().url().toString());
                // For example, host "host" with path "/a/b.json" becomes "-a-b.json", loses
                // ".json", and ends as "host-a-b.json".
                String fkaeFile = uri.getHost() + uri.getPath().replaceAll("/", "-").replaceAll(".json", "") + ".json";
                SLog.d("", "FakeJsonFile : " + fkaeFile);
                // A null result means no fake file exists for this URL, so the real request is
                // sent.
                String fakeUrl = WXDevOpts.getFakeNetworkJson(fkaeFile);
                if (fakeUrl != null) {
                    return fakeResponse(chain, fakeUrl);
                }
            } catch (Exception e) {
                // Any failure while building the fake response is logged, and the request falls
                // back to the network.
                SLog.e("", "" + e.getLocalizedMessage());
            }
            return chain.proceed(chain.request());
        }
    }
}
