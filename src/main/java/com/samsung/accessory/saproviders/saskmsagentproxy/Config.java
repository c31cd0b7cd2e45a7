/*
 * Holds the proxy's shared constants (channel id, broadcast action and intent keys, timeouts, push
 * request values, command numbers and eight-character result codes grouped by prefix) and the
 * helpers that turn a result code into a reply string. makeResult is the entry point. For an
 * eight-character code it calls getResultMsg, which looks the code up in the resultcode.properties
 * asset to get a string resource name, and getStringResource then resolves that name to text. Each
 * failure along this path yields an empty message, so callers still get the bare code back.
 */
package com.samsung.accessory.saproviders.saskmsagentproxy;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Properties;

public class Config {

    // debug
    public static final boolean _DEBUG_MODE = false;
    public static final String APPLICATION_TAG = "SKMSAgentProxy";

    public static final int SKMSA_SAP_CHANNEL_ID = 991;
    public static final String BROADCAST_ACTION = "com.skms.android.agent.action.UPDATE_PROGRESS_STATE";
    public static final String SKMSA_KEY_PROGRESS = "ProgressState";
    public static final String SKMSA_KEY_SERVICE_ID = "ServiceId";
    public static final String SKMSA_KEY_FUNCTION_CALL_ID = "FcId";
    public static final String SKMSA_KEY_RESULT_CODE = "ReturnCode";
    public static final String SKMSA_KEY_TOTAL_MEMORY = "MemoryInfo";
    public static final String SKMSA_KEY_HOST_ADDR = "hostAddr";
    public static final String SKMSA_KEY_PHONEINFO = "phoneInfo";
    public static final String SKMSA_KEY_AUTH_TOKEN = "authToken";

    public static final long AGENT_TIME_OUT_MS = 10 * 1000; // 10 seconds
    /**
     * This is the number of nanoseconds in a millisecond, so dividing a nanosecond span by it
     * gives milliseconds: 2,500,000 ns / TIME_NS_IN_MS = 2 in integer division.
     */
    public static final long TIME_NS_IN_MS = 1000 * 1000; // 1,000,000 nanosec.

    // push notification
    public static final String SKMSA_KEY_REQ = "pushReq";
    public static final String PUSH_REQ_NO = "false";
    public static final String PUSH_REQ_SPP = "true_spp";
    public static final String PUSH_REQ_GCM = "true_gcm";

    // commands
    public static final int CMD_SET_JOB_EXECUTOR = 101;
    public static final int CMD_GET_SE_STATUS = 102;
    public static final int CMD_GET_CPLC = 103;
    public static final int CMD_GET_MEMORY = 104;
    public static final int CMD_CHECK_ELIGIBILITY = 105;

    /**
     * This is a second command range starting at 500. The validator checks only for a zero
     * command, and for a missing FcId on CMD_SET_JOB_EXECUTOR, so these commands pass its checks.
     */
    public static final int CMD_GET_PHONEINFO = 500;
    public static final int CMD_SET_ADDRESS = 501;
    public static final int CMD_KEY_ROTATION = 502;

    // successful result
    public static final String RESULT_CODE_DONE = "00000001";
    /**
     * Each result code declared here is exactly eight characters, which makeResult requires before
     * it appends a message; a code of any other length is returned unchanged.
     */
    public static final String RESULT_CODE_DONE_NFC_OFF_TIMEOUT = "00000002";
    public static final String RESULT_CODE_RETRY = "00000009";
    public static final String RESULT_CODE_CAPDU_EXISTS = "00000000";

    // SE PROPERTY ERROR 10000xxx
    public static final String RESULT_CODE_ERROR_UNKNOWN = "10000000";
    public static final String RESULT_CODE_ERROR_NOT_IMPLEMENTED = "10000001";
    public static final String RESULT_CODE_ERROR_APDU_NOT_AVAILABLE = "10000002";
    public static final String RESULT_CODE_ERROR_ATR_NULL = "10000003";
    public static final String RESULT_CODE_ERROR_CPLC_NULL = "10000004";
    public static final String RESULT_CODE_ERROR_SEID_NULL = "10000005";

