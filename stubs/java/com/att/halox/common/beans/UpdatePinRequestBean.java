// Stand-in for the AT&T Halo SDK PIN update request.
package com.att.halox.common.beans;

public class UpdatePinRequestBean {
    private String requestUrl;
    private String access_token;
    private String sub;
    private String pin;

    public UpdatePinRequestBean(String requestUrl, String access_token, String sub, String pin) {
        this.requestUrl = requestUrl;
        this.access_token = access_token;
        this.sub = sub;
        this.pin = pin;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getSub() {
        return sub;
    }

    public String getPin() {
        return pin;
    }
}
