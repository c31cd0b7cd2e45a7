/*
 * Holds public, mutable event fields that subclasses fill and read. fillBaseContentValues maps
 * them to the sync-table columns. mId and mEnd start at -1 rather than 0, so a model whose id or
 * end was never set carries -1.
 */
package com.samsung.accessory.saproviders.sacalendar.model;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields shared by every event model, filled from an event row of the calendar provider or of the
 * provider's own sync tables (whose column names are used in makeContentValues).
 */
public class EventBaseModel {
    public long mId = -1;
    public long mCalendarId;
    public String mTitle;
    public String mLocation;
    public String mDescription;
    public int mEventColor;
    public int mSelfAttendeeStatus;
    public long mStart;
    public long mEnd = -1;
    public String mTimezone;
    public boolean mAllDay;
    public boolean mHasAlarm;
    public String mRrule;
    public String mRdate;
    public String mOwnerAccount;
    public boolean mGuestsCanModify;
    public int mCalendarAccessLevel;
    public String mOrganizer;
    public boolean mIsOrganizer;
    public int mLatitude;
    public int mLongitude;
    public long mContactId;
    public boolean mIsContactEvent;
    public String mAccountType;
    public String mReminderString;
    public List<ReminderModel> mReminders = new ArrayList<>();

    public void addReminderList(ReminderModel reminder) {
        // mReminders is public and can be set to null from outside, so the list is recreated
        // before adding.
        if (mReminders == null) {
            mReminders = new ArrayList<>();
        }
        mReminders.add(reminder);
    }

    /**
     * The base columns of the sync tables (see SQLiteHelper).
     */
    protected void fillBaseContentValues(ContentValues values) {
        // Not every field has a column here: mIsOrganizer, mIsContactEvent, mAccountType and
        // mReminders are left out. Reminders are stored only as the mReminderString text.
        values.put("event_id", mId);
        values.put("calendar_id", mCalendarId);
        values.put("title", mTitle);
        values.put("eventLocation", mLocation);
        values.put("description", mDescription);
        values.put("eventColor", mEventColor);
        values.put("selfAttendeeStatus", mSelfAttendeeStatus);
        values.put("dtstart", mStart);
        values.put("dtend", mEnd);
        values.put("eventTimezone", mTimezone);
        // The flags are stored as the integers 1 or 0. For example, an all-day event writes allDay
        // as 1, and hasAlarm and guestsCanModify follow the same rule.
        values.put("allDay", mAllDay ? 1 : 0);
        values.put("hasAlarm", mHasAlarm ? 1 : 0);
        values.put("rrule", mRrule);
        values.put("rdate", mRdate);
        values.put("ownerAccount", mOwnerAccount);
        values.put("guestsCanModify", mGuestsCanModify ? 1 : 0);
        values.put("calendar_access_level", mCalendarAccessLevel);
        values.put("organizer", mOrganizer);
        values.put("latitude", mLatitude);
        values.put("longitude", mLongitude);
        values.put("contact_id", mContactId);
        values.put("reminders", mReminderString);
    }

    @Override
    public String toString() {
        // Prints only the id, calendar, times and all-day flag, keeping title, location and
        // description out of log output.
        return getClass().getSimpleName() + "{id=" + mId + ", calendarId=" + mCalendarId
                + ", start=" + mStart + ", end=" + mEnd + ", allDay=" + mAllDay + "}";
    }
}
