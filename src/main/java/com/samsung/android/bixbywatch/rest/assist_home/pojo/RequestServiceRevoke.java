/*
 * Carries the ids and string permission code of a service revoke request.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

@SuppressWarnings("unused")
public class RequestServiceRevoke {
    private String capsuleId;
    private String canTypeId;
    private String permissionCode;

    /**
     * Takes canTypeId before capsuleId, the reverse of the field order.
     */
    public RequestServiceRevoke(String canTypeId, String capsuleId, String permissionCode) {
        this.canTypeId = canTypeId;
        this.capsuleId = capsuleId;
        this.permissionCode = permissionCode;
    }
}
