/*
 * Holds an authorization code, a state and a redirect URL for the code-based OpenID token step.
 * One make requires a code, while the other builds an instance with only a redirect URL and leaves
 * code and state null.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung.model;

import com.samsung.android.esimmanager.subscription.util.SubsLog;

public class OpenIdTokenRequestWithCode {
    private String code; //auth code
    private String state;
    private String redirectUrl;

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }

    private OpenIdTokenRequestWithCode(String redirectUrl, String code, String state){
        this.redirectUrl = redirectUrl;
        this.code = code;
        this.state = state;
    }

    /**
     * Only the code is checked; redirectUrl and state may be null.
     */
    public static OpenIdTokenRequestWithCode make(String redirectUrl, String authorizationCode,
                                                  String state) throws IllegalArgumentException{
        if(authorizationCode == null) throw new IllegalArgumentException("authorizationCode is null");

        return  new OpenIdTokenRequestWithCode(redirectUrl, authorizationCode, state);
    }

    public static OpenIdTokenRequestWithCode make(String redirectUrl) throws IllegalArgumentException{
        return  new OpenIdTokenRequestWithCode(redirectUrl, null, null);
    }

    /**
     * Replaces the redirect URL after construction and logs both the old and new value; the new
     * value is not checked, so null is accepted.
     */
    public void SetOpenIdRedirectUrl(String redirectUrl){
        SubsLog.d("OpenIdRedirectUrl set : " + this.redirectUrl+" => "+redirectUrl);

        this.redirectUrl = redirectUrl;
    }

}
