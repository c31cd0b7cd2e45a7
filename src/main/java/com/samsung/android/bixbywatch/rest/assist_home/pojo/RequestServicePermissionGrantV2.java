/*
 * Request object that carries a single permission code to be granted.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

public class RequestServicePermissionGrantV2 {

    private int permissionCode;

    public RequestServicePermissionGrantV2(int permissionCode){
        this.permissionCode = permissionCode;
    }

}
