/*
 * The caller supplies msgId, so this one class can answer several different requests. result and
 * reason are added to the base JSON, and toString shows the id, result and reason for logs.
 */
package com.samsung.accessory.saproviders.sacalendar.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply carrying only a result ("success" or "failure") and a reason code.
 */
public class CommonRsp extends SendMessage {
    private final String mResult;
    private final int mReason;

    public CommonRsp(String msgId, String result, int reason) {
        super(msgId);
        mResult = result;
        mReason = reason;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = super.toJSON();
        json.put("result", mResult);
        json.put("reason", mReason);
        return json;
    }

    @Override
    public String toString() {
        return "CommonRsp{" + mMsgId + ", " + mResult + ", " + mReason + "}";
    }
}
