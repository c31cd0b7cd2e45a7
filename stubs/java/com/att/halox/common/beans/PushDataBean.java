// Stand-in for the AT&T Halo SDK push response request.
package com.att.halox.common.beans;

public class PushDataBean {
    private String redirect_uri;
    private String access_token;

    public PushDataBean(String redirect_uri, String access_token) {
        this.redirect_uri = redirect_uri;
        this.access_token = access_token;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public String getAccess_token() {
        return access_token;
    }
}
