/*
 * Result of an OAuth2 token exchange with four strings. Lombok adds getters and a builder over the
 * package-private constructor, and no setters exist.
 */
package com.samsung.android.esimmanager.subscription.auth.oauth2.model;

import lombok.Builder;
import lombok.Getter;

@Getter
public class OAuth2Result {
    private String accessToken;
    private String validity;
    private String refreshToken;
    private String tokenMessage;

    @Builder
    OAuth2Result(String accessToken, String validity, String refreshToken, String tokenMessage) {
        this.accessToken = accessToken;
        this.validity = validity;
        this.refreshToken = refreshToken;
        this.tokenMessage = tokenMessage;
    }
}
