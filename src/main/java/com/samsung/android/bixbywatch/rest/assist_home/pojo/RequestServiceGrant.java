/*
 * Carries the ids and permission code of a service grant request. The code is a string here,
 * unlike the int code in RequestSystemPermissionGrantV1.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

@SuppressWarnings("unused")
public class RequestServiceGrant {
    private String canTypeId;
    private String capsuleId;
    private String permissionCode;

    public RequestServiceGrant(String canTypeId, String capsuleId, String permissionCode) {
        this.canTypeId = canTypeId;
        this.capsuleId = capsuleId;
        this.permissionCode = permissionCode;
    }
}
