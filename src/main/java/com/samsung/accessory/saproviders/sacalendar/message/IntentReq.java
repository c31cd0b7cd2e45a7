/*
 * Only eventId is required. A missing startTime or endTime reads as 0, so 0 covers both an absent
 * time and an actual zero.
 */
package com.samsung.accessory.saproviders.sacalendar.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The watch asks the phone to open an event.
 */
public class IntentReq extends ReceiveMessage {
    private long mEventId;
    private long mStartTime;
    private long mEndTime;

    @Override
    protected void read(JSONObject json) throws JSONException {
        mEventId = json.getLong("eventId");
        mStartTime = json.optLong("startTime", 0);
        mEndTime = json.optLong("endTime", 0);
    }

    public long getEventId() {
        return mEventId;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }
}
