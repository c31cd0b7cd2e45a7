/*
 * Request data holding an access token and a trusted client id, kept alongside whatever state
 * BaseRequest holds, with plain getters and setters.
 */
package com.att.halox.common.beans;

public class RemoveAppConsentBean extends BaseRequest {

    private String accessToken;
    private String trustedClientId;

    /**
     * With no explicit super call, BaseRequest's no-arg constructor runs first. Both values are
     * then stored without any null or format check.
     */
    public RemoveAppConsentBean(String accessToken, String trustedClientId) {

        this.accessToken = accessToken;
        this.trustedClientId = trustedClientId;

    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTrustedClientId() {
        return trustedClientId;
    }

    public void setTrustedClientId(String trustedClientId) {
        this.trustedClientId = trustedClientId;
    }

    @Override
    public String toString() {
        return "RemoveAppConsentBean{" +
                "accessToken=" + accessToken +
                ", trustedClientId=" + trustedClientId +
                '}';
    }

}
