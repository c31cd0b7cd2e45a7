/*
 * Carries the capsule and can type ids of a request for the capsules holding user data.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

@SuppressWarnings("unused")
public class RequestGetUserDataPresentCapsuleList {
    private static final String TAG = "RequestGetUserDataPresentCapsuleList";
    private String capsuleId;
    private String canTypeId;

    /**
     * Takes canTypeId before capsuleId, the reverse of the field order.
     */
    public RequestGetUserDataPresentCapsuleList(String canTypeId, String capsuleId) {
        this.canTypeId = canTypeId;
        this.capsuleId = capsuleId;
    }
}
