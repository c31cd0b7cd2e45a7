/*
 * fromJSON turns one JSON object from a watch change request into a model. It reads the identity
 * and deletion flags first. For an event that is not deleted, it then reads the event fields,
 * fills in defaults and builds the provider columns in mContentValues. A deleted event stops after
 * the identity fields, so its title, times, reminders and mContentValues stay at their defaults.
 * For a live event only dtstart is required and every other key is optional. A recurring event
 * gets RRULE and a DURATION in whole seconds instead of DTEND.
 */
package com.samsung.accessory.saproviders.sacalendar.model;

import android.content.ContentValues;
import android.provider.CalendarContract;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event created, changed or deleted on the watch, as read from a gear change request. A
 * negative id marks an event that is new on the watch; mContentValues holds the event columns to
 * write into the calendar provider.
 */
public class ReceivedEventModel extends EventBaseModel {
    /**
     * Read from the JSON key "uid"; stays null when the key is absent.
     */
    public String mWatchId;
    public boolean mDeletedFromGear;
    public boolean mIsRepeatEvent;
    public long mOriginalStart;
    /**
     * Filled only by fromJSON for events that are not deleted; a deleted model keeps this empty.
     */
    public ContentValues mContentValues = new ContentValues();

    public static ReceivedEventModel fromJSON(JSONObject json) throws JSONException {
        ReceivedEventModel model = new ReceivedEventModel();
        // Defaults to -1 when "eventId" is absent, so a request without an id reads as an event
        // that is new on the watch.
        model.mId = json.optLong("eventId", -1);
        model.mWatchId = json.optString("uid", null);
        model.mDeletedFromGear = json.optBoolean("deleted", false);
        model.mIsRepeatEvent = json.optBoolean("repeat", false);
        model.mOriginalStart = json.optLong("originalStart", 0);
        model.mOrganizer = json.optString("organizer", null);

        // A deletion needs only the identity read above, so none of the event columns below are
        // parsed or checked.
        if (model.mDeletedFromGear) {
            return model;
        }

        model.mTitle = json.optString("title", null);
        model.mLocation = json.optString("location", null);
        model.mDescription = json.optString("description", null);
        // getLong throws JSONException when dtstart is missing or not numeric, so a live event
        // without a start fails the whole parse.
        model.mStart = json.getLong("dtstart");
        // An absent dtend gives a zero-length event that ends at its start.
        model.mEnd = json.optLong("dtend", model.mStart);
        model.mAllDay = json.optBoolean("allDay", false);
        model.mTimezone = json.optString("timezone", null);
        // An empty or missing timezone falls back: all-day events use UTC, and timed events use
        // the device's default zone at parse time.
        if (TextUtils.isEmpty(model.mTimezone)) {
            model.mTimezone = model.mAllDay ? "UTC" : java.util.TimeZone.getDefault().getID();
        }
        model.mRrule = json.optString("rrule", null);

        JSONArray reminders = json.optJSONArray("reminders");
        if (reminders != null) {
            for (int i = 0; i < reminders.length(); i++) {
                // Each array element is a number of minutes before the start, and getInt throws if
                // an element is not numeric; every reminder gets the alert method.
                model.addReminderList(ReminderModel.valueOf(reminders.getInt(i),
                        CalendarContract.Reminders.METHOD_ALERT));
            }
        }
        // mHasAlarm follows whether mReminders holds anything after the loop, so an absent or
        // empty array means no alarm.
        model.mHasAlarm = !model.mReminders.isEmpty();

        ContentValues values = model.mContentValues;
        values.put(CalendarContract.Events.TITLE, model.mTitle);
        values.put(CalendarContract.Events.EVENT_LOCATION, model.mLocation);
        values.put(CalendarContract.Events.DESCRIPTION, model.mDescription);
        values.put(CalendarContract.Events.DTSTART, model.mStart);
        values.put(CalendarContract.Events.ALL_DAY, model.mAllDay ? 1 : 0);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, model.mTimezone);
        values.put(CalendarContract.Events.HAS_ALARM, model.mHasAlarm ? 1 : 0);
        // Exactly one of DTEND or DURATION is written, chosen by whether an rrule was given.
        if (TextUtils.isEmpty(model.mRrule)) {
            values.put(CalendarContract.Events.DTEND, model.mEnd);
        } else {
            // A recurring event is stored with a duration instead of an end.
            values.put(CalendarContract.Events.RRULE, model.mRrule);
            // Whole seconds, truncated. For example, start 0 and end 5,400,500 ms give 5400 and
            // "P5400S". An end before the start is clamped to "P0S".
            long seconds = Math.max(0, (model.mEnd - model.mStart) / 1000);
            values.put(CalendarContract.Events.DURATION, "P" + seconds + "S");
        }
        return model;
    }
}
