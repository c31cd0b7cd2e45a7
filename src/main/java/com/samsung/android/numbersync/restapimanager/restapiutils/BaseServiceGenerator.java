/*
 * Builds Retrofit service proxies whose calls go through an OkHttp client with 220-unit timeouts,
 * a Gson converter that accepts lenient JSON and reads or writes only @Expose fields, and two
 * interceptors. The constructor prepares both builders and the logging interceptor, but builds
 * Retrofit without the custom client. The first createService call attaches the interceptors,
 * builds the client and rebuilds mRetrofit, and later calls reuse that instance.
 */
package com.samsung.android.numbersync.restapimanager.restapiutils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.numbersync.restapimanager.commonconstants.RestApiConfig;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.RestServiceGeneratorInterface;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.platform.Platform;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseServiceGenerator implements RestServiceGeneratorInterface {
    private final String BASE_URL;
    private final Retrofit.Builder mBuilder;
    private final OkHttpClient.Builder mHttpClient;
    private final HttpLoggingInterceptor mLogging;
    /**
     * Until the first createService call this holds the instance built in the constructor, which
     * uses Retrofit's default client rather than mHttpClient.
     */
    private Retrofit mRetrofit;
    private static final String TAG = BaseServiceGenerator.class.getName();

    public BaseServiceGenerator() {

        BASE_URL = RestApiConfig.getBaseUrl();

        // Only fields marked @Expose are serialized or read, so model fields without it stay at
        // their defaults on responses and are left out of request bodies.
        mBuilder = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory
                        .create(
                                new GsonBuilder()
                                        .setLenient()
                                        .excludeFieldsWithoutExposeAnnotation()
                                        .create()
                        )
                );

        // The same value 220 is used for each timeout, and its unit comes from
        // RestApiConfig.TIME_UNIT.
        mHttpClient = new OkHttpClient.Builder()
                .readTimeout(220L, RestApiConfig.TIME_UNIT)
                .writeTimeout(220L, RestApiConfig.TIME_UNIT)
                .connectTimeout(220L, RestApiConfig.TIME_UNIT)
                .callTimeout(220L, RestApiConfig.TIME_UNIT);

        // Each message is written twice, once through OkHttp's Platform logger and once to Android
        // Log under TAG.
        mLogging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.i(TAG, "HttpLoggingInterceptor log called");
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                String trimedMessage = message.trim();
                // JSON bodies are pretty-printed before logging
                if ((trimedMessage.startsWith("{") && trimedMessage.endsWith("}")) || (trimedMessage.startsWith("[") && trimedMessage.endsWith("]"))) {
                    try {
                        // Text framed by braces or brackets can still fail to parse, for example a
                        // truncated body, so the catch logs the raw message at WARN instead of
                        // dropping it.
                        JsonElement jsonElement = JsonParser.parseString(message);
                        String prettyJson = gson.toJson(jsonElement);
                        Platform.get().log(prettyJson, Platform.INFO, null);
                        Log.i(TAG, "" + prettyJson);
                    } catch (Exception e) {
                        Platform.get().log(message, Platform.WARN, e);
                        Log.i(TAG, "error: " + e.getMessage());
                    }
                } else {
                    Platform.get().log(message, Platform.INFO, null);
                    Log.i(TAG, message);
                }

            }
        });
        // The level from RestApiConfig decides which parts of each exchange reach the logger:
        // none, basic, headers or body.
        mLogging.setLevel(RestApiConfig.getLogLevel());
        mRetrofit = mBuilder.build();
    }

    @Override
    public <Service> Service createService(Class<Service> serviceClass) {
        // Both blocks test for mLogging, so on the first call both run and on later calls neither
        // does. The printing interceptor is therefore added once, ahead of mLogging, and sees each
        // request first.
        if (!mHttpClient.interceptors().contains(mLogging)) {
        mHttpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                request = request.newBuilder().build();
                // Prints the URL and headers through NSLog before passing the request on down the
                // chain.
                NSLog.s(TAG, "intercept", "network interceptor: url" + request.url() + " headers: " + request.headers());
                Response response = chain.proceed(request);
                return response;
            }
        });
        }

        if (!mHttpClient.interceptors().contains(mLogging)) {
            mHttpClient.addInterceptor(mLogging);
            // The client is built only after both interceptors are added, because OkHttpClient
            // copies the builder's interceptor list when it is built.
            mBuilder.client(mHttpClient.build());
            mRetrofit = mBuilder.build();
        }
        // Each call returns a new proxy, but all proxies made after the first call share one
        // Retrofit and one client.
        return mRetrofit.create(serviceClass);
    }


}
