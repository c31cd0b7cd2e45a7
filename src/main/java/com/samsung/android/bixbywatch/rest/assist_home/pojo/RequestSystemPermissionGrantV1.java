/*
 * Carries a service id and an int permission code for a system permission grant, both fixed at
 * construction.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

@SuppressWarnings("unused")
public class RequestSystemPermissionGrantV1 {
    private String serviceId;
    private int permissionCode;

    public RequestSystemPermissionGrantV1(String serviceId, int permissionCode) {
        this.serviceId = serviceId;
        this.permissionCode = permissionCode;
    }
}
