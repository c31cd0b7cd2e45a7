/*
 * Body of an OAuth authorization-code token exchange. make rejects a null code, redirect URI or
 * client id with IllegalArgumentException.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OAuthTokenRequest {
    /**
     * Set by the initializer and never reassigned, so every instance sends the same grant type.
     */
    @Expose
    @SerializedName(value = "grant_type")
    private String grantType = "authorization_code";
    @Expose
    @SerializedName(value = "code")
    private String code;
    @Expose
    @SerializedName(value = "redirect_uri")
    private String redirectUri;
    @Expose
    @SerializedName(value = "client_id")
    private String clientId;

    /**
     * Private, so instances come only from make, after its null checks.
     */
    private  OAuthTokenRequest(String code, String redirectUri, String clientId) {
        this.code = code;
        this.redirectUri = redirectUri;
        this.clientId = clientId;
    }

    public static OAuthTokenRequest make(String code, String redirectUri, String clientId) {

        // Empty strings pass these checks; only null is rejected.
        if(code == null)throw new IllegalArgumentException("code is null");
        if(redirectUri == null)throw new IllegalArgumentException("redirectUri is null");
        if(clientId == null)throw new IllegalArgumentException("clientId is null");
        return new OAuthTokenRequest(code, redirectUri, clientId);
    }

    public String getGrantType() {
        return grantType;
    }

    public String getCode() {
        return code;
    }

    public String getClientId() {
        return clientId;
    }

    public String getRedirectUri() {
        return redirectUri;
    }
}
