/*
 * Carries the capsule and can type ids of a capsule detail request, fixed at construction.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

@SuppressWarnings("unused")
public class RequestCapsuleDetail {
    private String capsuleId;
    private String canTypeId;

    public RequestCapsuleDetail(String capsuleId, String canTypeId) {
        this.capsuleId = capsuleId;
        this.canTypeId = canTypeId;
    }
}
