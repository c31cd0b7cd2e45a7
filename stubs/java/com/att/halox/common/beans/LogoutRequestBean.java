// Stand-in for the AT&T Halo SDK logout (token revoke) request.
package com.att.halox.common.beans;

public class LogoutRequestBean {
    private String requestUrl;
    private String access_token;
    private String token_type_hint;
    private String client_id;
    private String client_secret;

    public LogoutRequestBean(String requestUrl, String access_token, String token_type_hint, String client_id, String client_secret) {
        this.requestUrl = requestUrl;
        this.access_token = access_token;
        this.token_type_hint = token_type_hint;
        this.client_id = client_id;
        this.client_secret = client_secret;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type_hint() {
        return token_type_hint;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }
}
