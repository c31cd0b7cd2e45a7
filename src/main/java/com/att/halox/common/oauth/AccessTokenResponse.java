/*
 * Token request callback: receives an AuthsvcResponse on success or a MyError on failure.
 */
package com.att.halox.common.oauth;

import com.att.halox.common.beans.AuthsvcResponse;
import com.att.halox.common.utils.MyError;

public interface AccessTokenResponse {
    void onTokenSuccess(AuthsvcResponse authsvcResponse);
    void onTokenFailed(MyError error);
}
