package com.samsung.accessory.saproviders.saemail.datamodel;

import org.json.JSONException;

public class SAEmailJsonDataModel {
    /**
     * Fire-and-forget message identified only by "msgId".
     */
    public interface Accessory_Message{
        String MSG_ID = "msgId";

        String getMsgId();
    }

    /**
     * A message expecting acknowledgement. "seqId" lets the reply be matched to its request.
     * MSG_ID repeats Accessory_Message's key so the two stay in agreement.
     */
    public interface Accessory_AckMessage{
        String MSG_ID = "msgId";
        String MSG_SEQID = "seqId";

        String getMsgId();
        int getSeqId();
    }

    public interface JsonSerializable {
        /**
         * Return a "represented" JSON object (as Object) this class instance.<br>
         * It can be:<br>
         * 1. a serialized {@link JSONObject JSONObject} if this class instance represents a JSON Object.
         * For example, serializing an entity that contains only basic types, simple lists or other JSON Objects.
         * 2. Otherwise a primitive instance such as {@link String String}, {@link java.lang.Double Double}, {@link java.lang.Integer Integer}, etc. in
         * case this class instance is just a wrapper for such basic values.
         *
         * @return a JSON Object
         * @throws JSONException
         */
        public Object toJSON() throws JSONException;

        /**
         *
         * @param src a {@link JSONObject JSONObject} if this class instance represents a JSON object.
         * @throws JSONException
         */
        public void fromJSON(Object src) throws JSONException;

        /**
         * String form of {@link #toJSON()}, used for logging.
         *
         * @return the JSON text.
         * @throws JSONException
         */
        public String getLoggingString() throws JSONException;
    }

    /**
     * Called once the send attempt ends. success is false when the message was not delivered.
     */
    public static interface SendFinishedListener {
        void onFinished(boolean success);
    }

    /**
     * Outgoing message bundle. The listener may be null if the caller needs no completion callback
     * only if the sender checks for null.
     */
    public static class SendMessageStruct{
        /** Peer specification */
        public String mConnectedPeerId;

        /** requested service channel id*/
        public long mChannelId;
        /** message data */
        public String mData;

        public SendFinishedListener mSendFinishedListener;

        public SendMessageStruct(String connectedPeerId, long channelId, String data, SendFinishedListener sendFinishedListener) {
            this.mConnectedPeerId = connectedPeerId;
            this.mChannelId = channelId;
            this.mData = data;
            this.mSendFinishedListener = sendFinishedListener;
        }
    }

    /**
     * Incoming message bundle. mData holds the raw JSON text that the message classes parse in
     * fromJSON.
     */
    public static class MessageStruct{
        /** Peer specification */
        public String mConnectedPeerId;
        /** received service channel id*/
        public long mChannelId;
        /** message data */
        public String mData;

        public MessageStruct(String connectedPeerId, long channelId, String data) {
            this.mConnectedPeerId = connectedPeerId;
            this.mChannelId = channelId;
            this.mData = data;
        }
    }
}
