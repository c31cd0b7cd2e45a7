/*
 * Request object that carries a single permission code to be revoked.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

public class RequestServicePermissionRevokeV2 {

    private int permissionCode;

    public RequestServicePermissionRevokeV2(int permissionCode){
        this.permissionCode = permissionCode;
    }
}
