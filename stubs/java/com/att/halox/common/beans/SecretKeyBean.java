// Stand-in for the AT&T Halo SDK secret key request.
package com.att.halox.common.beans;

public class SecretKeyBean {
    private String requestUrl;
    private String access_token;
    private String userID;
    private String device_id;

    public SecretKeyBean(String requestUrl, String access_token, String userID, String device_id) {
        this.requestUrl = requestUrl;
        this.access_token = access_token;
        this.userID = userID;
        this.device_id = device_id;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getUserID() {
        return userID;
    }

    public String getDevice_id() {
        return device_id;
    }
}
