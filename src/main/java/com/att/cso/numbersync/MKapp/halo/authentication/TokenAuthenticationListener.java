/*
 * Receives the outcome of the token sign-in chain: either the tokens with their host and token
 * endpoint, or an error.
 */
package com.att.cso.numbersync.MKapp.halo.authentication;

import com.att.cso.numbersync.MKapp.halo.pojo.ErrorResponse;

public interface TokenAuthenticationListener {
    void onSuccess(String accessToken, String refreshToken, String fqdn, String token_endpoint);

    void onFailure(ErrorResponse error);
}
