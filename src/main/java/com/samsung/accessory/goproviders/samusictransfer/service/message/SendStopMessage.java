/*
 * Announces the end of sending: the constructor sets the reason and success count that toJSON
 * writes, and fromJSON reads reason, success and fail back from a received string, all three as
 * strings.
 */
package com.samsung.accessory.goproviders.samusictransfer.service.message;

import org.json.JSONException;
import org.json.JSONObject;

public class SendStopMessage extends BaseMessage {

    /**
     * "complete" is the one reason this type defines; the constructor accepts any string.
     */
    public interface SendStopIndReason {
        String COMPLETE = "complete";
    }

    private static final String REASON = "reason";
    private static final String SUCCESS = "success";
    private static final String FAIL = "fail";

    private String mReason;
    private String mSuccessCount;
    private String mFailCount;

    public SendStopMessage(String reason, String successCount) {
        mMessageId = MessageId.MESSAGE_ID_SEND_STOP_IND;
        mReason = reason;
        mSuccessCount = successCount;
    }

    @Override
    public Object toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(MSG_ID, mMessageId);
        jsonObject.put(REASON, mReason);
        jsonObject.put(SUCCESS, mSuccessCount);
        // The fail count is written as the constant 0, independent of mFailCount, which only
        // fromJSON sets.
        jsonObject.put(FAIL, 0);
        return jsonObject;
    }

    @Override
    public void fromJSON(Object object) throws JSONException {
        String jsonString = (String) object;
        JSONObject json = new JSONObject(jsonString);
        mReason = json.getString(REASON);
        mSuccessCount = json.getString(SUCCESS);
        mFailCount = json.getString(FAIL);
    }
}
