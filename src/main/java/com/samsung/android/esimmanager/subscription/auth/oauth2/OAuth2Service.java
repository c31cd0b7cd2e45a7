/*
 * Contract for OAuth2: start the web authorization, then exchange the returned code for tokens.
 */
package com.samsung.android.esimmanager.subscription.auth.oauth2;

import com.samsung.android.esimmanager.subscription.rest.RestBaseSettable;

public interface OAuth2Service extends RestBaseSettable {
    void executeOAuth2();

    void requestToken(String authCode);
}