    // HTTP ERROR 1010xxxx
    public static final String RESULT_CODE_ERROR_NETWORK_NOT_AVAILABLE = "10100000";
    public static final String RESULT_CODE_ERROR_BIND_EXCEPTION = "10100001";
    public static final String RESULT_CODE_ERROR_CONNECT_EXCEPTION ="10100002";
    public static final String RESULT_CODE_ERROR_HTTP_RETRY_EXCEPTION ="10100003";
    public static final String RESULT_CODE_ERROR_MALFORMED_URL_EXCEPTION ="10100004";
    public static final String RESULT_CODE_ERROR_NO_ROUTE_TO_HOST_EXCEPTION ="10100005";
    public static final String RESULT_CODE_ERROR_PORT_UNREACHABLE_EXCEPTION ="10100006";
    public static final String RESULT_CODE_ERROR_PROTOCOL_EXCEPTION ="10100007";
    public static final String RESULT_CODE_ERROR_SOCKET_EXCEPTION ="10100008";
    public static final String RESULT_CODE_ERROR_SOCKET_TIMEOUT_EXCEPTION ="10100009";
    public static final String RESULT_CODE_ERROR_UNKNOWN_HOST_EXCEPTION ="10100010";
    public static final String RESULT_CODE_ERROR_UNKNOWN_SERVICE_EXCEPTION ="10100011";
    public static final String RESULT_CODE_ERROR_URI_SYNTAX_EXCEPTION ="10100012";
    public static final String RESULT_CODE_ERROR_UNSUPPORTED_ENCODING_EXCEPTION ="10100013";
    public static final String RESULT_CODE_ERROR_CLIENT_PROTOCOL_EXCEPTION ="10100014";
    public static final String RESULT_CODE_ERROR_IO_EXCEPTION ="10100015";
    public static final String RESULT_CODE_ERROR_PARSE_EXCEPTION ="10100016";
    public static final String RESULT_CODE_ERROR_ILLEGAL_STATE_EXCEPTION ="10100017";
    public static final String RESULT_CODE_ERROR_CONNECT_TIMEOUT_EXCEPTION ="10100018";
    public static final String RESULT_CODE_ERROR_NO_RESPONSE ="10100019";
    public static final String RESULT_CODE_ERROR_NEEDS_WALLET_TO_RETRY ="10100020";

    // SSL ERROR 1020xxxx
    public static final String RESULT_CODE_ERROR_SSL_EXCEPTION = "10200000";
    public static final String RESULT_CODE_ERROR_KEY_MANAGEMENT_EXCEPTION = "10200001";
    public static final String RESULT_CODE_ERROR_UNRECOVERABLE_KEY_EXCEPTION = "10200002";
    public static final String RESULT_CODE_ERROR_NO_SUCH_ALGORITHM_EXCEPTION = "10200003";
    public static final String RESULT_CODE_ERROR_KEY_STORE_EXCEPTION = "10200004";
    public static final String RESULT_CODE_ERROR_CERTIFICATE_EXCEPTION = "10200005";

    // SE PROCESS ERROR 1030xxxx
    public static final String RESULT_CODE_ERROR_SKMSDATA_NULL = "10300000";
    public static final String RESULT_CODE_ERROR_SKMSDATA_CMD_NULL ="10300005";
    public static final String RESULT_CODE_ERROR_SKMSDATA_INVALID = "10300004";
    public static final String RESULT_CODE_ERROR_SKMSDATA_SEID_NULL = "10300006";
    public static final String RESULT_CODE_ERROR_SKMSDATA_CPLC_NULL = "10300007";
    public static final String RESULT_CODE_ERROR_SKMSDATA_SERVICEID_NULL = "10300008";
    public static final String RESULT_CODE_ERROR_SKMSDATA_SEID_LENGTH = "10300009";
    public static final String RESULT_CODE_ERROR_SKMSDATA_CPLC_LENGTH = "10300010";
    public static final String RESULT_CODE_ERROR_SKMSDATA_SERVICEID_LENGTH = "10300011";
    public static final String RESULT_CODE_ERROR_SKMSDATA_CPLC_DIFF = "10300012";
    public static final String RESULT_CODE_ERROR_SKMSDATA_FCID_NULL = "10300013";

    // PROCESS ERROR 1040xxxx
    public static final String RESULT_CODE_ERROR_SE_NOT_HANDLED = "10400004";
    public static final String RESULT_CODE_ERROR_SE_NOT_CLOSE = "10400005";
    public static final String RESULT_CODE_ERROR_NFCEE_ADMIN = "10400006";
    public static final String RESULT_CODE_ERROR_WRITE_SECURE_SETTINGS = "10400007";
    public static final String RESULT_CODE_ERROR_NFC_ON_TIME_OUT = "10400008";
    public static final String RESULT_CODE_SE_OPENED = "10400001";
    public static final String RESULT_CODE_SE_CLOSED = "10400002";

    // RUNNING ERROR 1050xxxx
    public static final String RESULT_CODE_ERROR_DEVICE_MODEL = "10500001";
    public static final String RESULT_CODE_ERROR_DEVICE_SALES_CODE = "10500002";
    public static final String RESULT_CODE_ERROR_DEVICE_MCCMNC = "10500003";
    public static final String RESULT_CODE_ERROR_DEVICE_ROAMING = "10500004";
    public static final String RESULT_CODE_ERROR_DEVICE_SALES_CSC_CODE = "10500005";
    public static final String RESULT_CODE_ERROR_RUNNING_ELIGIBILITY = "10500006";

