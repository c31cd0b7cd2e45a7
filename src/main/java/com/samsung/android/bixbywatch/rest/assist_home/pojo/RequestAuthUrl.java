/*
 * Carries the can type, capsule and provider ids of an auth URL request; they are set once in the
 * constructor and no method exposes them.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

public class RequestAuthUrl {
    private static final String TAG = "RequestAuthUrl";
    private String canTypeId;
    private String capsuleId;
    private String providerId;

    public RequestAuthUrl(String canTypeId, String capsuleId, String providerId) {
        this.canTypeId = canTypeId;
        this.capsuleId = capsuleId;
        this.providerId = providerId;
    }
}
