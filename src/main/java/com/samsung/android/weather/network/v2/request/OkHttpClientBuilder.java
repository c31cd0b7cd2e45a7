/*
 * Builds an OkHttpClient around a wrapped OkHttpClient.Builder, with fixed query parameters, HTTP
 * logging and an optional canned-JSON debug mode. Setter calls go straight to the wrapped builder,
 * except query parameters, which are collected and applied only when build() is called. build()
 * appends its interceptors after any added through addInterceptor, in this order: query parameters
 * plus session headers, then logging, then AppInterceptor. Because of that order, the logger sees
 * the final URL and headers, and it also logs the fake responses that AppInterceptor returns.
 */
package com.samsung.android.weather.network.v2.request;

import android.text.TextUtils;

import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.WeatherDebug;
import com.samsung.android.weather.network.WeatherSDKNetwork;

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

public class OkHttpClientBuilder {
    /**
     * Shared by every builder; sends each HTTP log line to SLog at debug level with an empty tag.
     */
    public static HttpLoggingInterceptor.Logger mDefaultLogger = new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String s) {
            SLog.d("", s);
        }
    };
    AppInterceptor appInterceptor;

    /**
     * Created in the constructor and never replaced, so every setter and build() work on this one
     * instance.
     */
    private OkHttpClient.Builder mOkHttpClientBuilder = null;
    /**
     * Read on every request by the interceptor that build() creates, not copied when build() runs.
     */
    private ArrayList<AbstractMap.SimpleEntry<String, String>> mQueryParamsList = new ArrayList<>();

    public OkHttpClientBuilder() {
        appInterceptor = new AppInterceptor();
        mOkHttpClientBuilder = new OkHttpClient.Builder();
    }


    public OkHttpClientBuilder proxy(Proxy proxy) {
        // A null proxy is ignored, so the builder keeps whatever proxy it had before.
        if( proxy != null ) {
            mOkHttpClientBuilder.proxy(proxy);
        }

        return this;
    }

    public OkHttpClientBuilder proxy(String inetAddress, int port) {
        // Always an HTTP proxy; the InetSocketAddress constructor tries to resolve the host name
        // straight away.
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(inetAddress, port));
        mOkHttpClientBuilder.proxy(proxy);

        return this;
    }


    public OkHttpClientBuilder addQueryParam(String key, String value) {
        mQueryParamsList.add(new AbstractMap.SimpleEntry<>(key, value));
        return this;
    }

    public OkHttpClientBuilder addQueryParam(AbstractMap.SimpleEntry<String, String> pair) {
        mQueryParamsList.add(pair);
        return this;
    }

    public OkHttpClientBuilder addInterceptor(Interceptor interceptor) {
        mOkHttpClientBuilder.addInterceptor(interceptor);
        return this;
    }

    public OkHttpClientBuilder sslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager ) {
        mOkHttpClientBuilder.sslSocketFactory(sslSocketFactory,trustManager);
        return this;
    }

    public OkHttpClient build() {
        // When no parameters were added, this interceptor is skipped, and session headers are not
        // added either.
        if (mQueryParamsList != null && mQueryParamsList.size() > 0) {
            Interceptor queryParameterInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();

                    HttpUrl originalHttpUrl = original.url();

                    HttpUrl.Builder builder = originalHttpUrl.newBuilder();

                    for (AbstractMap.SimpleEntry<String, String> entry : mQueryParamsList) {
                        // addQueryParameter appends rather than replaces, so a key the URL already
                        // has ends up in the query twice.
                        builder.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                    HttpUrl url = builder.build();

                    // Request customization: add request headers
                    Request.Builder requestBuilder = original.newBuilder();

                    Request request = RequestHeader.getSessionHeader(requestBuilder)
                            .url(url).build();
                    return chain.proceed(request);
                }
            };

            mOkHttpClientBuilder.addInterceptor(queryParameterInterceptor);
        }

        HttpLoggingInterceptor loggingLevelinterceptor = new HttpLoggingInterceptor(mDefaultLogger);
        WeatherSDKNetwork.Config config = WeatherSDKNetwork.getConfig();
        // An empty setting leaves the interceptor at its default level, which is NONE; "body" logs
        // full bodies and any other value logs only request and response lines.
        if (!TextUtils.isEmpty(config.getHttpLogBody())) {
            if(config.getHttpLogBody().equals("body")) {
                loggingLevelinterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            }
            else {
                loggingLevelinterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            }
        }

        mOkHttpClientBuilder.addInterceptor(loggingLevelinterceptor);
        mOkHttpClientBuilder.addInterceptor(appInterceptor);

        OkHttpClient okHttpClient = mOkHttpClientBuilder.build();
        return okHttpClient;
    }


    private static class  AppInterceptor implements Interceptor {
        private static final MediaType MEDIA_JSON = MediaType.parse("application/json");
        /**
         * Builds a synthetic 200 reply over HTTP/2 whose body is the JSON text; the same text is
         * also used as the status message.
         */
        public Response fakeResponse(Chain chain, String response) {
            return new Response.Builder()
                    .body(ResponseBody.create(MEDIA_JSON, response))
                    .request(chain.request())
                    .protocol(Protocol.HTTP_2)
                    .code(200).message(response)
                    .build();
        }

        @Override
        public Response intercept(Chain chain ) throws IOException {
            Response orgResp;
            if( !WeatherDebug.isFakeNetworkJson() ) {
                orgResp = chain.proceed(chain.request());
            }
            else {
                Request request = chain.request();
                String urlStr = request.toString();
                // query 정보 삭제
                int pos = urlStr.indexOf("?");
                if (pos >= 0) {
                    urlStr = urlStr.substring(0, pos);
                }
                urlStr = urlStr.replaceAll("/", "");
                urlStr = urlStr.replaceAll(":", "");
                pos = urlStr.indexOf("http");
                urlStr = urlStr.substring(pos);

                urlStr += ".json";
                SLog.d("", "FakeJsonFile : " + urlStr);
                String response = WeatherDebug.getFakeNetworkJson(urlStr);
                // When there is no fake JSON for this name, the request goes to the real network.
                if (response==null) {
                    orgResp = chain.proceed(chain.request());
                } else {
                    orgResp = fakeResponse(chain, response);
                }
            }

            return orgResp;
        }
    }

}
