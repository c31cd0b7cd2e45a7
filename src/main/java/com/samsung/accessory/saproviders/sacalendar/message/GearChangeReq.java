/*
 * Parses each object of the optional events array into a ReceivedEventModel, keeping the order of
 * the array.
 */
package com.samsung.accessory.saproviders.sacalendar.message;

import com.samsung.accessory.saproviders.sacalendar.model.ReceivedEventModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Events created, changed or deleted on the watch.
 */
public class GearChangeReq extends ReceiveMessage {
    private final List<ReceivedEventModel> mEvents = new ArrayList<>();

    @Override
    protected void read(JSONObject json) throws JSONException {
        // Clearing first means a second read replaces the events instead of appending to them. A
        // missing events key leaves the list empty.
        mEvents.clear();
        JSONArray events = json.optJSONArray("events");
        if (events != null) {
            for (int i = 0; i < events.length(); i++) {
                mEvents.add(ReceivedEventModel.fromJSON(events.getJSONObject(i)));
            }
        }
    }

    /**
     * Returns the same list instance, which the next read clears and refills.
     */
    public List<ReceivedEventModel> getEvents() {
        return mEvents;
    }
}
