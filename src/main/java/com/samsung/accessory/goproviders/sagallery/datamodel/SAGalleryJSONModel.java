/*
 * Shared string constants for the JSON messages exchanged during gallery and camera transfers.
 * Message ids and field keys used by the message classes are defined here, together with the
 * JsonSerializable interface that those classes implement.
 */
package com.samsung.accessory.goproviders.sagallery.datamodel;

import org.json.JSONException;

/**
 * This class has message ids and keys in order for easy JSON transmit/receive.
 */
public class SAGalleryJSONModel {
    /**
     * Every command request and response stores its command string under the JSON key "key".
     */
    public static final String KEY_COMMAND = "key";
    /**
     * Each message's toJSON writes its id under "msgId", and each fromJSON that parses reads it
     * back from there.
     */
    public static final String MSG_ID = "msgId";

    /**
     * These ids are fixed as the msgId of GalleryTransferCmdReqMsg and GalleryTransferCmdResMsg.
     */
    public static final String MSG_GALLERYTRANSFER_CMD_REQ = "gallerytransfer-cmd-req";
    public static final String MSG_GALLERYTRANSFER_CMD_RES = "gallerytransfer-cmd-res";

    /**
     * A command value carried in the "key" field, not a message id.
     */
    public static final String CMD_OPEN_DIALOG_SEND_MEDIA = "open-dialog-send-media";
    /*
     * SAGallery messages
     */
    public static final String SAGALLEY_SEND_START_IND = "gallerytransfer-send-start-ind";
    public static final String SAGALLEY_SEND_STOP_IND = "gallerytransfer-send-stop-ind";
    public static final String SAGALLEY_SEND_FACE_DATA = "gallerytransfer-send-face-data";

    public static final String SAGALLEY_AUTO_SEND_RQST = "gallerytransfer-send-req";
    public static final String SAGALLEY_AUTO_SEND_CANCEL_RQST = "gallerytransfer-cancel-req";

    /**
     * The start-request id is the default for TransferAutoStartReqMsg; the other ids here are
     * plain constants supplied by callers.
     */
    public static final String SAGALLEY_AUTO_START_RQST = "gallerytransfer-start-req";
    public static final String SAGALLEY_AUTO_START_RESP = "gallerytransfer-start-rsp";
    public static final String SAGALLEY_AUTO_START_IND = "gallerytransfer-start-ind";
    public static final String SAGALLEY_AUTO_END_IND = "gallerytransfer-end-ind";
    public static final String SAGALLEY_AUTO_END_RSP = "gallerytransfer-end-rsp";

    public static final String SAGALLEY_MANUAL_START_IND = "gallerytransfer-manual-start-ind";
    public static final String SAGALLEY_MANUAL_START_RSP = "gallerytransfer-manual-start-rsp";
    public static final String SAGALLEY_MANUAL_END_IND = "gallerytransfer-manual-end-ind";
    public static final String SAGALLEY_MANUAL_END_RSP = "gallerytransfer-manual-end-rsp";

    public static final String SAGALLEY_GEAR_MANUAL_START_IND = "gallerytransfer-gear-manual-start-ind";
    public static final String SAGALLEY_GEAR_MANUAL_START_RSP = "gallerytransfer-gear-manual-start-rsp";


    /*
     * SACamera messages
     */
    public static final String SACAMERA_TRANSFER_CNT = "sacamera-transfer-cnt";
    public static final String SACAMERA_TRANSFER_CNT_ACK = "sacamera-transfer-cnt-ack";
    public static final String SACAMERA_TRANSFER_DONE = "sacamera-transfer-done";
    public static final String SACAMERA_START_REQUEST = "sacamera-start-req";

    /*
     * JSON functionality interface for easy message encoding/decoding
     */
    public interface JsonSerializable {
        /**
         * The return type is Object, but every implementation in the message classes returns a
         * JSONObject.
         */
        public Object toJSON() throws JSONException;
        /**
         * The implementations that parse cast their argument to JSONObject, so passing any other
         * type throws ClassCastException.
         */
        public void fromJSON(Object json) throws JSONException;
    }

}
