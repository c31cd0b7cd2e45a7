// Stand-in for the accessory manager SDK's SamAccount: the account details handed to the accessory framework.
package com.samsung.android.sdk.accessorymanager;

import java.io.IOException;

public class SamAccount {
    private final String mGuId;
    private final String mAppId;
    private final String mTargetAppId;
    private final String mToken;
    private final String mCountryCode;
    private final String mEmail;
    private final String mAppSecret;
    private final boolean mDataNetworkEnabled;
    private final int mMcc;
    private final int mMnc;
    private final String mTokenSecret;

    public SamAccount(String guId, String appId, String targetAppId, String token, String countryCode, String email,
            String appSecret, boolean dataNetworkEnabled, int mcc, int mnc, String tokenSecret) {
        mGuId = guId;
        mAppId = appId;
        mTargetAppId = targetAppId;
        mToken = token;
        mCountryCode = countryCode;
        mEmail = email;
        mAppSecret = appSecret;
        mDataNetworkEnabled = dataNetworkEnabled;
        mMcc = mcc;
        mMnc = mnc;
        mTokenSecret = tokenSecret;
    }

    /** Hands the account to the framework through SamAccessoryManager; returns its result code. */
    public int activate() throws IOException {
        return SamAccessoryManager.setAccount(this);
    }

    public String getGuId() {
        return mGuId;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getTargetAppId() {
        return mTargetAppId;
    }

    public String getToken() {
        return mToken;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getAppSecret() {
        return mAppSecret;
    }

    public boolean isDataNetworkEnabled() {
        return mDataNetworkEnabled;
    }

    public int getMcc() {
        return mMcc;
    }

    public int getMnc() {
        return mMnc;
    }

    public String getTokenSecret() {
        return mTokenSecret;
    }
}
