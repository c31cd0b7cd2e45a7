package com.samsung.accessory.saproviders.sacalendar.model;

import android.content.ContentValues;
import android.text.TextUtils;

/**
 * An event instance as sent to the watch. Two models are equal when everything the watch shows of
 * them is equal, so a changed event compares unequal to its stored snapshot.
 */
public class GearEventModel extends EventBaseModel {
    public long mInstanceStart;
    public long mInstanceEnd;
    public String mWatchUid;
    public boolean mChanged;

    /**
     * A row of the data table: the base columns and the instance range.
     */
    public ContentValues makeContentValues() {
        ContentValues values = new ContentValues();
        fillContentValues(values);
        return values;
    }

    public void fillContentValues(ContentValues values) {
        fillBaseContentValues(values);
        values.put("start", mInstanceStart);
        values.put("end", mInstanceEnd);
    }

    /**
     * A row of the modification table: the base columns, not yet deleted.
     */
    public ContentValues makeContentValuesForModification() {
        ContentValues values = new ContentValues();
        fillBaseContentValues(values);
        values.put("deleted", 0);
        return values;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GearEventModel)) {
            return false;
        }
        GearEventModel other = (GearEventModel) obj;
        return mId == other.mId
                && mCalendarId == other.mCalendarId
                && mInstanceStart == other.mInstanceStart
                && mInstanceEnd == other.mInstanceEnd
                && mStart == other.mStart
                && mEnd == other.mEnd
                && mAllDay == other.mAllDay
                && mHasAlarm == other.mHasAlarm
                && mEventColor == other.mEventColor
                && mSelfAttendeeStatus == other.mSelfAttendeeStatus
                && TextUtils.equals(mTitle, other.mTitle)
                && TextUtils.equals(mLocation, other.mLocation)
                && TextUtils.equals(mDescription, other.mDescription)
                && TextUtils.equals(mTimezone, other.mTimezone)
                && TextUtils.equals(mRrule, other.mRrule)
                && TextUtils.equals(mRdate, other.mRdate)
                && TextUtils.equals(mOrganizer, other.mOrganizer)
                && TextUtils.equals(normalize(mReminderString), normalize(other.mReminderString));
    }

    private static String normalize(String value) {
        return value == null ? "" : value;
    }

    @Override
    public int hashCode() {
        int result = (int) (mId ^ (mId >>> 32));
        result = 31 * result + (int) (mInstanceStart ^ (mInstanceStart >>> 32));
        result = 31 * result + (int) (mInstanceEnd ^ (mInstanceEnd >>> 32));
        return result;
    }
}
