/*
 * Holds the values for a refresh-token grant request and builds its body string once, in the
 * constructor. The body joins the grant type, client id and secret, refresh token and redirect URI
 * as key=value pairs separated by '&'. The setters change fields only, so postData keeps its
 * constructor values unless it is replaced through setPostData. toString hides the secret, the
 * refresh token and the whole body.
 */
package com.att.halox.common.beans;

import com.att.halox.common.X509CertUtils.WebServiceTask;

public class CertOAuthATforRTBean extends BaseRequest {

    private String alias;
    private String clientId;
    private String clientSecret;
    private String refresh_token;
    private String redirect_uri;
    private String grant_type;
    private String postData;
    private String userAgentValue;
    private WebServiceTask.AUTH_TYPE auth_type;

    /**
     * Only postData is derived here; every other argument is stored unchanged.
     */
    public CertOAuthATforRTBean( String alias, String grant_type, String clientId, String clientSecret, String redirect_uri, String refresh_token, WebServiceTask.AUTH_TYPE auth_type, String userAgentValue) {


        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirect_uri = redirect_uri;
        this.refresh_token = refresh_token;
        this.grant_type = grant_type;
        this.alias = alias;
        this.auth_type =  auth_type;
        this.userAgentValue = userAgentValue;

        // Example: grant_type "refresh_token", clientId "c1", clientSecret "s", refresh_token "r",
        // redirect_uri "u" gives
        // "grant_type=refresh_token&client_id=c1&client_secret=s&refresh_token=r&redirect_uri=u".
        // Values are not URL-encoded, and a null becomes the text null.
        this.postData = "grant_type=" + grant_type +
                "&client_id=" + clientId +
                "&client_secret=" + clientSecret +
                "&refresh_token=" + refresh_token +
                "&redirect_uri=" + redirect_uri;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId( String clientId ) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret( String clientSecret ) {
        this.clientSecret = clientSecret;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    /**
     * Does not rebuild postData, which still carries the old refresh token.
     */
    public void setRefresh_token( String refresh_token ) {
        this.refresh_token = refresh_token;
    }

    /**
     * Overrides BaseRequest, so redirect_uri reads made through the base type return this class's
     * field.
     */
    @Override
    public String getRedirect_uri() {
        return redirect_uri;
    }

    @Override
    public void setRedirect_uri( String redirect_uri ) {
        this.redirect_uri = redirect_uri;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public void setGrant_type( String grant_type ) {
        this.grant_type = grant_type;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias( String alias ) {
        this.alias = alias;
    }

    public String getPostData() {
        return postData;
    }

    public void setPostData( String postData ) {
        this.postData = postData;
    }

    public String getUserAgentValue() {
        return userAgentValue;
    }

    public void setUserAgentValue( String userAgentValue ) {
        this.userAgentValue = userAgentValue;
    }

    public WebServiceTask.AUTH_TYPE getAuth_type() {
        return auth_type;
    }

    public void setAuth_type( WebServiceTask.AUTH_TYPE auth_type ) {
        this.auth_type = auth_type;
    }

    /**
     * Prints "****" for the secret, the refresh token and the body even when they are null, since
     * postData contains both secrets.
     */
    @Override
    public String toString() {
        return "CertOAuthATforRTBean{" +
                "clientId=" + clientId +
                ", clientSecret=****" +
                ", refresh_token=****" +
                ", redirect_uri=" + redirect_uri +
                ", grant_type=" + grant_type +
                ", alias=" + alias  +
                ", postData=****" +
                "}";
    }
}
