package com.samsung.accessory.saproviders.sacalendar.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The first day of the week the phone's calendar uses (Calendar day number as text).
 */
public class StartDayOfWeekInd extends SendMessage {
    private final String mStartDayOfWeek;

    public StartDayOfWeekInd(String startDayOfWeek) {
        super("calendar-firstdayofweek-ind");
        mStartDayOfWeek = startDayOfWeek;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = super.toJSON();
        json.put("result", "success");
        json.put("startDayOfWeek", mStartDayOfWeek);
        return json;
    }
}
