/*
 * Adds the event id, the operation type and the vCalendar text under eventId, operationType and
 * vcal, with no result key. A null vCal leaves the vcal key out, because JSONObject.put with null
 * removes the key.
 */
package com.samsung.accessory.saproviders.sacalendar.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An alert of one event (its vCalendar text) to show on the watch.
 */
public class ActionInd extends SendMessage {
    private final long mEventId;
    private final int mOperationType;
    private final String mVCal;

    public ActionInd(long eventId, int operationType, String vCal) {
        super("calendar-action-ind");
        mEventId = eventId;
        mOperationType = operationType;
        mVCal = vCal;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = super.toJSON();
        json.put("eventId", mEventId);
        json.put("operationType", mOperationType);
        json.put("vcal", mVCal);
        return json;
    }
}
