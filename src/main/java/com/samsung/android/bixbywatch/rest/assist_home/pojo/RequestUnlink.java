/*
 * Carries the can type, capsule and provider ids of a request to unlink an account.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

@SuppressWarnings("unused")
public class RequestUnlink {
    private String canTypeId;
    private String capsuleId;
    private String providerId;

    public RequestUnlink(String canTypeId, String capsuleId, String providerId) {
        this.canTypeId = canTypeId;
        this.capsuleId = capsuleId;
        this.providerId = providerId;
    }
}