    // HOST ADDRESS STATE
    public static final String RESULT_CODE_HOST_ADDRESS_DONE = "10600001";
    public static final String RESULT_CODE_HOST_ADDRESS_ERROR = "10600002";

    // SERVER ERROR 9020xxxx
    public static final String RESULT_CODE_SERVER_ERROR_UNEXPECTED_EXCEPTION = "90202001";
    public static final String RESULT_CODE_SERVER_ERROR_TIME_OUT_OR_THE_SAME_OTA_AGENT_REQUEST_ALREADY_IN_PROCESS = "90202002";
    public static final String RESULT_CODE_SERVER_ERROR_UNKNOWN_CLIENTUUID = "90202003";
    public static final String RESULT_CODE_SERVER_ERROR_SEID_DISCREPANT = "90202004";
    public static final String RESULT_CODE_SERVER_ERROR_EMPTY_RAPDU = "90202005";
    public static final String RESULT_CODE_SERVER_ERROR_RAPDU_FAIL = "90202006";
    public static final String RESULT_CODE_SERVER_ERROR_MQ_TIME_OUT = "90202007";
    public static final String RESULT_CODE_SERVER_ERROR_MISSMATCH_AGENT_VERSION = "90202008";
    public static final String RESULT_CODE_SERVER_ERROR_AUTHENTICATING_SESSIONKEY_FAIL = "90202009";
    public static final String RESULT_CODE_SERVER_ERROR_NEED_START_OVER = "90202010";
    public static final String RESULT_CODE_SERVER_ERROR_NOT_GET_CPLC = "90202011";
    public static final String RESULT_CODE_SERVER_ERROR_NOT_DELETED_APPLET = "90202012";

    public static final boolean isDebug()
    {
        return _DEBUG_MODE;
    }

    /**
     * The bytes are treated as one unsigned big-endian number and formatted as uppercase hex,
     * zero-padded to two digits per byte, so leading zero bytes are kept: {0x00, 0x0A} uses "%04X"
     * on 10 and gives "000A".
     */
    public static String bytesToHex(byte[] in) {

        return String.format("%0" + (in.length * 2) + "X",
                new BigInteger(1, in));

    }

    /**
     * A result code is mapped to "_" plus localized text through two lookups: the code is a key in
     * resultcode.properties whose value is a string resource name. A missing or empty entry, an
     * unreadable asset or any other exception gives an empty string. The properties asset is
     * opened and parsed again on each call.
     */
    public static String getResultMsg(Context context, String resultCode) {

        String resultMsg = "";
        Properties resultProp = new Properties();
        InputStream stream = null;
        try {
            stream = context.getAssets().open("resultcode.properties");
            resultProp.load(stream);
            String stringID = resultProp.getProperty(resultCode);
            // This output appears only when isDebug is true and AgentLog.d's own eng-build and
            // level check also passes.
            if (isDebug())
            {
                AgentLog.d("getResultMsg stringID : " + stringID);
            }

            if (stringID == null || stringID.equals("")) {
                resultMsg = "";
            } else {
                // The leading underscore separates the text from the code when makeResult joins
                // them, as in "10300005_text". If the name does not resolve, getStringResource
                // returns "" and the result is a lone "_".
                resultMsg = "_" + Config.getStringResource(context, stringID);
            }
        } catch (IOException e) {
            e.printStackTrace();
            resultMsg = "";
        } catch (Exception e) {
            e.printStackTrace();
            resultMsg = "";
        }

        // The close runs outside the try, so it happens after both success and failure. An error
        // on close is ignored because the message is already decided.
        if (stream != null)
        {
            try
            {
                stream.close();
            } catch (IOException e)
            {
            }
        }

        return resultMsg;

    }

    /**
     * Only codes of exactly eight characters get a message appended, so "10300005" becomes itself
     * followed by getResultMsg's "_text" or by nothing, while a code of any other length is
     * returned as given. resultCode must not be null, since its length is read first.
     */
    public static String makeResult(Context context, String resultCode) {

        String result = resultCode;

        if (resultCode.length() == 8) {
            result = resultCode + Config.getResultMsg(context, resultCode);
        }

        if (isDebug())
        {
            AgentLog.d("result : " + result);
        }
        return result;
    }

    /**
     * getIdentifier returns 0 for an unknown name, and getString(0) then throws
     * Resources.NotFoundException, which the catch turns into an empty string. Any other lookup
     * failure also ends as an empty string.
     */
    public static String getStringResource(Context context, String resultCodeName){
        String resultCode = "";
        try {
            int rsid = context.getResources().getIdentifier(
                    resultCodeName, "string", context.getPackageName());
            resultCode = context.getResources().getString(rsid);

        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "";
        }
        return resultCode;

    }

}
