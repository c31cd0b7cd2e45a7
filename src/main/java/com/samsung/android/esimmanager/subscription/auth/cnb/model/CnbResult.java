/*
 * Holds the token taken from the second CNB response; it stays null until setToken is called.
 */
package com.samsung.android.esimmanager.subscription.auth.cnb.model;

public class CnbResult {

    private String mToken;

    public void setToken(String token) {
        this.mToken = token;
    }
    public String getToken() {
        return this.mToken;
    }

}
