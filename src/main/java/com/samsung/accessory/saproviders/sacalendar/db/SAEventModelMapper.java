/*
 * Turns event rows read through a Cursor into event model objects, pulling each value by a fixed
 * column position rather than by name. A shared 22-column base list sits at positions 0 to 21, and
 * the static block builds two projections from it by appending two columns each. With the data
 * projection, positions 22 and 23 hold instance start and end; with the modification projection,
 * they hold the dirty and deleted flags. A caller must query with the projection that matches the
 * reader it calls, or the fixed positions land on the wrong columns.
 */
package com.samsung.accessory.saproviders.sacalendar.db;

import android.database.Cursor;

import com.samsung.accessory.saproviders.sacalendar.model.EventBaseModel;
import com.samsung.accessory.saproviders.sacalendar.model.GearEventModel;
import com.samsung.accessory.saproviders.sacalendar.model.SAEventModel;
import com.samsung.accessory.saproviders.sacalendar.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class SAEventModelMapper {
    /**
     * The order of these names is what the EVENT_BASE_INDEX constants point into. Inserting or
     * removing an entry shifts every later index, including the appended columns at 22 and 23.
     */
    private static final String[] EVENT_BASE_PROJECTION = {
            "event_id",
            "calendar_id",
            "title",
            "eventLocation",
            "description",
            "eventColor",
            "selfAttendeeStatus",
            "dtstart",
            "dtend",
            "eventTimezone",
            "allDay",
            "hasAlarm",
            "rrule",
            "rdate",
            "ownerAccount",
            "guestsCanModify",
            "calendar_access_level",
            "organizer",
            "latitude",
            "longitude",
            "contact_id",
            "reminders"
    };
    private static final int EVENT_BASE_INDEX_EVENT_ID = 0;
    private static final int EVENT_BASE_INDEX_CALENDAR_ID = 1;
    private static final int EVENT_BASE_INDEX_TITLE = 2;
    private static final int EVENT_BASE_INDEX_EVENT_LOCATION = 3;
    private static final int EVENT_BASE_INDEX_DESCRIPTION = 4;
    private static final int EVENT_BASE_INDEX_EVENT_COLOR = 5;
    private static final int EVENT_BASE_INDEX_SELF_ATTENDEE_STATUS = 6;
    private static final int EVENT_BASE_INDEX_DTSTART = 7;
    private static final int EVENT_BASE_INDEX_DTEND = 8;
    private static final int EVENT_BASE_INDEX_EVENT_TIMEZONE = 9;
    private static final int EVENT_BASE_INDEX_ALL_DAY = 10;
    private static final int EVENT_BASE_INDEX_HAS_ALARM = 11;
    private static final int EVENT_BASE_INDEX_RRULE = 12;
    private static final int EVENT_BASE_INDEX_RDATE = 13;
    private static final int EVENT_BASE_INDEX_OWNER_ACCOUNT = 14;
    private static final int EVENT_BASE_INDEX_GUESTS_CAN_MODIFY = 15;
    private static final int EVENT_BASE_INDEX_CALENDAR_ACCESS_LEVEL = 16;
    private static final int EVENT_BASE_INDEX_ORGANIZER = 17;
    private static final int EVENT_BASE_INDEX_LATITUDE = 18;
    private static final int EVENT_BASE_INDEX_LONGITUDE = 19;
    private static final int EVENT_BASE_INDEX_CONTACT_ID = 20;
    private static final int EVENT_BASE_INDEX_REMINDERS = 21;
    /**
     * Assigned in the static block as the base list plus "start" and "end", which land at
     * positions 22 and 23.
     */
    private static final String[] EVENT_DATA_PROJECTION;
    /**
     * Position 22 is valid only because the base list ends at position 21. The base list has 22
     * entries, so the first appended column always gets index 22.
     */
    private static final int EVENT_DATA_INDEX_INSTANCE_START = 22;
    private static final int EVENT_DATA_INDEX_INSTANCE_END = 23;
    /**
     * Assigned in the static block as the base list plus "dirty" and "deleted".
     */
    private static final String[] EVENT_MODIFICATION_PROJECTION;
    /**
     * Shares position 22 with EVENT_DATA_INDEX_INSTANCE_START. Which column it reads depends only
     * on the projection the query used.
     */
    private static final int EVENT_MODIFICATION_INDEX_DIRTY = 22;
    private static final int EVENT_MODIFICATION_INDEX_DELETED = 23;
    /**
     * The cursor must already sit on a row of a query built with getEventDataProjection(), because
     * positions 22 and 23 are read as instance start and end.
     */
    static GearEventModel getGearEventModel(Cursor cursor) {
        GearEventModel mModel = new GearEventModel();
        mapToBaseModel(mModel, cursor);
        mModel.mInstanceStart = cursor.getLong(EVENT_DATA_INDEX_INSTANCE_START);
        mModel.mInstanceEnd = cursor.getLong(EVENT_DATA_INDEX_INSTANCE_END);
        return mModel;
    }

    /**
     * The cursor must come from a query built with getSAEventProjection(). Any nonzero dirty or
     * deleted value becomes true; for example, 2 maps to true and 0 to false.
     */
    static SAEventModel getSAEventModel(Cursor cursor) {
        SAEventModel mModel = new SAEventModel();
        mapToBaseModel(mModel, cursor);
        mModel.mDirty = (cursor.getInt(EVENT_MODIFICATION_INDEX_DIRTY) != 0);
        mModel.mDeleted = (cursor.getInt(EVENT_MODIFICATION_INDEX_DELETED) != 0);
        return mModel;
    }

    /**
     * Fills the fields shared by both model kinds and leaves the model untouched if either
     * argument is null. Integer flag columns become booleans by a nonzero test; for example,
     * allDay 1 gives true and 0 gives false.
     */
    private static void mapToBaseModel(EventBaseModel mModel, Cursor cursor) {
        if (mModel == null || cursor == null) return;

        mModel.mId = cursor.getInt(EVENT_BASE_INDEX_EVENT_ID);
        mModel.mCalendarId = cursor.getInt(EVENT_BASE_INDEX_CALENDAR_ID);
        mModel.mTitle = cursor.getString(EVENT_BASE_INDEX_TITLE);
        mModel.mLocation = cursor.getString(EVENT_BASE_INDEX_EVENT_LOCATION);
        mModel.mDescription = cursor.getString(EVENT_BASE_INDEX_DESCRIPTION);
        mModel.mEventColor = cursor.getInt(EVENT_BASE_INDEX_EVENT_COLOR);
        mModel.mSelfAttendeeStatus = cursor.getInt(EVENT_BASE_INDEX_SELF_ATTENDEE_STATUS);
        mModel.mStart = cursor.getLong(EVENT_BASE_INDEX_DTSTART);
        mModel.mEnd = cursor.getLong(EVENT_BASE_INDEX_DTEND);
        mModel.mTimezone = cursor.getString(EVENT_BASE_INDEX_EVENT_TIMEZONE);
        mModel.mAllDay = (cursor.getInt(EVENT_BASE_INDEX_ALL_DAY) != 0);
        mModel.mHasAlarm = (cursor.getInt(EVENT_BASE_INDEX_HAS_ALARM) != 0);
        mModel.mRrule = cursor.getString(EVENT_BASE_INDEX_RRULE);
        mModel.mRdate = cursor.getString(EVENT_BASE_INDEX_RDATE);
        mModel.mOwnerAccount = cursor.getString(EVENT_BASE_INDEX_OWNER_ACCOUNT);
        mModel.mGuestsCanModify = (cursor.getInt(EVENT_BASE_INDEX_GUESTS_CAN_MODIFY) != 0);
        mModel.mOrganizer = cursor.getString(EVENT_BASE_INDEX_ORGANIZER);
        mModel.mCalendarAccessLevel = cursor.getInt(EVENT_BASE_INDEX_CALENDAR_ACCESS_LEVEL);
        // The organizer flag is a case-insensitive match of organizer against owner account; a
        // null owner account gives false.
        mModel.mIsOrganizer = mModel.mOwnerAccount != null && mModel.mOwnerAccount.equalsIgnoreCase(mModel.mOrganizer);
        // The latitude, longitude and contact columns are read only when this feature check
        // passes; otherwise these fields are not assigned here. The contact-event flag needs a
        // positive id, so 0 or -1 gives false.
        if(CommonUtils.supportSamsungFeature()) {
            mModel.mLatitude = cursor.getInt(EVENT_BASE_INDEX_LATITUDE);
            mModel.mLongitude = cursor.getInt(EVENT_BASE_INDEX_LONGITUDE);
            mModel.mContactId = cursor.getLong(EVENT_BASE_INDEX_CONTACT_ID);
            mModel.mIsContactEvent = mModel.mContactId > 0;
        }
        // The reminders column is read as one raw string and is not parsed here.
        mModel.mReminderString = cursor.getString(EVENT_BASE_INDEX_REMINDERS);
    }

    /**
     * Returns the same array instance to every caller, so all queries share one projection object.
     */
    static String[] getEventDataProjection() {
        return EVENT_DATA_PROJECTION;
    }
    static String[] getSAEventProjection() {
        return EVENT_MODIFICATION_PROJECTION;
    }
    static {
        // The base array is copied into an ArrayList because Arrays.asList gives a fixed-size
        // list. Calling add on that fixed-size list would throw UnsupportedOperationException.
        List<String> mProjection = new ArrayList<>(Arrays.asList(EVENT_BASE_PROJECTION));
        mProjection.add("start");
        mProjection.add("end");
        EVENT_DATA_PROJECTION = mProjection.toArray(new String[0]);
        // A fresh copy is made so that appending "dirty" and "deleted" leaves the data
        // projection's "start" and "end" unaffected.
        List<String> mProjection2 = new ArrayList<>(Arrays.asList(EVENT_BASE_PROJECTION));
        mProjection2.add("dirty");
        mProjection2.add("deleted");
        EVENT_MODIFICATION_PROJECTION = mProjection2.toArray(new String[0]);
    }
}
