/*
 * Base for the twinning service classes: holds the service generator and turns a converter plus a
 * RestApiCallback into a Retrofit Callback, so subclasses only build a call, enqueue it and unwrap
 * the response. Successes go through the converter; HTTP errors and transport failures become
 * ErrorResponse objects.
 */
package com.samsung.android.numbersync.restapimanager.restservices;

import com.google.gson.Gson;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.numbersync.restapimanager.commonmodels.ErrorResponse;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.DataModelConverter;
import com.samsung.android.numbersync.restapimanager.restapiinterfaces.RestApiCallback;
import com.samsung.android.numbersync.restapimanager.restapiutils.BaseServiceGenerator;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseService {

    /**
     * Used by subclasses to create their API proxies; replaceable through the package-private
     * constructor or setServiceGenerator.
     */
    protected BaseServiceGenerator serviceGenerator;
    private String TAG = BaseService.class.getSimpleName();

    BaseService() {
        this.serviceGenerator = new BaseServiceGenerator();
    }

    BaseService(BaseServiceGenerator baseServiceGenerator) {
        this.serviceGenerator = baseServiceGenerator;
    }

    /**
     * Retrofit invokes the returned callback once per enqueued call, on the Android main thread by
     * default, since no callback executor is set.
     */
    protected <ServerDataModel, AppDataModel> Callback<ServerDataModel> createCallback(
            DataModelConverter<ServerDataModel,AppDataModel> converter,
            RestApiCallback<AppDataModel> restApiCallback) {

            return new Callback<ServerDataModel>() {

                @Override
                public void onResponse(Call<ServerDataModel> call, Response<ServerDataModel> response) {

                    NSLog.i(TAG, "onResponse", "httpCode: " + response.code());

                    // isSuccessful means HTTP 2xx; the body is passed to the converter as is.
                    if (response.isSuccessful()) {
                        restApiCallback.onSuccess(converter.convertResponse(response.body()));
                    } else {
                        try {
                            // The error body is parsed with a plain Gson, which, unlike the
                            // converter Gson, fills fields without @Expose; a missing body,
                            // unparsable JSON or a null parse result ends up in the catch below.
                            ErrorResponse errorResponse = new Gson().fromJson(Objects.requireNonNull(response.errorBody(), "error body must not be null").charStream(), ErrorResponse.class);
                            errorResponse.setHttpCode(response.code());
                            // A 504 is flagged like a connection timeout, e.g. code 504 gives
                            // httpCode 504 with the timeout flag set.
                            if (response.code() == 504) {
                                errorResponse.setConnectionTimeoutError(true);
                            }
                            restApiCallback.onFailure(errorResponse);
                        } catch (Exception e) {
                            // Fallback error named after the exception class, still carrying the
                            // HTTP code.
                            ErrorResponse errorResponse = new ErrorResponse(e.getClass().getSimpleName(), e.getMessage(), null, null);
                            errorResponse.setHttpCode(response.code());
                            restApiCallback.onFailure(errorResponse);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ServerDataModel> call, Throwable throwable) {

                    // A cancelled call only logs; the caller's callback is never invoked.
                    if (call.isCanceled()) {
                        NSLog.i(TAG, "onFailure", "api call is cancelled");
                    } else {
                        ErrorResponse errorResponse = new ErrorResponse(throwable.getClass().getSimpleName(), throwable.getMessage(), null, null);
                        // SocketTimeoutException is itself an IOException, so every IOException,
                        // not only timeouts, sets the timeout flag.
                        if (throwable instanceof SocketTimeoutException || throwable instanceof IOException) {
                            NSLog.i(TAG, "createCallback.onFailure", "throwable is instanceof SocketTimeoutException");
                            errorResponse.setConnectionTimeoutError(true);
                        }
                        restApiCallback.onFailure(errorResponse);
                    }
                }
            };
    }


    public void setServiceGenerator(BaseServiceGenerator baseServiceGenerator) {
        this.serviceGenerator = baseServiceGenerator;
    }

}
