package com.samsung.accessory.saproviders.sacalendar.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The watch moved its date: the range of days it now shows.
 */
public class DateChangedReq extends ReceiveMessage {
    private long mStartTime;
    private long mEndTime;

    @Override
    protected void read(JSONObject json) throws JSONException {
        mStartTime = json.getLong("startTime");
        mEndTime = json.getLong("endTime");
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }
}
