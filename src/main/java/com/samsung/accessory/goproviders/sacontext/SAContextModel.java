/*
 * Defines the JSON messages exchanged with a peer for motion registration, motion events,
 * application launch and web search. Each message class implements JsonSerializable: fromJSON
 * parses a JSON string into fields, and toJSON builds a JSONObject from those fields, keyed by
 * MSG_ID plus keys specific to the class. The nested constant classes supply the accepted string
 * values and lower-case incoming text with Locale.US before it is stored or compared. Optional
 * fields are written only when set. Parsing fills only the fields whose keys are present, so a
 * reused instance keeps earlier values for keys that are absent.
 */
package com.samsung.accessory.goproviders.sacontext;

import android.util.Log;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAContextModel {

    /**
     * Key under which every message in this model stores its message identifier.
     */
    public static final String MSG_ID = "msgId";

    /**
     * Contract for messages: the implementations here cast the fromJSON argument to String, so it
     * must hold JSON object text, and toJSON returns a JSONObject.
     */
    public static interface JsonSerializable {
        public void fromJSON(Object object) throws JSONException;

        public Object toJSON() throws JSONException;
    }

    public static interface ResponseCallbackListner {
        public void onResponse(String peerId, String msg);
    }

    /**
     * Plain holder pairing a peer id with a message text and a profile message id and code; the
     * fields are public and no value is checked.
     */
    public static class MessageStruct {

        public String mPeerId;
        public String mMsg;
        public String mPfMsg;
        public String mCode;

        public MessageStruct(String peerid, String msg, String pfMsgID,
                String pfCode) {
            mPeerId = peerid;
            mMsg = msg;
            mPfMsg = pfMsgID;
            mCode = pfCode;
        }

        public MessageStruct() {
        }
    }

    public static class ProfileMessage {
        /**
         * Compares exactly against the two motion request ids and is case sensitive, so normalize
         * the id with getMessage first.
         */
        public static boolean isMotionReqType(String messageId) {
            return CONTEXT_REGISTERMOTION_REQ.equals(messageId) || CONTEXT_UNREGISTERMOTION_REQ.equals(messageId);
        }

        /**
         * Upper-casing and then lower-casing with Locale.US gives the lower-case form whatever the
         * device locale, e.g. "Context-MotionEvent-IND" becomes "context-motionevent-ind"; null
         * passes through as null.
         */
        public static String getMessage(String value) {
            return value != null ? value.toUpperCase(Locale.US).toLowerCase(Locale.US) : null;
        }

        public static final String CONTEXT_REGISTERMOTION_REQ = "context-registermotion-req";
        public static final String CONTEXT_UNREGISTERMOTION_REQ = "context-unregistermotion-req";
        public static final String CONTEXT_REGISTERMOTION_RSP = "context_registermotion-rsp";
        public static final String CONTEXT_UNREGISTERMOTION_RSP = "context_unregistermotion-rsp";
        public static final String CONTEXT_LAUNCHAPPLICATION_REQ = "context-launchapplication-req";
        public static final String CONTEXT_LAUNCHAPPLICATION_RSP = "context-launchapplication-rsp";
        public static final String CONTEXT_MOTIONEVENT_IND = "context-motionevent-ind";
        public static final String CONTEXT_WEB_SEARCH_REQ = "context-websearch-req";
        public static final String CONTEXT_WEB_SEARCH_RSP = "context-websearch-rsp";
        public static final String UNKNOWN = "unknown";
    }

    public static class ProfileRspCode {
        /**
         * Same normalization as getMessage, applied to the result and reason strings parsed by
         * ResponseMessage.
         */
        public static String getCode(String value) {
            return value != null ? value.toUpperCase(Locale.US).toLowerCase(Locale.US) : null;
        }

        public static final String SUCCESS = "success";
        public static final String FAILURE = "failure";
        public static final String NONE = "none";
        public static final String ERROR_ILLEGAL_MESSAGE = "error-illegal-message";
        public static final String ERROR_IN_JSON = "error-in-json";
        public static final String ERROR_NO_MATCHING = "error-no-matching";
        public static final String ERROR_UNKNOWN = "error-unknown";
    }

    /**
     * Response to a request: the constructor fixes the message id, and the code given to setCode
     * decides whether toJSON reports success or failure.
     */
    public static final class ResponseMessage implements JsonSerializable {
        private String mMsgId;

        private String mCode;

        /**
         * Filled only by fromJSON; toJSON ignores this field and derives the result from mCode.
         */
        protected String mResult;

        public static final String RESULT = "result";
        public static final String REASON = "reason";

        public ResponseMessage(String pfMsg) {
            mMsgId = pfMsg;
        }

        public void setCode(String code) {
            mCode = code;
        }

        // implement JsonSerializable interface
        @Override
        public void fromJSON(Object object) throws JSONException {
            // A missing msgId key makes getString throw JSONException, which propagates to the
            // caller; an IllegalArgumentException instead sets the id to "unknown".
            JSONObject json = new JSONObject((String) object);
            try {
                mMsgId = ProfileMessage.getMessage(json.getString(SAContextModel.MSG_ID));
            } catch (IllegalArgumentException e) {
                mMsgId = ProfileMessage.UNKNOWN;
            }
            // result and reason are optional; when a key is absent, the matching field keeps its
            // prior value.
            if (json.has(RESULT)) {
                try {
                    mResult = ProfileRspCode.getCode(json.getString(RESULT));
                } catch (IllegalArgumentException e) {
                    mResult = ProfileRspCode.ERROR_UNKNOWN;
                }
            }
            if (json.has(REASON)) {
                try {
                    mCode = ProfileRspCode.getCode(json.getString(REASON));
                } catch (IllegalArgumentException e) {
                    mCode = ProfileRspCode.ERROR_UNKNOWN;
                }
            }
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject rspMsgJSON = new JSONObject();
            rspMsgJSON.put(SAContextModel.MSG_ID, mMsgId);
            // Any code other than exactly "success", including null, gives result "failure" with
            // the code as reason; e.g. code "error-in-json" produces result "failure", reason
            // "error-in-json". With a null code the reason key is left out, because org.json
            // removes a key that is put with null.
            if (!ProfileRspCode.SUCCESS.equals(mCode)) {
                rspMsgJSON.put(RESULT, ProfileRspCode.FAILURE);
                rspMsgJSON.put(REASON, mCode);
            } else {
                // On success the reason is always the literal "none".
                rspMsgJSON.put(RESULT, ProfileRspCode.SUCCESS);
                rspMsgJSON.put(REASON, ProfileRspCode.NONE);
            }
            return rspMsgJSON;
        }
    }

    public static class LaunchFlags {
        /**
         * Same lower-case normalization as getMessage, applied to each launch flag that AppInfo
         * parses.
         */
        public static String getFlag(String value) {
            return value != null ? value.toUpperCase(Locale.US).toLowerCase(Locale.US) : null;
        }

        public static final String FLAG_LAUNCH_WHEN_SCREEN_OFF = "flag-launch-when-screen-off";

        public static final String FLAG_LAUNCH_WHEN_LOCKED = "flag-launch-when-locked";

        public static final String FLAG_LAUNCH_WHEN_SCREEN_ON = "flag-launch-when-screen-on";
    }

    public static class Applications {
        public static String getName(String value) {
            return value != null ? value.toUpperCase(Locale.US).toLowerCase(Locale.US) : null;
        }

        public static final String SMS = "sms";
        public static final String MMS = "mms";
        public static final String PHONE = "phone";
        public static final String EMAIL = "email";
        public static final String CONTACTS = "contacts";
        public static final String WAP_PUSH = "wap-push";
        public static final String CB_MSG = "cb-msg";
        public static final String CALENDAR = "calendar";
        public static final String WALLET = "wallet";
        public static final String SVOICE = "svoice";
        public static final String FACEBOOK = "facebook";
        public static final String MOBILEMYSINGLE = "mobilemysingle";
        public static final String ACCUWEATHER = "accuweather";
        public static final String DIRECTDISPLAYMESSAGE = "directdisplaymessage";
        public static final String CMAS = "cmas";

        public static final String UNKNOWN = "unknown";
    }

    public static class RequestType {
        public static String getType(String value) {
            // Underscores become hyphens before lower-casing, so "DETAIL_VIEW_EVENT" maps to
            // "detail-view-event", which matches the constants below.
            return value != null ?
                value.replace('_', '-').toUpperCase(Locale.US).toLowerCase(Locale.US)
                : null;
        }

        public static final String FAVORITES = "favorites";
        public static final String HISTORY = "history";
        public static final String DETAIL_VIEW = "detail-view";
        public static final String DETAIL_VIEW_EVENT = "detail-view-event";
        public static final String DETAIL_VIEW_TASK = "detail-view-task";

        public static final String UNKNOWN = "unknown";
    }

    /**
     * Message naming a motion event, with an optional type, an optional timeout and an optional
     * list of events to filter on.
     */
    public static class EventFilter implements JsonSerializable {
        private static final String TAG = "EventtFilter";
        protected String msgId;
        protected String mEvent;
        protected String mType;

        /**
         * -1 means no timeout: toJSON omits the key while the value is -1, so a received timeout
         * of -1 is not written back either.
         */
        protected int mTimeout = -1;
        /**
         * Plain-string copy of mEventArray, filled by fromJSON; it stays null when the message had
         * no eventFilter.
         */
        protected String mEvents[];
        private JSONArray mEventArray = null;

        public String[] getEvents() {
            return mEvents;
        }

        public int getTimeout() {
            return mTimeout;
        }

        public String getType() {
            return mType;
        }

        private static final String EVENT = "event";
        private static final String EVENT_FILTER = "eventFilter";
        private static final String TYPE = "type";
        private static final String TIMEOUT = "timeout";

        @Override
        public Object toJSON() throws JSONException {
            JSONObject reqMsgJSON = new JSONObject();
            // msgId is put without a null check, so with a null id org.json leaves the key out.
            reqMsgJSON.put(MSG_ID, msgId);
            if (mEvent != null) {
                 reqMsgJSON.put(EVENT, mEvent);
            }

            if (mType != null) {
                reqMsgJSON.put(TYPE, mType);
            }

            if (mTimeout != -1) {
                reqMsgJSON.put(TIMEOUT, mTimeout);
            }
            if (mEventArray != null) {
                reqMsgJSON.put(EVENT_FILTER, mEventArray);
            }
            return reqMsgJSON;
        }

        @Override
        public void fromJSON(Object object) throws JSONException {

            // Only msgId is lower-cased; event and type are stored exactly as received.
            JSONObject json = new JSONObject((String) object);
            try {
                msgId = ProfileMessage
                        .getMessage(json.getString(MSG_ID));
            } catch (IllegalArgumentException e) {
                msgId = RequestType.UNKNOWN;
            }

            if (json.has(EVENT)) {
                mEvent = json.getString(EVENT);
            }
            if (json.has(TIMEOUT)) {
                mTimeout = json.getInt(TIMEOUT);
            }
            if (json.has(TYPE)) {
                mType = json.getString(TYPE);
            }
            // Without an eventFilter key the method returns here, so mEvents and mEventArray keep
            // their earlier values.
            if (json.has(EVENT_FILTER)) {
                mEventArray = json.getJSONArray(EVENT_FILTER);
                mEvents = new String[mEventArray.length()];
            } else {
                return;
            }

            // Each entry is copied by index and logged; e.g. eventFilter ["shake","tilt"] gives
            // mEvents of length 2 holding "shake" and "tilt".
            for (int j = 0; j < mEventArray.length(); j++) {
                mEvents[j] = mEventArray.getString(j);
                Log.d(TAG, "message has event-filter. mEvents = " + mEvents[j]);
            }
        }
    }

    /**
     * Web search message carrying an optional name and URL; getUrl exposes the parsed URL.
     */
    public static class WebSearchInfo implements JsonSerializable {
        protected String msgId;
        protected String mName;
        private String mUrl;

        public String getUrl() {
            return mUrl;
        }

        public static final String NAME = "name";
        public static final String URL = "url";

        @Override
        public Object toJSON() throws JSONException {
            JSONObject reqMsgJSON = new JSONObject();
            reqMsgJSON.put(MSG_ID, msgId);
            if (mName != null) {
                reqMsgJSON.put(NAME, mName);
            }
            if (mUrl != null) {
                reqMsgJSON.put(URL, mUrl);
            }
            return reqMsgJSON;

        }

        @Override
        public void fromJSON(Object object) throws JSONException {
            // Name and URL are stored unmodified; only msgId is lower-cased, and an
            // IllegalArgumentException falls back to "unknown".
            JSONObject json = new JSONObject((String) object);

            try {
                msgId = ProfileMessage
                        .getMessage(json.getString(MSG_ID));
            } catch (IllegalArgumentException e) {
                msgId = RequestType.UNKNOWN;
            }

            if (json.has(NAME)) {
                mName = json.getString(NAME);
            }
            if (json.has(URL)) {
                mUrl = json.getString(URL);
            }
        }

    }

    /**
     * Launch-application message: the app name, an optional type, a raw extra data array and
     * launch flags.
     */
    public static class AppInfo implements JsonSerializable {
        protected String msgId;
        protected String mName;
        private String mType;
        private JSONArray extraArray = null;
        private JSONArray flagArray = null;
        /**
         * Normalized flags derived from flagArray; null until fromJSON parses a flags key.
         */
        protected String mFlags[];

        public String getName() {
            return mName;
        }

        public String getType() {
            return mType;
        }

        public String[] getFlags() {
            return mFlags;
        }

        public JSONArray getExtraData() {
            return extraArray;
        }

        /**
         * hasExtra and hasType let callers check the optional parts before using getExtraData or
         * getType, which otherwise return null.
         */
        public boolean hasExtra() {
            return extraArray != null;
        }

        public boolean hasType() {
            return mType != null;
        }

        public static final String NAME = "name";
        public static final String TYPE = "type";
        public static final String EXTRA_DATA_ARRAY = "extraData";
        public static final String EXTRA_FLAGS = "flags";

        @Override
        public Object toJSON() throws JSONException {
            JSONObject reqMsgJSON = new JSONObject();
            reqMsgJSON.put(MSG_ID, msgId);
            if (mName != null) {
                reqMsgJSON.put(NAME, mName);
            }
            if (mType != null) {
                reqMsgJSON.put(TYPE, mType);
            }
            // Extra data and flags are written back as the raw JSON arrays, so the lower-casing
            // applied to mFlags does not reach the output.
            if (extraArray != null) {
                reqMsgJSON.put(EXTRA_DATA_ARRAY, extraArray);
            }
            if (flagArray != null) {
                reqMsgJSON.put(EXTRA_FLAGS, flagArray);
            }
            return reqMsgJSON;
        }

        @Override
        public void fromJSON(Object object) throws JSONException {

            JSONObject json = new JSONObject((String) object);

            try {
                msgId = ProfileMessage
                        .getMessage(json.getString(MSG_ID));
            } catch (IllegalArgumentException e) {
                msgId = RequestType.UNKNOWN;
            }
            if (json.has(NAME)) {
                mName = json.getString(NAME);
            }

            if (json.has(TYPE)) {
                // The type is normalized through RequestType.getType, e.g. "Detail_View" becomes
                // "detail-view", while the name is kept as sent.
                mType = RequestType.getType(json.getString(TYPE));
            }

            if (json.has(EXTRA_DATA_ARRAY)) {
                extraArray = json.getJSONArray(EXTRA_DATA_ARRAY);
            }

            // Without a flags key the method returns here, and mFlags keeps its earlier value.
            if (json.has(EXTRA_FLAGS)) {
                flagArray = json.getJSONArray(EXTRA_FLAGS);
                mFlags = new String[flagArray.length()];
            } else {
                return;
            }

            // Each flag is lower-cased to match the LaunchFlags constants, e.g.
            // "FLAG-LAUNCH-WHEN-LOCKED" becomes "flag-launch-when-locked".
            for (int j = 0; j < flagArray.length(); j++) {
                mFlags[j] = LaunchFlags.getFlag(flagArray.getString(j));
            }
        }
    }

}
