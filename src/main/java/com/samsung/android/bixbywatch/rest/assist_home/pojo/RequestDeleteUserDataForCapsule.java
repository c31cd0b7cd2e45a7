/*
 * Carries the capsule and can type ids of a request to delete a capsule's user data.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

@SuppressWarnings("unused")
public class RequestDeleteUserDataForCapsule {
    private static final String TAG = "RequestDeleteUserDataForCapsule";
    private String capsuleId;
    private String canTypeId;

    /**
     * Takes canTypeId first, the reverse of the field order, so callers must pass the arguments in
     * this order.
     */
    public RequestDeleteUserDataForCapsule(String canTypeId, String capsuleId) {
        this.canTypeId = canTypeId;
        this.capsuleId = capsuleId;
    }
}
