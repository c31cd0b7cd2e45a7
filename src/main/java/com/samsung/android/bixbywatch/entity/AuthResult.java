/*
 * Carries the outcome of an authentication step: an auth code, API and auth server URLs, and a
 * success flag. All four are set once in the constructor and read through getters; there are no
 * setters.
 */
package com.samsung.android.bixbywatch.entity;

public class AuthResult {

    private String mAuthCode;

    private String mApiServerUrl;

    private String mAuthServerUrl;

    private boolean mIsSuccess;

    public AuthResult(String authCode, String apiServerUrl, String authServerUrl, boolean isSuccess) {
        mAuthCode = authCode;
        mApiServerUrl = apiServerUrl;
        mAuthServerUrl = authServerUrl;
        mIsSuccess = isSuccess;
    }

    public String getAuthCode() {
        return mAuthCode;
    }

    public String getApiServerUrl() {
        return mApiServerUrl;
    }

    public String getAuthServerUrl() {
        return mAuthServerUrl;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }
}
