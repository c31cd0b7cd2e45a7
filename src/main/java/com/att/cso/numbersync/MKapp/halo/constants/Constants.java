/*
 * Collects the fixed strings shared across the app: OAuth 2.0 request parameter names, environment
 * names, SIM type labels and the app ids that the SNAP token request chooses between by SIM type.
 */
package com.att.cso.numbersync.MKapp.halo.constants;

/**
 * Constant values in the app
 */
public final class Constants {

    public static final String SAMPLE_EAP_TOKEN = "SAMPLE_EAP_TOKEN_PLACEHOLDER";
    /**
     * These values are the standard OAuth 2.0 and PKCE parameter names, so changing a value
     * changes the name itself and not just the Java constant.
     */
    public static final String CLIENT_ID_PARAM = "client_id";
    public static final String CLIENT_PROP_URL = "clientPropURL";
    public static final String STATUS_CODE = "statusCode";
    public static final String RESPONSE_TYPE_PARAM = "response_type";
    public static final String NONCE_PARAM = "nonce";
    public static final String STATE_PARAM = "state";
    public static final String CODE_CHALLENGE_PARAM = "code_challenge";
    public static final String CODE_CHALLENGE_METHOD_PARAM = "code_challenge_method";
    public static final String REDIRECT_URI_PARAM = "redirect_uri";
    public static final String SCOPE_PARAM = "scope";
    public static final String NONCE_VALUE = "AXgulLLOfRY1kxPjJDQw";
    public static final String STATE_VALUE = "fEA2yTYmcbdWlWTnEact";
    public static final String RESPONSE = "response";
    public static final String RESPONSE_MODE_PARAM = "response_mode";
    public static final String CODE_VERIFIER_PARAM = "code_verifier";
    public static final String EAP_TOKEN = "eapToken";
    public static final String ACCESS_TOKEN_PARAM = "access_token";
    public static final String REFRESH_TOKEN_PARAM = "refresh_token";
    public static final String CLIENT_ID = "clientID";
    public static final String CODE_PARAM = "code";
    public static final String AUTHORIZATION_CODE = "authorization_code";
    public static final String GRANT_TYPE_PARAM = "grant_type";
    public static final String AUTH_PROGRESS_TOKEN = "auth_progress_token";
    /**
     * EAPAuthnSDK.initialize stores PROD_name in VariableKeeper.environment whatever XEnv the
     * caller passes.
     */
    public static final String PROD_name = "PROD";
    public static final String CT_name = "CT";
    public static final String DEV_name = "DEV";
    public static final String TOKEN_ENDPOINT = "token_endpoint";
    public static final String EAPPOLICY_ENDPOINT = "eappolicy_endpoint";
    public static final String INFO_TO_PASS = "info_to_pass";
    public static final String HALO_SDK_KEY_PREF = "HALO_SDK_KEY_PREF";
    /**
     * fetchSnapToken picks one of these two app ids when Utils.checkSimType matches SIM_TYPE_FN or
     * SIM_TYPE_CONSUMER, ignoring case. Any other SIM type gets a failure callback and no SNAP
     * request is made.
     */
    public static final String APP_ID_FOR_SNAP_TOKEN_FOR_FN = "https://fn-app-id.example";
    public static final String APP_ID_FOR_SNAP_TOKEN_FOR_CONSUMER = "https://consumer-app-id.example";
    public static final String SIM_TYPE_FN = "FirstNet";
    public static final String SIM_TYPE_CONSUMER = "Consumer";
    public static final String SNAP_TOKEN = "snapToken";
    public static final String PUSH_TOKEN = "pushToken";
    public static final String CLIENT_ID_HALO_FN = "YOUR_CLIENT_ID_FN";
    public static final String DEVICE_OS = "deviceOS";
    /**
     * Sent as the device OS in the DeviceAuthsvcRequestBean built for the SNAP token request.
     */
    public static final String DEVICE_OS_ANDROID = "Android";
    public static final String MCCMNC = "mccmnc";
}
