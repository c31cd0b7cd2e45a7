package com.samsung.android.sdk.smp.network;

/**
 * Outcome of one SMP server call: success flag, HTTP status (or one of the NetworkManager error
 * codes when no status was received) and the response body.
 */
public class NetworkResult {
    public final boolean isSuccess;
    public final int responseCode;
    public final String responseMsg;

    public NetworkResult(boolean isSuccess, int responseCode, String responseMsg) {
        this.isSuccess = isSuccess;
        this.responseCode = responseCode;
        this.responseMsg = responseMsg;
    }

    @Override
    public String toString() {
        return "NetworkResult[success=" + isSuccess + ", code=" + responseCode + "]";
    }
}
