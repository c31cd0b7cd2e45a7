/*
 * Carries only the can type id of a request for system permissions.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

@SuppressWarnings("unused")
public class RequestSystemPermissions {
    private String canTypeId;

    public RequestSystemPermissions(String canTypeId) {
        this.canTypeId = canTypeId;
    }
}
