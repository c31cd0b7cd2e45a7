/*
 * Shared constants for push-token registration: registration-type codes, broadcast action names,
 * intent extra keys and error-name strings. EsGcmRegistrationService reads the sender id and type
 * from these extras. It answers with the token-ready or token-not-ready action, carrying the same
 * keys back.
 */
package com.samsung.android.esimmanager.subscription.push.esgcm;

public class EsGcmData {
    /**
     * Default registration type when the ESGCM_REGISTRATION_TYPE extra is absent; only a token
     * fetch is done.
     */
    public static final int INITIAL_REGISTRATION = 0;
    /**
     * Makes the service delete the current instance id before fetching, so a new token is issued.
     */
    public static final int FORCE_REFRESH_TOKEN = 1;

    public static class Action {
        public static final String ACTION_ESGCM_TOKEN_READY = "com.samsung.android.esimmanager.subscription.push.ESGCM_TOKEN_READY";
        public static final String ACTION_ESGCM_TOKEN_NOT_READY = "com.samsung.android.esimmanager.subscription.push.ESGCM_TOKEN_NOT_READY";
        public static final String ACTION_RECEIVED_PUSH_MESSAGE = "MESSAGE_RECEIVED";
    }

    public static class IntentExtra {
        public static final String ESGCM_REGISTRATION_TYPE = "esgcm_registration_type";
        public static final String ESGCM_TOKEN = "esgcm_token";
        /**
         * Holds the exception message on failure, which may be null.
         */
        public static final String ESGCM_ERROR = "esgcm_error";
        /**
         * The same key names the sender id in the request intent and in both reply broadcasts.
         */
        public static final String ESGCM_SENDERID = "SENDERID_EXTRA";
        public static final String ESGCM_PUSH_MESSAGE = "DATA_EXTRA";
    }

    public static class GCMErrorType {
        public static final String PHONE_REGISTRATION_ERROR = "PHONE_REGISTRATION_ERROR";
        public static final String INVALID_SENDER = "INVALID_SENDER";
        public static final String INVALID_PARAMETERS = "INVALID_PARAMETERS";
        public static final String SERVICE_AVAILABLE = "SERVICE_AVAILABLE";
        public static final String SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";
        public static final String ACCOUNT_MISSING = "ACCOUNT_MISSING";
        public static final String AUTHENTICATION_FAILED = "AUTHENTICATION_FAILED";
        public static final String PLAY_SERVICE_ERROR = "PLAY_SERVICE_ERROR";
        public static final String TIMEOUT = "TIMEOUT";
    }
}
