/*
 * Carries a capsule id and permission code for a grant request. With no getters, these private
 * fields can be read from outside only by reflection.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo.v2;

public class RequestServicePermissionGrantV2 {

    public RequestServicePermissionGrantV2(String capsuleId, int permissionCode) {
        this.capsuleId = capsuleId;
        this.permissionCode = permissionCode;
    }

    private String capsuleId;
    private int permissionCode;
}
