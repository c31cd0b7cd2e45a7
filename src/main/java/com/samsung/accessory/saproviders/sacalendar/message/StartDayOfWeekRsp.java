package com.samsung.accessory.saproviders.sacalendar.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The first day of the week the phone's calendar uses (Calendar day number as text).
 */
public class StartDayOfWeekRsp extends SendMessage {
    private final String mStartDayOfWeek;

    public StartDayOfWeekRsp(String startDayOfWeek) {
        super("calendar-firstdayofweek-rsp");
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
