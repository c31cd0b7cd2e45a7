package com.samsung.accessory.saproviders.sacalendar.model;

import android.content.ContentValues;
import android.provider.CalendarContract;

/**
 * An event as stored in the calendar provider, with the columns needed to update it, and the
 * rules on whether the phone user may change an event.
 */
public class EventModel extends EventBaseModel {
    public String mSyncId;
    public boolean mAvailability;
    public boolean mHasAttendeeData;
    public int mAccessLevel;
    public int mEventColorKey = -1;
    public String mDuration;
    public int mStatus;
    public boolean mIsLunarDate;

    private static final String EAS_ACCOUNT_TYPE = "com.android.exchange";
    private static final String EAS_ACCOUNT_TYPE_SAMSUNG = "com.samsung.android.exchange";

    /**
     * The provider columns of this event, used to start an exception row of a recurring event.
     */
    public ContentValues makeContentValuesFromModel() {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, mCalendarId);
        values.put(CalendarContract.Events.TITLE, mTitle);
        values.put(CalendarContract.Events.EVENT_LOCATION, mLocation);
        values.put(CalendarContract.Events.DESCRIPTION, mDescription);
        values.put(CalendarContract.Events.DTSTART, mStart);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, mTimezone);
        values.put(CalendarContract.Events.ALL_DAY, mAllDay ? 1 : 0);
        values.put(CalendarContract.Events.HAS_ALARM, mHasAlarm ? 1 : 0);
        values.put(CalendarContract.Events.ORGANIZER, mOrganizer);
        values.put(CalendarContract.Events.GUESTS_CAN_MODIFY, mGuestsCanModify ? 1 : 0);
        values.put(CalendarContract.Events.AVAILABILITY, mAvailability ? 1 : 0);
        values.put(CalendarContract.Events.HAS_ATTENDEE_DATA, mHasAttendeeData ? 1 : 0);
        values.put(CalendarContract.Events.ACCESS_LEVEL, mAccessLevel);
        values.put(CalendarContract.Events.EVENT_COLOR, mEventColor);
        if (mEventColorKey != -1) {
            values.put(CalendarContract.Events.EVENT_COLOR_KEY, mEventColorKey);
        }
        // An exception row has no recurrence: its end comes from the received values when the
        // series only has a duration.
        if (mDuration == null) {
            values.put(CalendarContract.Events.DTEND, mEnd);
        }
        return values;
    }

    /**
     * The calendar allows changes when its access level is contributor or above.
     */
    public static boolean canModifyCalendar(EventBaseModel model) {
        return model.mCalendarAccessLevel >= CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR;
    }

    /**
     * The event allows changes when its calendar does and the user organizes it, or guests may
     * modify it.
     */
    public static boolean canModifyEvent(EventBaseModel model) {
        return canModifyCalendar(model) && (model.mIsOrganizer || model.mGuestsCanModify);
    }

    public static boolean isEasAccount(EventBaseModel model) {
        return EAS_ACCOUNT_TYPE.equals(model.mAccountType) || EAS_ACCOUNT_TYPE_SAMSUNG.equals(model.mAccountType);
    }
}
