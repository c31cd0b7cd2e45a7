/*
 * Three SAModel implementations turn messaging transactions into org.json objects and back.
 * RespondMessageStatusModel is filled by one of its field constructors and sent out with toJSON.
 * SendMessageRequestModel and SendRetryMessageRequestModel are filled from a JSON string that
 * their constructor hands to fromJSON. Each toJSON starts with the model's getAction value under
 * KEY_ACTION. Constructors that parse only print a JSONException, so a string that fails to parse
 * leaves an object with default field values rather than raising an error.
 */
package com.samsung.accessory.saproviders.samessage.datamodel;

import android.text.TextUtils;

import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.sync.SASapNotificationCheckManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class defines predefined transaction data model.
 */
public class SAMessageTransactionDataModel {

    /**
     * <p>
     * Defines respond message status request data model.
     * </p>
     */
    public static class RespondMessageStatusModel implements SAModel {
        public static final String KEY_ID = "id";
        private static final String KEY_SEND_ID = "sendId";
        public static final String KEY_STATUS = "status";
        public static final String KEY_BODY_TEXT = "body";
        private static final String KEY_SIM_ID = "simId";
        public static final String KEY_ITEM_ID = "itemId";
        public static final String KEY_APPLICATION = "application";
        private static final String KEY_DATE_TIME = "dateTime";

        /**
         * MMS identifiers are written by toJSON only when non-empty, so SMS and chat responses
         * carry neither key.
         */
        private static final String KEY_MMS_TRANSACTION_ID = "tr_id";
        private static final String KEY_MMS_M_ID = "message_id";

        private static final String KEY_SESSION_ID = "sessionId";
        private static final String KEY_THREAD_ID = "threadId";
        private static final String KEY_IS_CHAT_AVAILABLE = "chatAvailable";
        private static final String APPLICATION_MSG_TYPE_CHAT = "chat";

        /**
         * Constructors that take no SIM id leave mSimId at 0, while fromJSON uses -1 when the key
         * is absent; the two sources differ.
         */
        private int mId;
        private long m_sendId;
        private int mStatus;
        private String mBody;
        private int mSimId;
        private long mItemId;
        private String mMsgType;
        private long mDateTime;
        private String mMessage_Id;
        private String mTransactionId;
        private long mThreadId;
        private String mSessionId;
        private boolean mIsChatAvailable;

        /**
         * MMS form: no body is set, so mBody stays null and toJSON drops the "body" key.
         */
        public RespondMessageStatusModel(int id, long iid, int status, String msgType,
                int simId, long time, String messageId, String transactionId) {
            mId = id;
            mItemId = iid;
            // System.nanoTime is a monotonic counter, not wall-clock time; the value stamped here
            // is what toJSON sends as sendId.
            m_sendId = System.nanoTime();
            mStatus = status;
            mMsgType = msgType;
            mSimId = simId;
            mDateTime = time;
            mMessage_Id = messageId;
            mTransactionId = transactionId;
        }

        /**
         * Same as the next constructor except that it leaves mSimId at 0.
         */
        public RespondMessageStatusModel(int id, int status, String body, long item_id, String app,
                long dateTime) {
            mId = id;
            m_sendId = System.nanoTime();
            mStatus = status;
            mBody = body;
            mItemId = item_id;
            mMsgType = app;
            mDateTime = dateTime;
        }

        public RespondMessageStatusModel(int id, int status, String body, long item_id, String app,
                long dateTime, int simid) {
            mId = id;
            m_sendId = System.nanoTime();
            mStatus = status;
            mBody = body;
            mItemId = item_id;
            mMsgType = app;
            mDateTime = dateTime;
            mSimId = simid;
        }

        /**
         * Chat form: dateTime is not set, and toJSON writes threadId, sessionId and chatAvailable
         * only when app equals "chat".
         */
        public RespondMessageStatusModel(int id, int status, String body, long item_id, String app,
                long threadId, String sessionId, boolean isChatAvailable) {
            mId = id;
            m_sendId = System.nanoTime();
            mStatus = status;
            mBody = body;
            mItemId = item_id;
            mMsgType = app;
            mThreadId = threadId;
            mSessionId = sessionId;
            mIsChatAvailable = isChatAvailable;
        }

