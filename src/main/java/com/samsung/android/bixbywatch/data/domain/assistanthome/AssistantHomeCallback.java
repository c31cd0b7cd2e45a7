/*
 * Base Retrofit callback for assistant server calls that turns each result into either
 * onResponseReceived with the body or onErrorReceived with an HTTP code, a result code and a
 * message. Error bodies are decoded in one of two payload formats, chosen from the request URL,
 * using the endpoint URL passed to the constructor.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome;

import com.samsung.android.bixbywatch.rest.assist_home.AssistHomeServiceGenerator;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.FaultPayload;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.v2.FaultPayloadV2;
import com.samsung.android.bixbywatch.util.PLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base Callback for call to assistant server.
 * @param <T>
 */
public abstract class AssistantHomeCallback<T> implements Callback<T> {

    private static final String TAG = "AssistantHomeCallback";

    public abstract void onResponseReceived(T t);

    public abstract void onErrorReceived(int code, String resultCode, String resultMessage);

    private String endPointURL;

    protected AssistantHomeCallback(String endPointURL) {
        this.endPointURL = endPointURL;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        PLog.i("<-- HTTP", "code:" + response.code(), "url:" + response.raw().request().url());
        if (response.isSuccessful()) {
            onResponseReceived(response.body());
        } else {
            String urlString = response.raw().request().url().toString();
            // The v1 format is picked whenever the text v1 appears anywhere in the request URL,
            // for example a path /api/v1/capsules. Any other URL, such as /api/v2/capsules, is
            // parsed as FaultPayloadV2, whose result code and message sit under getResult().
            if (urlString.contains("v1")) {
                FaultPayload faultPayload = AssistHomeServiceGenerator.parseError(endPointURL, response);
                PLog.w(TAG, "onResponse()", "code: " + response.code()
                        + ", resultMessage: " + faultPayload.getResultMessage());
                onErrorReceived(response.code(), faultPayload.getResultCode(), faultPayload.getResultMessage());
            } else {
                FaultPayloadV2 faultPayloadV2 = AssistHomeServiceGenerator.parseErrorV2(endPointURL, response);
                PLog.w(TAG, "onResponse()", "code: " + response.code()
                        + ", resultMessage: " + faultPayloadV2.getResult().getResultMessage());
                onErrorReceived(response.code(), faultPayloadV2.getResult().getResultCode(), faultPayloadV2.getResult().getResultMessage());
            }
        }
    }

    /**
     * With no HTTP response there is no status or error body, so this reports code 0, result code
     * unknown, and an empty message when the exception has none.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        //TODO: check more status code
        PLog.w(TAG, "onFailure()", "An error occurred: " + t.getMessage());
        // The request could not be completed
        onErrorReceived(0, "unknown", t.getMessage() == null ? "" : t.getMessage());
    }
}
