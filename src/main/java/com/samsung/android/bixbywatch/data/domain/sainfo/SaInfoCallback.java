/*
 * Turns Retrofit callbacks into two simpler hooks for subclasses. onResponse logs the status code
 * and request URL. It then sends a successful body to onResponseReceived; otherwise it parses the
 * error into a FaultPayload and passes the HTTP code and result message to onErrorReceived.
 * onFailure, which Retrofit calls when no response arrives, reports code 0 with the throwable's
 * message.
 */
package com.samsung.android.bixbywatch.data.domain.sainfo;

import com.samsung.android.bixbywatch.rest.assist_home.AssistHomeServiceGenerator;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.FaultPayload;
import com.samsung.android.bixbywatch.util.PLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class SaInfoCallback<T> implements Callback<T> {

    private static final String TAG = "SaInfoCallback";

    private String endPointURL;

    protected SaInfoCallback(String endPointURL) {
        this.endPointURL = endPointURL;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        PLog.i(TAG, "code:" + response.code(), "url:" + response.raw().request().url());

        if (response.isSuccessful()) {
            // isSuccessful covers codes 200 to 299, and a success such as 204 can carry a null
            // body, which is passed on unchanged.
            onResponseReceived(response.body());
        } else {
            // The endpoint URL fixed at construction is passed to parseError together with the
            // failed response.
            FaultPayload error = AssistHomeServiceGenerator.parseError(endPointURL, response);
            PLog.e(TAG, "onResponse", "code: " + response.code() + ", resultMessage: " + error.getResultMessage());
            onErrorReceived(response.code(), error.getResultMessage());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        PLog.w(TAG, "onFailure", "resultMessage: " + t.getMessage());
        // Code 0 tells implementers that there was no HTTP status. A null message is replaced with
        // an empty string, so errorMessage is never null on this path.
        onErrorReceived(0, t.getMessage() == null ? "" : t.getMessage());
    }

    public abstract void onResponseReceived(T response);

    public abstract void onErrorReceived(int httpCode, String errorMessage);
}
