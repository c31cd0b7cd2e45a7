package com.samsung.accessory.goproviders.sacontext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Concrete message types built on SAContextModel
 */
public class SAContextModelImpl {
	// Motion event indication message carrying the detected motion
    public static final class MotionEventNotification extends SAContextModel.EventFilter {
        /**
         * Builds the indication sent when a motion is detected; only msgId and event are set, so
         * timeout and filters are omitted from the JSON.
         */
        public MotionEventNotification(String motion) {
            super();
            msgId = SAContextModel.ProfileMessage.CONTEXT_MOTIONEVENT_IND;
            mEvent = motion;
        }
    }


    // An Inner class providing methods to get the msg ID from a JSON object
    public static final class MsgInfo implements SAContextModel.JsonSerializable {

        /**
         * Used only to read the message id before choosing the full message type to parse.
         */
        private String msgId;

        @Override
        public void fromJSON(Object object) throws JSONException {
            JSONObject json = new JSONObject((String) object);
            // Unlike the other parsers, no fallback to unknown; a missing msgId throws
            // JSONException.
            msgId = SAContextModel.ProfileMessage.getMessage(json.getString(SAContextModel.MSG_ID));
        }

        public String getMsgID() {
            return msgId;
        }

        @Override
        public Object toJSON() throws JSONException {
            // Read-only helper; it produces no outgoing JSON.
            return null;
        }
    }

}
