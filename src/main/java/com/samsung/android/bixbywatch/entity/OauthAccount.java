/*
 * Records a capsule id, a provider id, an authorization URL and whether the account is linked. The
 * three-argument constructor starts the URL empty, and both the URL and the link state can change
 * later.
 */
package com.samsung.android.bixbywatch.entity;

public class OauthAccount {
    private static final String TAG = "OauthAccount";

    private String capsuleId;
    private String providerId;
    private String authUrl;
    private boolean isLinked;

    /**
     * Passes an empty authUrl, so getAuthUrl and toString show "" rather than null until
     * setAuthUrl is called.
     */
    public OauthAccount(String capsuleId, String providerId, boolean isLinked) {
        this(capsuleId, providerId, "", isLinked);
    }

    public OauthAccount(String capsuleId, String providerId, String authUrl, boolean isLinked) {
        this.capsuleId = capsuleId;
        this.providerId = providerId;
        this.authUrl = authUrl;
        this.isLinked = isLinked;
    }

    public String getCapsuleId() {
        return capsuleId;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public boolean isLinked() {
        return isLinked;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public void setLinked(boolean linked) {
        isLinked = linked;
    }

    @Override
    public String toString() {
        return "{ capsuleId: " + capsuleId + ", providerId: " + providerId + ", isLinked: " + isLinked
                + ", authUrl: " + authUrl + " }";
    }
}
