/*
 * startTime, endTime, maxEventCnt and maxAlldayEventCnt are all required. If any one of them is
 * missing or can't be read as a number, read throws JSONException and the remaining fields keep
 * their earlier values.
 */
package com.samsung.accessory.saproviders.sacalendar.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The watch asks for the events of a range, with its limits and whether it shows reminders
 * ("on" or "off").
 */
public class ListWithOptionReq extends ReceiveMessage {
    private long mStartTime;
    private long mEndTime;
    private int mMaxEventCnt;
    private int mMaxAlldayEventCnt;
    private String mReminder;

    @Override
    protected void read(JSONObject json) throws JSONException {
        mStartTime = json.getLong("startTime");
        mEndTime = json.getLong("endTime");
        mMaxEventCnt = json.getInt("maxEventCnt");
        mMaxAlldayEventCnt = json.getInt("maxAlldayEventCnt");
        // When the key is absent, reminders count as shown ("on").
        mReminder = json.optString("reminder", "on");
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public int getMaxEventCnt() {
        return mMaxEventCnt;
    }

    public int getMaxAlldayEventCnt() {
        return mMaxAlldayEventCnt;
    }

    public String getReminder() {
        return mReminder;
    }
}
