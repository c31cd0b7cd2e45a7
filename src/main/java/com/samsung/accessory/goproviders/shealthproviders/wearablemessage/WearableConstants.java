/*
 * Holds the string keys shared by the wearable message code. The action names classify a message
 * as a request, response or error, in plain or package-prefixed form. The header keys name the
 * fields of a message header while it travels inside an Intent.
 */
package com.samsung.accessory.goproviders.shealthproviders.wearablemessage;

public class WearableConstants
{
    public static class MESSAGE
    {
        /**
         * These plain forms are accepted by WearableMessageManager alongside the prefixed forms
         * when it routes or serializes a message.
         */
        public static final String TYPE_REQUEST =  "REQUEST";
        public static final String TYPE_RESPONSE =  "RESPONSE";
        public static final String TYPE_ERROR =  "ERROR";

        public static final String TYPE_REQUEST_NONCE =  "com.samsung.provider.shealth.REMOTE_REQ_NONCE";
        public static final String TYPE_RESPONSE_NONCE =  "com.samsung.android.shealth.REMOTE_RESP_NONCE";

        /**
         * sendMessageToSHealth treats these, like the plain forms, as a request or a response when
         * it is not on the health-connectivity path.
         */
        public static final String TYPE_REQUEST_WEARABLE = "com.samsung.tizengear.shealth.REMOTE_REQUEST";
        public static final String TYPE_RESPONSE_WEARABLE = "com.samsung.tizengear.shealth.REMOTE_RESPONSE";


        /**
         * Version 4.01 incoming messages have their message field rewritten to one of these two
         * actions.
         */
        public static final String TYPE_REQUEST_MOBILE = "com.samsung.android.shealth.REMOTE_REQUEST";
        public static final String TYPE_RESPONSE_MOBILE = "com.samsung.android.shealth.REMOTE_RESPONSE";
        public static final String TYPE_ERROR_MOBILE = "com.samsung.android.shealth.REMOTE_ERROR";

        public static final String TYPE_ERROR_PROVIDER = "com.samsung.provider.shealth.REMOTE_ERROR";
        public static final String TYPE_ERROR_SHEALTH = "com.samsung.android.shealth.ERROR";

        public static final String URI_PROVIDER_MOBILE = "com.samsung.android.app.shealth.provider";
        public static final String URI_PROVIDER_SYNCMANAGER = "com.samsung.android.app.shealth.wearable.syncmanager";

        /**
         * HEADER_MESSAGE is the Intent extra key for a Bundle, and the remaining keys name the
         * header fields inside that Bundle, both when it is written and when it is serialized.
         */
        public static final String HEADER_MESSAGE = "message";
        public static final String HEADER_SENDER = "sender";
        public static final String HEADER_RECEIVER = "receiver";
        public static final String HEADER_VERSION = "version";
        public static final String HEADER_DEVICE = "device";
        public static final String HEADER_SEQUENCE_NUM = "sequence_num";
        public static final String HEADER_TYPE = "type";
        public static final String HEADER_BODY = "body";

        public static final String EXCEPTION_NETWORK = "EXCEPTION_NETWORK";
        public static final String EXCEPTION_NO_RESPONS ="EXCEPTION_NO_RESPONS";
        public static final String EXCEPTION_SOCKET_FAIL ="EXCEPTION_SOCKET_FAIL";
        public static final String EXCEPTION_PEER_REJECT ="EXCEPTION_PEER_REJECT";

    }
}
