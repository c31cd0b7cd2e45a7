/*
 * Message-type strings for the voice memo exchange, and a base class that reads and writes the
 * message id under the "msgId" key. Subclasses elsewhere presumably extend toJSON and fromJSON;
 * only the id handling is shown.
 */
package com.samsung.accessory.goproviders.savoicerecorder;

import org.json.JSONException;
import org.json.JSONObject;

public class SAVoiceRecorderJSONModel {
    public static final String VOICEMEMO_VERSION_CHECK_RQST = "voicememo-version-check-req";
    public static final String VOICEMEMO_TRANSFERCNT_RESP = "voicememo-autotransfer_cnt-rsp";
    public static final String VOICEMEMO_TRANSFERFILESIZE_RESP = "voicememo-autotransfer_filesize-rsp";
    public static final String VOICEMEMO_TRANSFERFILESIZE_RQST = "voicememo-autotransfer_filesize-req";
    public static final String VOICEMEMO_TRANSFEROK_RQST = "voicememo-autotransfer_ok-req";
    public static final String VOICEMEMO_TRANSFERNOW_RQST = "voicememo-transfernow-req";
    public static final String VOICEMEMO_EMERGENCY_RQST = "voicememo-emergency-req";
    public static final String VOICEMEMO_EMERGENCY_RESP = "voicememo-emergency-rsp";
    public static final String VOICEMEMO_CANCELTRANSFER_RQST = "voicememo-cancel_transfer-req";
    public static final String VOICEMEMO_AUTOTRANSFER_RQST = "voicememo-autotransfer-req";
    public static final String VOICEMEMO_AUTOTRANSFER_RESP = "voicememo-autotransfer-rsp";
    public static final String VOICEMEMO_SERVICE_STOP_RQST_RESP = "voicememo-service-stop-req-rsp";
    public static final String VOICEMEMO_SEND_CONVERT_DATA_REQUEST = "voicememo-send_convert_data-request";
    public static final String VOICEMEMO_TRANSFER_NO_FILES = "voicememo-transfer_no_files-res";
    public static final String MSG_ID = "msgId";

    /**
     * Serializes and restores only mMessageId. The default value is written as is when no id was
     * assigned before toJSON.
     */
    public static class JsonSerializable {
        public String mMessageId = "";

        /**
         * Returns a new JSONObject, typed as Object, that holds only the msgId entry.
         */
        public Object toJSON() throws JSONException {
            JSONObject object = new JSONObject();
            object.put(MSG_ID, mMessageId);
            return object;
        }

        /**
         * Expects a JSONObject; any other type fails with ClassCastException. getString throws
         * JSONException when msgId is absent, leaving mMessageId unchanged. The same object passed
         * in is returned.
         */
        public Object fromJSON(Object object) throws JSONException {
            JSONObject jsonObject = (JSONObject) object;
            mMessageId = jsonObject.getString(MSG_ID);
            return object;
        }
    }

}
