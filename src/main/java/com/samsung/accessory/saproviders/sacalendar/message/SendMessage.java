package com.samsung.accessory.saproviders.sacalendar.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message sent to the watch: a JSON object whose "msgId" names it (see SACalendarMessages.ID).
 */
public abstract class SendMessage {
    protected final String mMsgId;

    protected SendMessage(String msgId) {
        mMsgId = msgId;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("msgId", mMsgId);
        return json;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + mMsgId + "}";
    }
}
