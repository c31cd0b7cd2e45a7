/*
 * Carries the inputs for exchanging a refresh token for a new access token: the token itself, the
 * client credentials, the PKCE challenge, method and verifier, and a bioInfo string. All seven
 * values are set together through the constructor and can be replaced one by one through the
 * setters. Several accessors override methods of BaseRequest, so code holding a BaseRequest
 * reference reads this class's own fields.
 */
package com.att.halox.common.beans;

public class AccessTokenByRTBean extends BaseRequest {
    private String refreshToken;
    private String client_id;
    private String client_secret;
    private String code_challenge;
    private String code_challenge_method;
    private String code_verifier;
    private String bioInfo;

    /**
     * Every argument is a String and they are assigned by position, so swapping two arguments
     * compiles silently. No value is checked, and null is stored as given.
     */
    public AccessTokenByRTBean(String refreshToken, String client_id, String client_secret, String code_challenge, String code_challenge_method, String code_verifier, String bioInfo) {
        this.refreshToken = refreshToken;
        this.client_id = client_id;
        this.client_secret = client_secret;
        this.code_challenge = code_challenge;
        this.code_challenge_method = code_challenge_method;
        this.code_verifier = code_verifier;
        this.bioInfo = bioInfo;
    }

    public String getBioInfo() {
        return bioInfo;
    }

    public void setBioInfo(String bioInfo) {
        this.bioInfo = bioInfo;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Because this overrides BaseRequest, a caller working through the base type gets this class's
     * client_id field. The same holds for the overridden code challenge and challenge method
     * accessors below.
     */
    @Override
    public String getClient_id() {
        return client_id;
    }

    @Override
    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    @Override
    public String getCode_challenge() {
        return code_challenge;
    }

    @Override
    public void setCode_challenge(String code_challenge) {
        this.code_challenge = code_challenge;
    }

    @Override
    public String getCode_challenge_method() {
        return code_challenge_method;
    }

    @Override
    public void setCode_challenge_method(String code_challenge_method) {
        this.code_challenge_method = code_challenge_method;
    }

    public String getCode_verifier() {
        return code_verifier;
    }

    public void setCode_verifier(String code_verifier) {
        this.code_verifier = code_verifier;
    }

    @Override
    public String toString() {
        // The refresh token, client secret and code verifier are masked.
        return "AccessTokenByRTBean{" +
                "refreshToken=****" +
                ", client_id=" + client_id +
                ", client_secret=****" +
                ", code_challenge=" + code_challenge +
                ", code_challenge_method=" + code_challenge_method +
                ", code_verifier=****" +
                ", bioInfo=" + bioInfo +
                '}';
    }
}
