/*
 * Shared constants for the wearable socket layer: library version, chunk size and service
 * addresses, socket types and statuses, error codes in several numbering schemes, power-saving
 * intent names and keys, and handler message codes paired with their names. HandleMessage and
 * SocketInternalStatus hold the same seven values, 17400 to 17406, and
 * WearableCommUtil.getMessageName turns either into the matching HandleMessageString. The nested
 * classes only group fields; none holds state.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.socket;

public class WearableExternalConstants {
    /**
     * Charset name as a string; WearableCommUtil uses StandardCharsets.UTF_8 instead.
     */
    public static final String UTF_8 = "UTF-8";
    public static final int SOCKET_LIB_VERSION = 170614044;
    /**
     * Chunk size in bytes: 64 * 1024 = 65536.
     */
    public static final int CHUNK_SIZE = 64 * 1024;

    public static final int GEAR2_LITE_SUPPORT_PLUGIN_VERSION = 488;

    public static final String SERVER_ADDRESS = "HEALTH_SERVICE_SOCKET";
    public static final String SERVER_ADDRESS_2WAY = "HEALTH_SERVICE_SOCKET_2WAY";
    public static final String CLOSE_CONNECTION = "CLOSE_CONNECTION";
    /**
     * STRING_DATA_SEND_COMPLETE carries END_OF_DATA, not its own name.
     */
    public static final String STRING_DATA_SEND_COMPLETE = "END_OF_DATA";

    public static final int CAL_NUM = 1000000000 ;

    public static class SocketType {
        public static final int ONE_WAY_SOCKET = 1;
        public static final int TWO_WAY_SOCKET = 2;
    }

    /**
     * String names for intents and their payload: an action, a request action, an extra key and
     * two JSON object keys.
     */
    public static class PowerSavingMode {
        public static class IntentAction {
            public static final String ACTION = "com.samsung.wearable.app.shealth.intent.action.DEVICE_MODE_CHANGE";
        }

        public static class RequestIntentAction {
            public static final String ACTION = "com.samsung.mobile.app.shealth.intent.action.REQUEST_DEVICE_MODE";
        }

        public static class ExtraKey {
            public static final String DEVICE_INFORMATION = "DEVICE_INFORMATION";
        }

        public static class JsonObjectKey {
            public static final String DEVICE_ID = "device_id";
            public static final String POWER_SAVING_MODE = "power_saving_mode";
        }
    }

    /**
     * Same seven values as HandleMessage, 17400 to 17406, so a status can be passed to
     * getMessageName.
     */
    public static class SocketInternalStatus {
        public static final int INITIALIZE             = 17400;
        public static final int LISTEN_CONNECT         = 17401;
        public static final int SEND_DATA_OVER_SOCKET  = 17402;
        public static final int RECEIVE_DATA_OVER_SOCKET = 17403;
        public static final int FINISH_SENDING         = 17404;
        public static final int CLOSE                  = 17405;
        public static final int CONNECT                = 17406;
    }

    /**
     * Status codes sit in the 187000 range, well apart from the 17400 internal status codes, so
     * the two sets cannot collide.
     */
    public static class SocketStatus {
        public static final int CONNECTED    = 187000;
        public static final int DISCONNECTED = 187001;
        public static final int CONNECTING   = 187002;
    }

    public static class ErrorCodeLogging {
        /**
         * Same string as ErrorCode.EXTRA_ERROR_CODE, so both name one extra.
         */
        public static final String EXTRA_ERROR_CODE = "EXTRA_ERROR_CODE";

        /**
         * Not declared in numeric order, and SYNC_FAIL_NONE is 10 rather than 0; 0 means
         * SYNC_FAIL_ERROR_OTHERS, so a zero default reads as an error.
         */
        public static final int SYNC_FAIL_NONE                            = 10;
        public static final int SYNC_FAIL_ERROR_OTHERS                    = 0;
        public static final int SYNC_FAIL_ERROR_SAP_CONNECTION            = 1;
        public static final int SYNC_FAIL_ERROR_SOCKET_COMMUNICATION      = 2;
        public static final int SYNC_FAIL_CANCEL                          = 4;
        public static final int SYNC_FAIL_ERROR_TIME_OUT                  = 3;
        public static final int SYNC_FAIL_STOP_HEALTH_PROVIDER_SERVICE    = 5;
        public static final int SYNC_FAIL_INVALID_DATA                    = 6;
    }

    public static class ErrorCodeOobe {
        public static final String EXTRA_ERROR = "EXTRA_ERROR";
        /**
         * NONE is 0 and UNKNOWN is -1, outside the 1 to 3 range of the named failures.
         */
        public static final int NONE = 0;
        public static final int DB_NOT_INIT = 1;
        public static final int PASSWORD_LOCK = 2;
        public static final int UNKNOWN_DEVICE = 3;
        public static final int UNKNOWN = -1;
    }

    public static class ErrorCode {
        /**
         * Sentinel at Integer.MIN_VALUE, below every other code in this class.
         */
        public static final int INVALID_VALUE = Integer.MIN_VALUE;
        public static final String EXTRA_ERROR_CODE = "EXTRA_ERROR_CODE";
        public static final String EXTRA_FLOW_ERROR_CODE = "EXTRA_FLOW_ERROR_CODE";
        public static final int NONE = 0;
        public static final int FAILURE = 1;
        public static final int DEVICE_DISCONNECTED = 2;
        public static final int OUT_OF_SPACE = 3;
        /**
         * One statement declares two constants: INVALID_WEARABLE_MANAGER = 4 and
         * LT_SYNC_FLOW_QUERY_DATA_FAIL = -1.
         */
        public static final int INVALID_WEARABLE_MANAGER = 4, LT_SYNC_FLOW_QUERY_DATA_FAIL = -1;
        /**
         * 901 lies apart from the small codes 0 to 4 and from the 50 and 80 ranges.
         */
        public static final int GUEST_MODE = 901;

        /**
         * Socket exceptions use 50 to 55: base code 50 and five specific failures from 51.
         */
        public static final int SOCKET_EXCEPTION                    = 50;

        public static final int SOCKET_EXCEPTION_INIT_FAIL          = 51;
        public static final int SOCKET_EXCEPTION_SEND_DATA_FAIL     = 52;
        public static final int SOCKET_EXCEPTION_RECEIVE_DATA_FAIL  = 53;
        public static final int SOCKET_EXCEPTION_CERTI_FAIL         = 54;
        public static final int SOCKET_EXCEPTION_CLOSE_FAIL         = 55;

        /**
         * Wearable exceptions use 80 to 86, ascending across both groups.
         */
        public static final int WEARABLE_EXCEPTION_OTHERS             = 80;
        public static final int WEARABLE_EXCEPTION_SAP_CONNECTION     = 81;
        public static final int WEARABLE_EXCEPTION_SOCKET_COMMUNICATION  = 82;
        public static final int WEARABLE_EXCEPTION_TIME_OUT           = 83;
        public static final int WEARABLE_EXCEPTION_CANCEL             = 84;

        public static final int WEARABLE_EXCEPTION_STOP_PROVIDER_SERVICE   = 85;
        public static final int WEARABLE_EXCEPTION_INVALID_DATA        	  = 86;

        /**
         * Each String equals its own field name; APP_CMD_FAILURE is the only int here, -1.
         */
        public static class WearableMessageError {
            public static final String SUCCESS_REQUEST = "SUCCESS_REQUEST";
            public static final String EXCEPTION_SOCKET_FAIL = "EXCEPTION_SOCKET_FAIL";
            public static final String EXCEPTION_NO_RESPONS = "EXCEPTION_NO_RESPONS";
            public static final String EXCEPTION_INVALID_PARAM= "EXCEPTION_INVALID_PARAM";
            public static final String EXCEPTION_SECURITY = "EXCEPTION_SECURITY";
            public static final String EXCEPTION_SEQUENCE_NUM = "EXCEPTION_SEQUENCE_NUM";
            public static final String EXCEPTION_PEER_REJECT = "EXCEPTION_PEER_REJECT";
            public static final String EXCEPTION_NETWORK = "EXCEPTION_NETWORK";
            public static final String EXCEPTION_UNBIND = "EXCEPTION_UNBIND";
            public static final String EXCEPTION_GUEST_MODE = "EXCEPTION_GUEST_MODE";
            public static final int APP_CMD_FAILURE = -1;
        }
    }

    public static class HandleMessage {
        /**
         * Handler message codes; getMessageName maps each of the seven to the HandleMessageString
         * of the same name.
         */
        public static final int INITIALIZE             = 17400;
        public static final int LISTEN_CONNECT         = 17401;
        public static final int SEND_DATA_OVER_SOCKET  = 17402;
        public static final int RECEIVE_DATA_OVER_SOCKET = 17403;
        public static final int FINISH_SENDING         = 17404;
        public static final int CLOSE                  = 17405;
        public static final int CONNECT                = 17406;
    }

    public static class HandleMessageString {
        /**
         * Each value spells its own field name.
         */
        public static final String INITIALIZE             = "INITIALIZE";
        public static final String LISTEN_CONNECT         = "LISTEN_CONNECT";
        public static final String SEND_DATA_OVER_SOCKET  = "SEND_DATA_OVER_SOCKET";
        public static final String RECEIVE_DATA_OVER_SOCKET = "RECEIVE_DATA_OVER_SOCKET";
        public static final String FINISH_SENDING         = "FINISH_SENDING";
        public static final String CLOSE                  = "CLOSE";
        public static final String CONNECT                = "CONNECT";
    }
}
