// Stand-in for the AT&T Halo SDK forgotten password request.
package com.att.halox.common.beans;

public class ForgotPasswordBean {
    private String requestUrl;
    private String userid;
    private String token;
    private String password;

    public ForgotPasswordBean(String requestUrl, String userid, String token, String password) {
        this.requestUrl = requestUrl;
        this.userid = userid;
        this.token = token;
        this.password = password;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public String getPassword() {
        return password;
    }
}
