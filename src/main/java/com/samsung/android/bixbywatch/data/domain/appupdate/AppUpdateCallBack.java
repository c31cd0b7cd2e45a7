/*
 * Adapts a Retrofit callback into two outcomes for subclasses: a body on success, or an HTTP code
 * with a message on any failure. Non-2xx responses have their error body decoded by
 * AssistHomeServiceGenerator.parseError using the endpoint URL given at construction.
 */
package com.samsung.android.bixbywatch.data.domain.appupdate;

import com.samsung.android.bixbywatch.rest.assist_home.AssistHomeServiceGenerator;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.FaultPayload;
import com.samsung.android.bixbywatch.util.PLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class AppUpdateCallBack<T> implements Callback<T> {

    private static final String TAG = "AppUpdateCallBack";

    public abstract void onResponseReceived(T t);

    public abstract void onErrorReceived(int code, String resultMessage);

    private String endPointURL;

    protected AppUpdateCallBack(String endPointURL) {
        this.endPointURL = endPointURL;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        PLog.i(TAG, "code:" + response.code(), "url:" + response.raw().request().url());
        if (response.isSuccessful()) {
            // body() is passed through unchecked, so a successful response with no body reaches
            // onResponseReceived as null.
            onResponseReceived(response.body());
        } else {
            FaultPayload faultPayload = AssistHomeServiceGenerator.parseError(endPointURL, response);
            PLog.e(TAG, "onResponse", "code: " + response.code()
                    + ", resultMessage: " + faultPayload.getResultMessage());

            onErrorReceived(response.code(), faultPayload.getResultMessage());
        }
    }

    /**
     * Code 0 marks a failure with no HTTP response at all; a null exception message is turned into
     * an empty string.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        //TODO: check more status code
        PLog.w(TAG, "onFailure", "resultMessage: " + t.getMessage());
        // The request could not be completed
        onErrorReceived(0, t.getMessage() == null ? "" : t.getMessage());
    }

}