        /**
         * Used for incoming data; on a JSONException every field keeps its Java default because
         * fromJSON assigns nothing until all its reads succeed.
         */
        public RespondMessageStatusModel(String jsonData) {
            try {
                fromJSON(jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public String getAction() {
            return ACTION_RESPOND_MESSAGE_STATUS;
        }

        @Override
        public org.json.JSONObject toJSON() throws JSONException {
            // The SIM id is written only when this check passes and the device is multi-SIM;
            // otherwise the key is left out even if mSimId is set.
            boolean isSupportMST = SASapNotificationCheckManager.getInstance().isSupport(
                    "Messaging/ProtocolVer", 2);
            JSONObject jsonData = new JSONObject();
            jsonData.put(KEY_ACTION, getAction());
            jsonData.put(KEY_ID, mId);
            jsonData.put(KEY_SEND_ID, m_sendId);
            jsonData.put(KEY_STATUS, mStatus);
            // Android's JSONObject.put removes the key when the value is null, so a null body or
            // application produces no key rather than a JSON null.
            jsonData.put(KEY_BODY_TEXT, mBody);
            jsonData.put(KEY_ITEM_ID, mItemId);
            jsonData.put(KEY_APPLICATION, mMsgType);
            // Putting the constant first keeps a null mMsgType safe; null or any non-"chat" type
            // takes the else branch and writes dateTime.
            if (APPLICATION_MSG_TYPE_CHAT.equals(mMsgType)) {
                jsonData.put(KEY_THREAD_ID, mThreadId);
                jsonData.put(KEY_SESSION_ID, mSessionId);
                jsonData.put(KEY_IS_CHAT_AVAILABLE, mIsChatAvailable);
            } else {
                jsonData.put(KEY_DATE_TIME, mDateTime);
            }
            if (SAAccessoryConfig.isMultiSimDevice() && isSupportMST) {
                jsonData.put(KEY_SIM_ID, mSimId);
            }
            if (!TextUtils.isEmpty(mMessage_Id)) {
                jsonData.put(KEY_MMS_M_ID, mMessage_Id);
            }
            if (!TextUtils.isEmpty(mTransactionId)) {
                jsonData.put(KEY_MMS_TRANSACTION_ID, mTransactionId);
            }
            return jsonData;
        }

        @Override
        public void fromJSON(String input) throws JSONException {
            // Only id, status, body, sendId and an optional simId are read; itemId, application,
            // dateTime and the chat fields keep their defaults.
            JSONObject jsonData = new JSONObject(input);
            int id = jsonData.getInt(RespondMessageStatusModel.KEY_ID);
            int status = jsonData.getInt(RespondMessageStatusModel.KEY_STATUS);
            String body = jsonData.getString(RespondMessageStatusModel.KEY_BODY_TEXT);
            long sendId = jsonData.getLong(RespondMessageStatusModel.KEY_SEND_ID);
            // Absent simId becomes -1; for example, {"id":3,"status":1,"body":"x","sendId":9}
            // gives mSimId -1.
            int simId = -1;
            if (jsonData.has(KEY_SIM_ID)) {
                simId = jsonData.getInt(KEY_SIM_ID);
            }

            mId = id;
            mStatus = status;
            mBody = body;
            m_sendId = sendId;
            mSimId = simId;
        }

        public int getId() {
            return mId;
        }

        public long getSendId() {
            return m_sendId;
        }

        public int getStatus() {
            return mStatus;
        }

        public long getItemId() {
            return mItemId;
        }

        public String getMsgType() {
            return mMsgType;
        }
    };

    /**
     * <p>
     * Defines send message request data model.
     * </p>
     */
    public static class SendMessageRequestModel implements SAModel {

        /**
         * Log tag for the SIM-slot and optional-key messages in fromJSON.
         */
        private final static String TAG = "GM/SendMessageRequestModel";

        private final static String KEY_RECIPIENTS = "recipients";
        private final static String KEY_BODY_TEXT = "body";
        private final static String SEND_ID = "sendId";
        private final static String MSG_ID = "msgid";
        private final static String SIM_ID = "simId";
        private final static String KEY_CORRELATION_TAG = "correlationTag";
        private final static String KEY_SESSION_ID = "sessionId";
        private final static String KEY_THREAD_ID = "threadId";
        private final static String KEY_OBJECT_ID = "objectId";
        private final static String KEY_CREATOR = "creator";

        private String mRecipient;
        private String mBody;
        private long mSendId;
        private int mMsgId;
        private int mSimId;
        private String mSessionId;
        private long mThreadId;
        private String mCorrelationTag;
        private String mObjectId;
        private String mCreator;

        public SendMessageRequestModel(String jsonData) {
            try {
                fromJSON(jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public String getAction() {
            return ACTION_SEND_MESSAGE;
        }

        /**
         * Writes recipients, body, msgid, sendId and the SIM id when allowed; thread, session,
         * correlation, object and creator values are not written.
         */
        @Override
        public org.json.JSONObject toJSON() throws JSONException {
            boolean isSupportMST = SASapNotificationCheckManager.getInstance().isSupport(
                    "Messaging/ProtocolVer", 2);
            JSONObject jsonData = new JSONObject();
            jsonData.put(KEY_ACTION, getAction());
            jsonData.put(KEY_RECIPIENTS, mRecipient);
            jsonData.put(KEY_BODY_TEXT, mBody);
            jsonData.put(MSG_ID, mMsgId);
            jsonData.put(SEND_ID, mSendId);
            if (SAAccessoryConfig.isMultiSimDevice() && isSupportMST) {
                jsonData.put(SIM_ID, mSimId);
            }
            return jsonData;
        }

        @Override
        public void fromJSON(String input) throws JSONException {
            JSONObject jsonData = new JSONObject(input);
            // recipients and body are required; a missing one throws before any field is set.
            String recipient = jsonData.getString(SendMessageRequestModel.KEY_RECIPIENTS);
            String body = jsonData.getString(SendMessageRequestModel.KEY_BODY_TEXT);
            // msgid and sendId are optional and default to 0 when absent.
            int msgId = 0;
            long sendId = 0;
            if (jsonData.has(MSG_ID)) {
                msgId = jsonData.getInt(MSG_ID);
            }
            if (jsonData.has(SEND_ID)) {
                sendId = jsonData.getLong(SEND_ID);
            }
            // if device does not support MST, set default SIM ID to -1
            int simId = -1;
            // A requested SIM id is kept only on a multi-SIM device, when it is 0 or 1 and that
            // slot is inserted. For example, a request for 1 with slot 1 empty logs and leaves -1,
            // and 2 always gives -1.
            if (jsonData.has(SIM_ID)) {
                int requestedSimId = jsonData.getInt(SIM_ID);
                if (SAAccessoryConfig.isMultiSimDevice()) {
                    if (requestedSimId == 0 || requestedSimId == 1) {
                        if (!SAAccessoryConfig.isSimSlotInserted(requestedSimId)) {
                            // If requested SIM slot is not inserted,
                            // Default selection operation will be done.
                            Log.d(TAG, "simId = " + requestedSimId + " is not inserted");
                        } else {
                            simId = requestedSimId;
                        }
                    }
                }
            }
            mRecipient = recipient;
            mBody = body;
            mSendId = sendId;
            mMsgId = msgId;
            mSimId = simId;

            // Absent threadId gives -1 and absent sessionId gives null; setThreadId and
            // setSessionId can replace these after parsing.
            mThreadId = jsonData.optLong(KEY_THREAD_ID, -1);
            mSessionId = jsonData.optString(KEY_SESSION_ID, null);

            // Each optional key is read only when present, so the field stays null otherwise, and
            // its presence is logged.
            if (jsonData.has(KEY_CORRELATION_TAG)) {
                Log.d(TAG, "send sms has correlationTag");
                mCorrelationTag = jsonData.optString(KEY_CORRELATION_TAG, null);
            }
            if (jsonData.has(KEY_OBJECT_ID)) {
                Log.d(TAG, "send sms has objectId");
                mObjectId = jsonData.optString(KEY_OBJECT_ID, null);
            }
            if (jsonData.has(KEY_CREATOR)) {
                Log.d(TAG, "send sms has creator");
                mCreator = jsonData.optString(KEY_CREATOR, null);
            }
        }

        public String getRecipient() {
            return mRecipient;
        }

        public String getMessage() {
            return mBody;
        }

        public long getSendId() {
            return mSendId;
        }

        public int getMsgId() {
            return mMsgId;
        }

        public int getSimId() {
            return mSimId;
        }

        public long getThreadId() {
            return mThreadId;
        }

        public void setThreadId(long threadId) {
            mThreadId = threadId;
        }

        public String getSessionId() {
            return mSessionId;
        }

        public void setSessionId(String sessionId) {
            mSessionId = sessionId;
        }

        public String getCorrelationTag() {
            return mCorrelationTag;
        }

        public String getObjectId() {
            return mObjectId;
        }

        public String getCreator() {
            return mCreator;
        }
    }

    /**
     * <p>
     * Defines send retry message request data model.
     * </p>
     */
    public static class SendRetryMessageRequestModel implements SAModel {

        public static final String KEY_ID = "id";

        /**
         * Package-private; stays 0 when parsing fails.
         */
        int mId;

        public SendRetryMessageRequestModel(String jsonData) {
            try {
                fromJSON(jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public String getAction() {
            return ACTION_SEND_RETRY_MESSAGE;
        }

        @Override
        public org.json.JSONObject toJSON() throws JSONException {
            JSONObject jsonData = new JSONObject();
            jsonData.put(KEY_ACTION, getAction());
            jsonData.put(KEY_ID, mId);
            return jsonData;
        }

        @Override
        public void fromJSON(String input) throws JSONException {
            JSONObject jsonData = new JSONObject(input);
            // A missing or non-integer "id" throws, which the constructor catches.
            mId = jsonData.getInt(SendRetryMessageRequestModel.KEY_ID);
        }

        public int getId() {
            return mId;
        }
    }

}
