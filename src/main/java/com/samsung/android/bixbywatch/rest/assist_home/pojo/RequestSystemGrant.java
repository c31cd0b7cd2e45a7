/*
 * Carries the can type id and string permission code of a system grant request, both set at
 * construction.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

@SuppressWarnings("unused")
public class RequestSystemGrant {
    private String canTypeId;
    private String permissionCode;

    public RequestSystemGrant(String canTypeId, String permissionCode) {
        this.canTypeId = canTypeId;
        this.permissionCode = permissionCode;
    }
}
