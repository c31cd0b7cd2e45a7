/*
 * Builds Retrofit clients for the assist-home host and turns failed responses into fault payload
 * objects. A lazily created singleton holds one Retrofit bound to a shared RestClientProvider
 * client, and parseError and parseErrorV2 borrow its Gson converter. createService instead builds
 * a fresh standalone Retrofit on every call. teardown releases the provider reference and clears
 * the singleton.
 */
package com.samsung.android.bixbywatch.rest.assist_home;

import android.text.TextUtils;

import com.samsung.android.bixbywatch.rest.RestClientProvider;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.FaultPayload;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.v2.FaultPayloadV2;
import com.samsung.android.bixbywatch.util.PLog;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AssistHomeServiceGenerator {
    private static final String TAG = "AssistHomeServiceGenerator";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AssistHomeServiceGenerator mInstance;

    private RestClientProvider mRestClientProvider = null;

    private Retrofit mRetrofit;
    /**
     * An empty or null URL logs and returns null. Otherwise the first URL used fixes the base URL,
     * and later calls with a different URL get that same instance until teardown clears it.
     */
    public static AssistHomeServiceGenerator getInstance(String hostUrl) {
        if (TextUtils.isEmpty(hostUrl)) {
            PLog.e(TAG, "getInstance()", "hostUrl is invalid!");
            return null;
        }

        if (mInstance == null) {
            synchronized (AssistHomeServiceGenerator.class) {
                if (mInstance == null) {
                    mInstance = new AssistHomeServiceGenerator(hostUrl);
                }
            }
        }

        return mInstance;
    }

    /**
     * Does nothing if no instance exists. Afterwards, the next getInstance call builds a new
     * instance with whatever URL it receives.
     */
    public static void teardown() {
        PLog.v(TAG, "teardown()", ">> Hit <<");
        if (mInstance != null) {
            mInstance.teardownInstance();
        }
    }

    private void teardownInstance() {
        PLog.v(TAG, "teardownInstance()", ">> Hit <<");
        mRestClientProvider.unref();
        mRestClientProvider = null;
        mInstance = null;
    }

    /**
     * Takes a reference on the shared RestClientProvider, which teardownInstance balances with
     * unref, and reuses its OkHttp client.
     */
    private AssistHomeServiceGenerator(String hostUrl) {
        mRestClientProvider = RestClientProvider.ref();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(hostUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(mRestClientProvider.getClient())
                .build();
    }

    /**
     * Each call creates its own OkHttpClient with 10-second read and connect timeouts, separate
     * from the provider's client.
     */
    private static Retrofit getClient(String hostUrl) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(hostUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client.build())
                .build();

        return retrofit;
    }

    public static <S> S createService(String hostUrl, Class<S> serviceClass) {
        return getClient(hostUrl).create(serviceClass);
    }

    /**
     * Decodes the error body as JSON through the singleton's Gson converter. Both a missing error
     * body and an IOException while reading yield an empty FaultPayload, so callers get a non-null
     * object.
     */
    public static FaultPayload parseError(String hostUrl, Response<?> response) {
        Retrofit retrofit = AssistHomeServiceGenerator.getInstance(hostUrl).mRetrofit;
        Converter<ResponseBody, FaultPayload> converter = retrofit.responseBodyConverter(FaultPayload.class, new Annotation[0]);
        FaultPayload error;
        try {
            if (response.errorBody() != null) {
                error = converter.convert(response.errorBody());
            } else {
                error = new FaultPayload();
            }
        } catch (IOException e) {
            return new FaultPayload();
        }
        return error;
    }

    /**
     * Same flow as parseError, producing the FaultPayloadV2 shape instead.
     */
    public static FaultPayloadV2 parseErrorV2(String hostUrl, Response<?> response) {
        Retrofit retrofit = AssistHomeServiceGenerator.getInstance(hostUrl).mRetrofit;
        Converter<ResponseBody, FaultPayloadV2> converter = retrofit.responseBodyConverter(FaultPayloadV2.class, new Annotation[0]);
        FaultPayloadV2 error;
        try {
            if (response.errorBody() != null) {
                error = converter.convert(response.errorBody());
            } else {
                error = new FaultPayloadV2();
            }
        } catch (IOException e) {
            return new FaultPayloadV2();
        }
        return error;
    }
}
