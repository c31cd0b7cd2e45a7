/*
 * Carries only the can type id of a request for service permissions.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

@SuppressWarnings("unused")
public class RequestServicePermissions {
    private String canTypeId;

    public RequestServicePermissions(String canTypeId) {
        this.canTypeId = canTypeId;
    }
}
