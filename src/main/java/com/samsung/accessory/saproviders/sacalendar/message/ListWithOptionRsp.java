/*
 * Always reports success. count is the list size, or 0 for a null list, and events holds one
 * vCalendar text per event, each capped by maxTextSize.
 */
package com.samsung.accessory.saproviders.sacalendar.message;

import com.samsung.accessory.saproviders.sacalendar.model.GearEventModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The events of the requested range, as vCalendar texts.
 */
public class ListWithOptionRsp extends SendMessage {
    private final List<GearEventModel> mEvents;
    private final int mMaxTextSize;

    public ListWithOptionRsp(List<GearEventModel> events, int maxTextSize) {
        super("calendar-listwithoption-rsp");
        mEvents = events;
        mMaxTextSize = maxTextSize;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = super.toJSON();
        json.put("result", "success");
        // Both count and events come from the same list, so they agree: a null list gives count 0
        // and an empty array.
        json.put("count", mEvents == null ? 0 : mEvents.size());
        json.put("events", EventListMessage.toVCalArray(mEvents, mMaxTextSize));
        return json;
    }

    @Override
    public String toString() {
        // Logs only the event count, not the event texts.
        return "ListWithOptionRsp{events=" + (mEvents == null ? 0 : mEvents.size()) + "}";
    }
}
