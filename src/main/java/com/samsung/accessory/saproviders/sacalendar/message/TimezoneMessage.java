/*
 * Reads both settings once, in the constructor, so the JSON reflects the preferences at
 * construction time, not at send time. The enabled flag defaults to false. The two subclasses
 * shown differ only in their msgId.
 */
package com.samsung.accessory.saproviders.sacalendar.message;

import android.content.Context;

import com.samsung.accessory.saproviders.sacalendar.SACalendarConstants;
import com.samsung.accessory.saproviders.sacalendar.utils.CalendarPrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.TimeZone;

/**
 * The home time zone setting of the phone's calendar: whether it is on, and the zone.
 */
abstract class TimezoneMessage extends SendMessage {
    private final boolean mEnabled;
    private final String mTimezone;

    TimezoneMessage(String msgId, Context context) {
        super(msgId);
        mEnabled = CalendarPrefsUtils.getPreference(context,
                SACalendarConstants.CalendarPref.KEY_HOME_TZ_ENABLED, false);
        // If no zone was ever stored, this falls back to the device's current default zone id, so
        // the value can change with the phone's own zone.
        mTimezone = CalendarPrefsUtils.getPreference(context,
                SACalendarConstants.CalendarPref.KEY_HOME_TZ, TimeZone.getDefault().getID());
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = super.toJSON();
        json.put("result", "success");
        json.put("homeTimezoneEnabled", mEnabled);
        json.put("homeTimezone", mTimezone);
        return json;
    }
}
