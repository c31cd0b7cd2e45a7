/*
 * Authorization request callback: receives the authorization code string on success, or a MyError.
 */
package com.att.halox.common.oauth;

import com.att.halox.common.utils.MyError;

public interface AuthorizeResponse {

    void onAuthorizeSuccess(String authorization_code);
    void onAuthorizeFailed(MyError error);
}
