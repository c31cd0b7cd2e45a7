package com.samsung.accessory.saproviders.sacalendar.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request read from the watch: a JSON object named by "msgId", its values at the top level.
 */
abstract class ReceiveMessage {
    protected String mMsgId;

    public void fromJSON(String message) throws JSONException {
        JSONObject json = new JSONObject(message);
        mMsgId = json.optString("msgId");
        read(json);
    }

    protected abstract void read(JSONObject json) throws JSONException;
}
