/*
 * Only eventId is required, and if it is missing read throws JSONException. When absent, notifyId
 * defaults to 0, isEvent to true and action to an empty string, so the getters never see a missing
 * field.
 */
package com.samsung.accessory.saproviders.sacalendar.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user acted on an alert on the watch (dismiss or snooze).
 */
public class AlertActionReq extends ReceiveMessage {
    private long mEventId;
    private int mNotifyId;
    private boolean mIsEvent;
    private String mMessageAction;

    @Override
    protected void read(JSONObject json) throws JSONException {
        mEventId = json.getLong("eventId");
        mNotifyId = json.optInt("notifyId", 0);
        mIsEvent = json.optBoolean("isEvent", true);
        mMessageAction = json.optString("action", "");
    }

    public long getEventId() {
        return mEventId;
    }

    public int getNotifyId() {
        return mNotifyId;
    }

    public boolean isEvent() {
        return mIsEvent;
    }

    public String getMessageAction() {
        return mMessageAction;
    }
}
