/*
 * Holds five account authorization strings: an auth code, API and auth server URLs, a value named
 * dsc, and an account id. All five are set in the constructor and have no setters, and each getter
 * returns its value as given, null included.
 */
package com.samsung.android.bixbywatch.entity;

public class SamsungAccountAuth {

    private String mAuthCode;
    private String mApiServerUrl;
    private String mAuthServerUrl;
    private String mDsc;
    private String mAccountId;

    public SamsungAccountAuth(String authCode, String apiServerUrl, String authServerUrl, String dsc, String accountId) {
        mAuthCode = authCode;
        mApiServerUrl = apiServerUrl;
        mAuthServerUrl = authServerUrl;
        mDsc = dsc;
        mAccountId = accountId;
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

    public String getDsc() {
        return mDsc;
    }

    public String getAccountId() {
        return mAccountId;
    }
}
