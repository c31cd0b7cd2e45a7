/*
 * Builds and parses the cancel request: the two-argument constructor fills the reason and counts
 * that toJSON writes, while fromJSON recovers only the reason from an incoming JSON string.
 */
package com.samsung.accessory.goproviders.samusictransfer.service.message;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelRequestMessage extends BaseMessage {
    private static final String REASON = "reason";
    private static final String SUCCESS = "success";
    private static final String FAIL = "fail";

    /**
     * Reason strings meant for the "reason" field; the constructor takes any string, since the
     * field is a plain String.
     */
    public interface CancelRequestReason {
        String USER = "user-cancel";
        String COOLDOWN = "cooldown";
        String NO_SPACE = "no-space";
        String ERROR = "sending-error";
        String CHARGING_END = "charging-end";
    }

    private String mReason;
    private String mSuccessCount;
    private String mFailCount;

    public CancelRequestMessage() {
        mMessageId = MessageId.MESSAGE_ID_CANCEL_REQ;
    }

    /**
     * count must hold at least two entries: index 0 is the success count and index 1 the fail
     * count, so {"3", "1"} writes success "3" and fail "1".
     */
    public CancelRequestMessage(String reason, String[] count) {
        mMessageId = MessageId.MESSAGE_ID_CANCEL_REQ;
        mReason = reason;
        mSuccessCount = count[0];
        mFailCount = count[1];
    }

    public String getReason() {
        return mReason;
    }

    @Override
    public Object toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(MSG_ID, mMessageId);
        jsonObject.put(REASON, mReason);
        jsonObject.put(SUCCESS, mSuccessCount);
        jsonObject.put(FAIL, mFailCount);
        return jsonObject;
    }

    @Override
    public void fromJSON(Object object) throws JSONException {
        String jsonString = (String) object;
        JSONObject json = new JSONObject(jsonString);
        // The success and fail counts are not read, so they stay null on a parsed message.
        mReason = json.getString(REASON);
    }
}
