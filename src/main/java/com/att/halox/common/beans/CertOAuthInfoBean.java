/*
 * Holds the values for an authorization-code grant request that includes a code verifier, and
 * builds its body string once, in the constructor. The body joins the grant type, client id and
 * secret, code, redirect URI and code verifier as key=value pairs separated by '&'. The setters
 * update single fields without rebuilding postData. redirect_uri overrides the BaseRequest
 * accessors. toString masks each secret value while showing whether it was set.
 */
package com.att.halox.common.beans;

import com.att.halox.common.X509CertUtils.WebServiceTask;

public class CertOAuthInfoBean extends BaseRequest {

    private String alias;
    private String clientId;
    private String clientSecret;
    private String authZ_code;
    private String redirect_uri;
    private String grant_type;
    private String postData;
    private String code_verifier;
    private WebServiceTask.AUTH_TYPE auth_type;
    private String userAgentValue;

    /**
     * authZ_code is sent under the key "code", and code_verifier is the last pair in the body.
     */
    public CertOAuthInfoBean( String alias, String grant_type, String clientId, String clientSecret, String redirect_uri, String authZ_code, String code_verifier, WebServiceTask.AUTH_TYPE auth_type, String userAgentValue) {


        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirect_uri = redirect_uri;
        this.authZ_code = authZ_code;
        this.grant_type = grant_type;
        this.alias = alias;
        this.code_verifier =  code_verifier;
        this.auth_type =  auth_type;
        this.userAgentValue = userAgentValue;

        // Example: grant_type "authorization_code", clientId "c1", clientSecret "s", authZ_code
        // "x", redirect_uri "u", code_verifier "v" gives
        // "grant_type=authorization_code&client_id=c1&client_secret=s&code=x&redirect_uri=u&code_verifier=v".
        // Values are not URL-encoded, and a null becomes the text null.
        this.postData = "grant_type=" + grant_type +
                "&client_id=" + clientId +
                "&client_secret=" + clientSecret +
                "&code=" + authZ_code +
                "&redirect_uri=" + redirect_uri +
                "&code_verifier=" + code_verifier;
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

    public String getAuthZ_code() {
        return authZ_code;
    }

    /**
     * Changes only the field; postData keeps the code given to the constructor.
     */
    public void setAuthZ_code( String authZ_code ) {
        this.authZ_code = authZ_code;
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

    public String getPostData() {
        return postData;
    }

    public void setPostData( String postData ) {
        this.postData = postData;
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

    public String getUserAgentValue() {
        return userAgentValue;
    }

    public void setUserAgentValue( String userAgentValue ) {
        this.userAgentValue = userAgentValue;
    }

    public void setAlias( String alias ) {
        this.alias = alias;
    }

    /**
     * Named in camel case, unlike the code_verifier field it returns.
     */
    public String getCodeVerifier() {
        return code_verifier;
    }

    public void setCodeVerifier( String code_verifier ) {
        this.code_verifier = code_verifier;
    }

    public WebServiceTask.AUTH_TYPE getAuth_type() {
        return auth_type;
    }

    public void setAuth_type( WebServiceTask.AUTH_TYPE auth_type ) {
        this.auth_type = auth_type;
    }

    /**
     * Each secret prints as null when it is unset and as "****" otherwise, so a log shows whether
     * a value was present without revealing it.
     */
    @Override
    public String toString() {
        return "CertOAuthInfoBean{" +
                "clientId=" + clientId +
                ", clientSecret=" + (clientSecret == null ? null : "****") +
                ", authZ_code=" + (authZ_code == null ? null : "****") +
                ", redirect_uri=" + redirect_uri +
                ", grant_type=" + grant_type +
                ", alias=" + alias +
                ", postData=" + (postData == null ? null : "****") +
                ",code_verifier=" + (code_verifier == null ? null : "****")  +
                "}";
    }
}
