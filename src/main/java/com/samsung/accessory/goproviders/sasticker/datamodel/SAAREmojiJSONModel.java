/*
 * Collects the message id strings and JSON key names used by the sticker messages, plus the
 * interface each message type implements so it can be written to and read from JSON.
 */
package com.samsung.accessory.goproviders.sasticker.datamodel;

import org.json.JSONException;

public class SAAREmojiJSONModel {

    /* SA AR Emoji Sticker Provider MSG ID */
    public static final String SA_STICKER_NOTIFICATION_REQ = "sticker-request-noti-req";
    /**
     * Each constant is placed in a message's msgId field, and the request and response of one
     * exchange use separate strings, for example the sync-start request and the sync-start
     * response.
     */
    public static final String SA_STICKER_START_PROVIDER_SYNC = "sticker-start-provider-sync";
    public static final String SA_STICKER_PROVIDER_SYNC_REQ = "sticker-request-sync-req";
    public static final String SA_STICKER_SYNC_START_REQ = "sticker-sync-start-req";
    public static final String SA_STICKER_SYNC_START_RES = "sticker-sync-start-rsp";
    public static final String SA_STICKER_SEND_START_REQ = "sticker-send-start-req";
    public static final String SA_STICKER_SEND_START_RSP = "sticker-send-start-rsp";
    public static final String SA_STICKER_SEND_STOP_REQ = "sticker-send-stop-req";
    public static final String SA_STICKER_SEND_STOP_RSP = "sticker-send-stop-rsp";
    public static final String SA_STICKER_DISCONNECT_REQ = "sticker-send-disconnect-req";
    public static final String SA_STICKER_SEND_FACE_DATA = "sticker-send-face-data";
    public static final String SA_STICKER_SYNC_FEATURE_REQ = "sticker-sync-feature-req";
    public static final String SA_STICKER_SYNC_FEATURE_RES = "sticker-sync-feature-rsp";

    /* Key for JSON message */
    public static final String MSG_ID = "msgId";
    public static final String RESULT = "result";
    public static final String CATEGORY = "category";
    public static final String TYPE = "type";
    public static final String MODE = "mode";


    public interface JsonSerializable {
        /**
         * Takes Object, so each implementer casts to the JSON type it expects; a wrong type fails
         * with ClassCastException rather than JSONException.
         */
        void fromJSON(Object jObj) throws JSONException;

        Object toJSON() throws JSONException;
    }

}
