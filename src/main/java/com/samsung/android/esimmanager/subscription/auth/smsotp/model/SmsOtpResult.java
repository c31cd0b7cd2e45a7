/*
 * Holds the token taken from a successful second SMS OTP response.
 */
package com.samsung.android.esimmanager.subscription.auth.smsotp.model;

public class SmsOtpResult {
    private String mToken;

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

    public String getToken() {
        return mToken;
    }
}
