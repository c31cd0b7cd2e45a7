package com.samsung.android.esimmanager.subscription.auth.openid.service;

import com.samsung.android.esimmanager.subscription.rest.RestBaseSettable;

/**
 * OpenID steps run in order: executeOpenId, then requestAccessToken after the web view returns a
 * code, then requestToken.
 */
public interface OpenIdService extends RestBaseSettable {
    void executeOpenId();
    void requestAccessToken(OpenIdData openIdData);
    void requestToken(String accessToken); // retrieve the token with the access token
    void requestErrorUrl(String errorUrl); // case for error redirection from Webview.
}
