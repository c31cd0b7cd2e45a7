package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * OAuth token reply: the access token, its lifetime in seconds and the refresh token.
 */
public class OAuthTokenResponse {
    @Expose
    @SerializedName(value = "access_token")
    private String accessToken;
    @Expose
    @SerializedName(value = "token_type")
    private String tokenType;
    @Expose
    @SerializedName(value = "expires_in")
    private long expiresIn;
    @Expose
    @SerializedName(value = "refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
