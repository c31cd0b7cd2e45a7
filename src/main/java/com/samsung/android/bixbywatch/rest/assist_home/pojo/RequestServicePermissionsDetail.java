/*
 * Carries only the capsule id of a request for service permission details.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

@SuppressWarnings("unused")
public class RequestServicePermissionsDetail {
    private String capsuleId;

    public RequestServicePermissionsDetail(String capsuleId) {
        this.capsuleId = capsuleId;
    }
}
