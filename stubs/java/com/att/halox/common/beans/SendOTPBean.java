// Stand-in for the AT&T Halo SDK one-time password request.
package com.att.halox.common.beans;

public class SendOTPBean {
    private String requestUrl;
    private String userid;
    private String lastName;

    public SendOTPBean(String requestUrl, String userid, String lastName) {
        this.requestUrl = requestUrl;
        this.userid = userid;
        this.lastName = lastName;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getUserid() {
        return userid;
    }

    public String getLastName() {
        return lastName;
    }
}
