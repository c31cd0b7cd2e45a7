/*
 * Wraps a single permission code that the constructor sets and that no getter exposes.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo.v2;

public class RequestSystemPermissionGrantV2 {
    public RequestSystemPermissionGrantV2(int permissionCode) {
        this.permissionCode = permissionCode;
    }

    private int permissionCode;
}
