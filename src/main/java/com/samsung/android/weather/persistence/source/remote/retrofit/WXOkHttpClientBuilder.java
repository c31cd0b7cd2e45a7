/*
 * Builds OkHttp clients that append a fixed set of query parameters and headers to every outgoing
 * request and log traffic. In a developer mode, the clients can answer requests from stored JSON
 * instead of the network. Callers collect proxy, parameter, header, interceptor and TLS settings
 * through chained calls, and the lists are read only when a request passes through the interceptor
 * that build() installs. Application interceptors run in the order they were added. So caller
 * interceptors run first, then the parameter interceptor, then the fake-JSON interceptor, which
 * therefore sees the request with parameters already attached. The logging interceptor is a
 * network interceptor, so fake responses never reach it.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit;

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
    private OkHttpClient.Builder mOkHttpClientBuilder = null;
    /**
     * Plain query parameters, percent-encoded by OkHttp when attached; duplicate keys are kept and
     * each one is appended in insertion order.
     */
    private ArrayList<AbstractMap.SimpleEntry<String, String>> mQueryParamsList = new ArrayList<>();
    /**
     * Query parameters whose keys and values go to OkHttp as already encoded; they are appended
     * after all plain ones.
     */
    private ArrayList<AbstractMap.SimpleEntry<String, String>> mEncodedQueryParamsList = new ArrayList<>();
    /**
     * Headers are added with addHeader, so a key repeated here or already present on the request
     * yields several header lines rather than replacing one.
     */
    private ArrayList<AbstractMap.SimpleEntry<String, String>> mHeaderParamList = new ArrayList<>();
    /**
     * It is added last among the application interceptors in build(), so it chooses between fake
     * and real responses only after params are attached.
     */
    AppInterceptor appInterceptor = new AppInterceptor();

    /**
     * This field is public and static, and build() reads it when creating the logging interceptor,
     * so reassigning it affects only clients built afterwards.
     */
    public static HttpLoggingInterceptor.Logger mDefaultLogger = new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            SLog.d("", message);
        }
    };

    private static class AppInterceptor implements Interceptor {
        private static final MediaType MEDIA_JSON = MediaType.parse("application/json");

        @Override
        public Response intercept(Chain chain) throws IOException {
            // The developer flag is read on each request, so toggling it takes effect without
            // rebuilding the client.
            if (!WXDevOpts.isFakeNetworkJson()) {
                return chain.proceed(chain.request());
            } else {
                return getFakeJSon(chain);
            }
        }

        /**
         * Builds a synthetic 200 response without touching the network; the JSON text serves both
         * as the body and as the status message.
         */
        private Response fakeResponse(Chain chain, String content) {
            return new Response.Builder()
                    .body(ResponseBody.create(MEDIA_JSON, content))
                    .request(chain.request())
                    .protocol(Protocol.HTTP_2)
                    .code(200)
                    .message(content)
                    .build();
        }

        private Response getFakeJSon(Chain chain) throws IOException {
            try {
                Uri uri = Uri.parse(chain.request().url().toString());
                // The file name is the host, then the path with slashes turned into dashes, plus
                // .json; for host h and path /a/b this gives h-a-b.json.
                String fakeJsonFile = uri.getHost() + uri.getPath().replaceAll("/", "-").replaceAll(".json", "") + ".json";
                SLog.d("", "FakeJsonFile : " + fakeJsonFile);
                String fakeJson = WXDevOpts.getFakeNetworkJson(fakeJsonFile);
                // If no stored file exists for this URL, the request falls through to the real
                // network call below.
                if (fakeJson != null) {
                    return fakeResponse(chain, fakeJson);
                }
            } catch (Exception e) {
                // Any failure while resolving the fake file, such as a URL whose path cannot be
                // read, is logged and treated like a missing file.
                SLog.e("", "" + e.getLocalizedMessage());
            }
            return chain.proceed(chain.request());
        }
    }

    public WXOkHttpClientBuilder() {
        mOkHttpClientBuilder = new OkHttpClient.Builder();
    }

    public WXOkHttpClientBuilder proxy(Proxy proxy) {
        if (proxy != null) {
            mOkHttpClientBuilder.proxy(proxy);
        }
        return this;
    }

    /**
     * Unlike the other overload, this always sets an HTTP proxy, and the host is resolved when the
     * InetSocketAddress is created.
     */
    public WXOkHttpClientBuilder proxy(String socketAddressHost, int socketAddresPort) {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(socketAddressHost, socketAddresPort));
        mOkHttpClientBuilder.proxy(proxy);
        return this;
    }

    public WXOkHttpClientBuilder addQueryParam(String key, String value) {
        mQueryParamsList.add(new AbstractMap.SimpleEntry<String, String>(key, value));
        return this;
    }

    public WXOkHttpClientBuilder addQueryParam(AbstractMap.SimpleEntry<String, String> simpleentry) {
        mQueryParamsList.add(simpleentry);
        return this;
    }

    public WXOkHttpClientBuilder addEncodedQueryParam(String key, String value) {
        mEncodedQueryParamsList.add(new AbstractMap.SimpleEntry<String, String>(key, value));
        return this;
    }

    public WXOkHttpClientBuilder addEncodedQueryParam(AbstractMap.SimpleEntry<String, String> simpleentry) {
        mEncodedQueryParamsList.add(simpleentry);
        return this;
    }

    public WXOkHttpClientBuilder addHeaderParam(String key, String value) {
        mHeaderParamList.add(new AbstractMap.SimpleEntry<String, String>(key, value));
        return this;
    }

    public WXOkHttpClientBuilder addHeaderParam(AbstractMap.SimpleEntry<String, String> simpleentry) {
        mHeaderParamList.add(simpleentry);
        return this;
    }

    /**
     * Interceptors added here are registered before those from build(), so they see requests
     * without the configured params and headers.
     */
    public WXOkHttpClientBuilder addInterceptor(Interceptor interceptor) {
        mOkHttpClientBuilder.addInterceptor(interceptor);
        return this;
    }

    /**
     * The factory and trust manager are passed to OkHttp unchanged, as a pair.
     */
    public WXOkHttpClientBuilder sslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
        mOkHttpClientBuilder.sslSocketFactory(sslSocketFactory, trustManager);
        return this;
    }

    /**
     * Each call adds the parameter, logging and fake-JSON interceptors again to the same OkHttp
     * builder, so a second call yields a client that has them twice.
     */
    public OkHttpClient build() {
        // attaches the configured query params and headers to all requests.
        Interceptor mAppParamsInterceptor = chain -> {
            Request original = chain.request();
            HttpUrl originalHttpUrl = original.url();
            HttpUrl.Builder builder = originalHttpUrl.newBuilder();

            // attach query param
            if (mQueryParamsList != null && mQueryParamsList.size() > 0) {
                for (AbstractMap.SimpleEntry<String, String> param : mQueryParamsList) {
                    builder.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            // attach encoded query param
            if (mEncodedQueryParamsList != null && mEncodedQueryParamsList.size() > 0) {
                for (AbstractMap.SimpleEntry<String, String> param : mEncodedQueryParamsList) {
                    builder.addEncodedQueryParameter(param.getKey(), param.getValue());
                }
            }

            // Params go onto the URL before headers are added, and both are applied to a copy of
            // the request, which then replaces the original for the rest of the chain.
            HttpUrl url = builder.build();
            Request.Builder requestBuilder = original.newBuilder();
            // attach header param
            if (mHeaderParamList != null && mHeaderParamList.size() > 0) {
                for (AbstractMap.SimpleEntry<String, String> param : mHeaderParamList) {
                    requestBuilder.addHeader(param.getKey(), param.getValue());
                }
            }
            // rebuild request with query param
            Request request = requestBuilder.url(url).build();
            return chain.proceed(request);
        };
        mOkHttpClientBuilder.addInterceptor(mAppParamsInterceptor);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(mDefaultLogger);
        // Build type user logs only request and response lines; every other build type also logs
        // headers and bodies.
        if(Build.TYPE.equals("user")){
            interceptor.level(HttpLoggingInterceptor.Level.BASIC);
        }else {
            interceptor.level(HttpLoggingInterceptor.Level.BODY);
        }
        mOkHttpClientBuilder.addNetworkInterceptor(interceptor);
        mOkHttpClientBuilder.addInterceptor(appInterceptor);

        return mOkHttpClientBuilder.build();
    }
}
