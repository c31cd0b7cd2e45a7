/*
 * Holds the form-field names and fixed values for the token refresh request.
 * HaloAdapter.updateRefreshTokenAPI joins KEY_GRANT_TYPE, KEY_REFRESH_TOKEN and KEY_CLIENT_ID with
 * their values to build its POST body, using GRANT_TYPE as the grant value.
 */
package com.samsung.android.numbersync.authentication.constants;

public final class AuthConstants {

    public static class RestApiKey{
        public static final String KEY_CLIENT_ID = "client_id";
        public static final String KEY_GRANT_TYPE = "grant_type";
        public static final String KEY_REDIRECT_URI = "redirect_uri";
        public static final String KEY_REFRESH_TOKEN = "refresh_token";
    }

    public static class RestApiValue{
        public static final String CLIENT_ID_STAGING = "CLIENT_ID_STAGING_PLACEHOLDER";
        public static final String CLIENT_ID_PROD = "CLIENT_ID_PROD_PLACEHOLDER";
        public static final String GRANT_TYPE = "refresh_token";
        public static final String REDIRECT_URI = "com.att.cso.numbersync";
    }
}
