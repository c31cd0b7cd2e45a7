/*
 * Enumerates two token kinds: an auth token and an OAuth 2.0 token.
 */
package com.samsung.android.esimmanager.subscription.auth.data;

public enum TokenType {
    AUTH_TOKEN,
    OAUTH_2;
}
