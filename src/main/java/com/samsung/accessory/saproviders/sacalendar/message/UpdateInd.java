/*
 * Builds one message with both sides of a change set. Added events go through EventListMessage as
 * vCalendar texts. Each deleted event becomes a small object holding its id, its instance start
 * and end, and its watch uid when it has one. The sequence comes from the caller, and a null list
 * gives an empty array.
 */
package com.samsung.accessory.saproviders.sacalendar.message;

import com.samsung.accessory.saproviders.sacalendar.model.GearEventModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The changes since the last update: the events added or changed (as vCalendar texts) and the
 * events removed (their ids and watch uids), with the new sequence number.
 */
public class UpdateInd extends SendMessage {
    private final List<GearEventModel> mAdded;
    private final List<GearEventModel> mDeleted;
    private final long mSequence;
    private final int mMaxTextSize;

    public UpdateInd(List<GearEventModel> added, List<GearEventModel> deleted, long sequence, int maxTextSize) {
        super("calendar-update-ind");
        mAdded = added;
        mDeleted = deleted;
        mSequence = sequence;
        mMaxTextSize = maxTextSize;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = super.toJSON();
        json.put("sequence", mSequence);
        json.put("added", EventListMessage.toVCalArray(mAdded, mMaxTextSize));
        JSONArray deleted = new JSONArray();
        if (mDeleted != null) {
            for (GearEventModel event : mDeleted) {
                JSONObject item = new JSONObject();
                item.put("eventId", event.mId);
                // The instance start and end sit next to the event id, so each deleted item names
                // one instance.
                item.put("instanceStart", event.mInstanceStart);
                item.put("instanceEnd", event.mInstanceEnd);
                // The uid key appears only for events that have a watch uid.
                if (event.mWatchUid != null) {
                    item.put("uid", event.mWatchUid);
                }
                deleted.put(item);
            }
        }
        json.put("deleted", deleted);
        return json;
    }

    @Override
    public String toString() {
        // Logs counts only, keeping event contents out of log output.
        return "UpdateInd{sequence=" + mSequence + ", added=" + (mAdded == null ? 0 : mAdded.size())
                + ", deleted=" + (mDeleted == null ? 0 : mDeleted.size()) + "}";
    }
}
