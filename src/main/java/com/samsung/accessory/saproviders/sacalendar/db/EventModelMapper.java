/*
 * Turns one row of a calendar events cursor into one of three event models: a watch-side model, a
 * full editing model or a sync model. Each builder first calls mapToBaseModel for the shared
 * columns, then reads its own columns and applies its own rules for color, hidden descriptions and
 * reminders. Every column read uses a fixed index, so the cursor must have been queried with the
 * array returned by getProjection(). The extra columns from index 28 on are read only behind the
 * same feature check that makes getProjection() include them.
 */
package com.samsung.accessory.saproviders.sacalendar.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseArray;

import com.samsung.accessory.saproviders.sacalendar.model.EventBaseModel;
import com.samsung.accessory.saproviders.sacalendar.model.EventModel;
import com.samsung.accessory.saproviders.sacalendar.model.GearEventModel;
import com.samsung.accessory.saproviders.sacalendar.model.ReminderModel;
import com.samsung.accessory.saproviders.sacalendar.model.SAEventModel;
import com.samsung.accessory.saproviders.sacalendar.utils.CommonUtils;
import com.samsung.accessory.saproviders.sacalendar.vcalendar.VCalComposer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class EventModelMapper {

    /**
     * Together with SUBSCRIPTION_CALENDARS_MOVIE, this marks movie subscription rows. The
     * organizer must equal this string and the first "_"-separated part of original_sync_id must
     * equal the movie value before adjustMovies runs on the description.
     */
    private static final String SUBSCRIPTION_CALENDARS = "Subscription calendars";
    private static final String SUBSCRIPTION_CALENDARS_MOVIE = "maxmovie";

    /**
     * Indices into the event projection.
     */
    private static final int EVENT_INDEX_ID = 0;
    private static final int EVENT_INDEX_TITLE = 1;
    private static final int EVENT_INDEX_DESCRIPTION = 2;
    private static final int EVENT_INDEX_EVENT_LOCATION = 3;
    private static final int EVENT_INDEX_ALL_DAY = 4;
    private static final int EVENT_INDEX_HAS_ALARM = 5;
    private static final int EVENT_INDEX_CALENDAR_ID = 6;
    private static final int EVENT_INDEX_DTSTART = 7;
    private static final int EVENT_INDEX_DTEND = 8; // For single-events only. Recurring events use duration instead.
    private static final int EVENT_INDEX_DURATION = 9;
    private static final int EVENT_INDEX_TIMEZONE = 10;
    private static final int EVENT_INDEX_RRULE = 11; // Recurring events only.
    private static final int EVENT_INDEX_SYNC_ID = 12;
    private static final int EVENT_INDEX_AVAILABILITY = 13;
    private static final int EVENT_INDEX_ACCESS_LEVEL = 14;
    private static final int EVENT_INDEX_OWNER_ACCOUNT = 15;
    private static final int EVENT_INDEX_HAS_ATTENDEE_DATA = 16;
    private static final int EVENT_INDEX_ORGANIZER = 17;
    private static final int EVENT_INDEX_GUESTS_CAN_MODIFY = 18;
    private static final int EVENT_INDEX_ACCOUNT_TYPE = 19;
    private static final int EVENT_INDEX_EVENTCOLOR = 20;
    private static final int EVENT_INDEX_EVENTCOLOR_KEY = 21;
    private static final int EVENT_INDEX_CALENDAR_ACCESS_LEVEL = 22;
    private static final int EVENT_INDEX_RDATE = 23;
    private static final int EVENT_INDEX_DELETED = 24;
    private static final int EVENT_INDEX_CALENDAR_COLOR = 25;
    private static final int EVENT_INDEX_SELF_ATTENDEE_STATUS = 26;
    private static final int EVENT_INDEX_ORIGINAL_SYNC_ID = 27;
    private static final int EVENT_INDEX_FACEBOOK_ID = 28;
    private static final int EVENT_INDEX_LATITUDE = 29;
    private static final int EVENT_INDEX_LONGITUDE = 30;
    private static final int EVENT_INDEX_CONTACT_ID = 31;
    private static final int EVENT_INDEX_AVAILABILITY_STATUS = 32;
    private static final int EVENT_INDEX_SET_LUNAR = 33;

    /**
     * This is the base column list, and its order must match the EVENT_INDEX_ constants 0 to 27,
     * since reads go by position, not by name. Adding or reordering a column here means
     * renumbering those constants.
     */
    private static final String[] EVENT_PROJECTION = new String[]{
        "_id",                        // 0
        "title",                      // 1
        "description",                // 2
        "eventLocation",              // 3
        "allDay",                     // 4
        "hasAlarm",                   // 5
        "calendar_id",                // 6
        "dtstart",                    // 7
        "dtend",                      // 8
        "duration",                   // 9
        "eventTimezone",              // 10
        "rrule",                      // 11
        "_sync_id",                   // 12
        "availability",               // 13
        "accessLevel",                // 14
        "ownerAccount",               // 15
        "hasAttendeeData",            // 16
        "organizer",                  // 17
        "guestsCanModify",            // 18
        "account_type",               // 19
        "eventColor",                 // 20
        "eventColor_index",           // 21
        "calendar_access_level",      // 22
        "rdate",                      // 23
        "deleted",                    // 24
        "calendar_color",             // 25
        "selfAttendeeStatus",         // 26
        "original_sync_id"            // 27
    };

    // Samsung EventModel
    private static final String[] EVENT_PROJECTION_SAMSUNG;
    private static final String[] EVENT_PROJECTION_SAMSUNG_LUNAR;

    static {
        // The extended arrays are built by appending to copies of the base list, so indices 0 to
        // 27 stay the same in every projection and only the tail grows: 33 columns for the
        // extended array, and 34 once the lunar column is added.
        List<String> projectionList = new ArrayList<>(Arrays.asList(EVENT_PROJECTION));
        // SAMSUNG_FEATURES
        projectionList.add("facebook_schedule_id");   // 28
        projectionList.add("latitude");   // 29
        projectionList.add("longitude");   // 30
        projectionList.add("contact_id");   // 31
        projectionList.add("availabilityStatus");   // 32
        EVENT_PROJECTION_SAMSUNG = projectionList.toArray(new String[]{});

        // LUNAR
        projectionList = new ArrayList<>(Arrays.asList(EVENT_PROJECTION_SAMSUNG));
        projectionList.add("setLunar");   // 33
        EVENT_PROJECTION_SAMSUNG_LUNAR = projectionList.toArray(new String[]{});
    }

    /**
     * Builds the watch-side model for one event row, optionally stamped with the begin and end of
     * one occurrence taken from instanceCursor, whose row is read through InstanceDBUtils' fixed
     * indices. hiddenEventList is keyed by calendar id and must not be null. eventCache may be
     * null, in which case no reminders are attached.
     */
    static GearEventModel getGearEventModel(Cursor cursor, EventCache eventCache, Cursor instanceCursor,
                                            SparseArray<String> hiddenEventList, boolean isSchedulerRunning) {
        GearEventModel eventModel = new GearEventModel();
        mapToBaseModel(eventModel, cursor);

        if (null != instanceCursor) {
            // Occurrence times are kept apart from mStart and mEnd, which hold the event row's own
            // dtstart and dtend.
            eventModel.mInstanceStart = InstanceDBUtils.getBeginTime(instanceCursor);
            eventModel.mInstanceEnd = InstanceDBUtils.getEndTime(instanceCursor);
        }

        eventModel.mStart = cursor.getLong(EVENT_INDEX_DTSTART);
        eventModel.mEnd = cursor.getLong(EVENT_INDEX_DTEND);
        // getString returns null for a NULL eventColor, so an event without its own color takes
        // its calendar's color instead of reading the NULL cell as a number.
        if (null != cursor.getString(EVENT_INDEX_EVENTCOLOR)) {
            eventModel.mEventColor = cursor.getInt(EVENT_INDEX_EVENTCOLOR);
        } else {
            eventModel.mEventColor = cursor.getInt(EVENT_INDEX_CALENDAR_COLOR);
        }

        // Hide the description when facebook_schedule_id is "0".
        if (CommonUtils.supportSamsungFeature()) {
            // Column 28 is in the projection only when the feature check passes, so this read
            // stays inside it. Only the exact string "0" clears the description; NULL or any other
            // value keeps it.
            if ("0".equals(cursor.getString(EVENT_INDEX_FACEBOOK_ID))) {
                eventModel.mDescription = null;
            }
        }

        // Every event description in a calendar listed as a key in hiddenEventList is dropped, and
        // the value stored for that key is not used here. The calendar id is cast to int to match
        // the SparseArray key type.
        if (hiddenEventList.indexOfKey((int) eventModel.mCalendarId) >= 0) {
            eventModel.mDescription = null;
        }

        // When the scheduler is not running, the hasAlarm column is ignored and no reminders are
        // loaded, so the model reports no alarm even for rows that have one.
        if (!isSchedulerRunning) {
            eventModel.mHasAlarm = false;
        } else {
            eventModel.mHasAlarm = cursor.getInt(EVENT_INDEX_HAS_ALARM) != 0;
            if (eventModel.mHasAlarm) {
                List<ReminderModel> reminders = null;

                if (eventCache != null) {
                    reminders = eventCache.getReminders(eventModel.mId);
                }
                if (reminders != null && reminders.size() > 0) {
                    // Reminders are sorted in ReminderModel's natural order before being added.
                    // The reminder string is built only after all of them are in, since
                    // VCalComposer reads them from the model. An empty or missing list leaves
                    // mReminderString unset.
                    Collections.sort(reminders);

                    for (final ReminderModel reminder : reminders) {
                        eventModel.addReminderList(reminder);
                    }

                    // Build Reminder String
                    eventModel.mReminderString = VCalComposer.buildReminderString(eventModel);
                }
            }
        }

        eventModel.mAccountType = cursor.getString(EVENT_INDEX_ACCOUNT_TYPE);

        return eventModel;
    }

    /**
     * Builds the full model for one event row, including sync, access and color-key fields. It
     * reads eventColor without a calendar-color fallback and does not look at the scheduler state.
     * It loads reminders straight from RemindersDbHelper with the given context whenever hasAlarm
     * is non-zero.
     */
    static EventModel getEventModel(Context context, Cursor cursor) {
        EventModel eventModel = new EventModel();
        mapToBaseModel(eventModel, cursor);

        eventModel.mStart = cursor.getLong(EVENT_INDEX_DTSTART);
        eventModel.mHasAlarm = cursor.getInt(EVENT_INDEX_HAS_ALARM) != 0;

        eventModel.mSyncId = cursor.getString(EVENT_INDEX_SYNC_ID);
        eventModel.mAvailability = cursor.getInt(EVENT_INDEX_AVAILABILITY) != 0;
        eventModel.mHasAttendeeData = cursor.getInt(EVENT_INDEX_HAS_ATTENDEE_DATA) != 0;

        eventModel.mAccountType = cursor.getString(EVENT_INDEX_ACCOUNT_TYPE);
        eventModel.mAccessLevel = cursor.getInt(EVENT_INDEX_ACCESS_LEVEL);

        eventModel.mEventColor = cursor.getInt(EVENT_INDEX_EVENTCOLOR);

        // -1 marks a NULL color index, so a real index of 0 can be told apart from no index.
        if (cursor.isNull(EVENT_INDEX_EVENTCOLOR_KEY)) {
            eventModel.mEventColorKey = -1;
        } else {
            eventModel.mEventColorKey = cursor.getInt(EVENT_INDEX_EVENTCOLOR_KEY);
        }

        // mRrule and mRdate were filled by mapToBaseModel, which must run first. A one-off event
        // keeps dtend and a recurring one keeps duration instead. For example, rrule "FREQ=WEEKLY"
        // with an empty rdate leaves mEnd untouched and sets mDuration.
        if (TextUtils.isEmpty(eventModel.mRrule) && TextUtils.isEmpty(eventModel.mRdate)) {
            eventModel.mEnd = cursor.getLong(EVENT_INDEX_DTEND);
        } else {
            eventModel.mDuration = cursor.getString(EVENT_INDEX_DURATION);
        }

        // SAMSUNG_FEATURES
        if (CommonUtils.supportSamsungFeature()) {
            // Column 32, and the lunar column 33 below, exist only in the extended projections.
            // The lunar read is nested under both checks, matching getProjection's choice of the
            // only array that has index 33.
            eventModel.mStatus = cursor.getInt(EVENT_INDEX_AVAILABILITY_STATUS);

            if (CommonUtils.isLunarCalendarSupported()) {
                eventModel.mIsLunarDate = (cursor.getInt(EVENT_INDEX_SET_LUNAR) != 0)
                    || (!TextUtils.isEmpty(eventModel.mRdate)
                    && (eventModel.mEnd == -1));
            }
        }

        if (eventModel.mHasAlarm) {
            eventModel.mReminders = RemindersDbHelper.getReminders(context, eventModel.mId);
        }

        return eventModel;
    }

    /**
     * Builds the sync model for one event row. It follows getGearEventModel's rules for color
     * fallback, hidden descriptions and scheduler state, but takes reminders from
     * RemindersDbHelper instead of a cache and also records the deleted flag. hiddenEventList must
     * not be null.
     */
    static SAEventModel getSAEventModel(Context context, Cursor cursor, SparseArray<String> hiddenEventList, boolean isSchedulerRunning) {
        SAEventModel eventModel = new SAEventModel();
        mapToBaseModel(eventModel, cursor);

        eventModel.mStart = cursor.getLong(EVENT_INDEX_DTSTART);
        eventModel.mEnd = cursor.getLong(EVENT_INDEX_DTEND);
        eventModel.mEventColor = cursor.getInt(EVENT_INDEX_EVENTCOLOR);

        eventModel.mStart = cursor.getLong(EVENT_INDEX_DTSTART);
        eventModel.mEnd = cursor.getLong(EVENT_INDEX_DTEND);
        if (null != cursor.getString(EVENT_INDEX_EVENTCOLOR)) {
            eventModel.mEventColor = cursor.getInt(EVENT_INDEX_EVENTCOLOR);
        } else {
            eventModel.mEventColor = cursor.getInt(EVENT_INDEX_CALENDAR_COLOR);
        }

        // Hide the description when facebook_schedule_id is "0".
        if (CommonUtils.supportSamsungFeature()) {
            if ("0".equals(cursor.getString(EVENT_INDEX_FACEBOOK_ID))) {
                eventModel.mDescription = null;
            }
        }

        if (hiddenEventList.indexOfKey((int) eventModel.mCalendarId) >= 0) {
            eventModel.mDescription = null;
        }

        if (!isSchedulerRunning) {
            eventModel.mHasAlarm = false;
        } else {
            eventModel.mHasAlarm = cursor.getInt(EVENT_INDEX_HAS_ALARM) != 0;
            if (eventModel.mHasAlarm) {
                List<ReminderModel> reminders = null;

                reminders = RemindersDbHelper.getReminders(context, eventModel.mId);

                if (reminders != null && reminders.size() > 0) {
                    Collections.sort(reminders);

                    for (final ReminderModel reminder : reminders) {
                        eventModel.addReminderList(reminder);
                    }

                    // Build Reminder String
                    eventModel.mReminderString = VCalComposer.buildReminderString(eventModel);
                }
            }
        }
        // Rows are mapped whether or not they are marked deleted; a non-zero value only sets the
        // flag, and acting on it is left to the caller.
        eventModel.mDeleted = cursor.getInt(EVENT_INDEX_DELETED) != 0;

        return eventModel;
    }

    /**
     * Fills the columns shared by all three models. With a null model or cursor it returns at once
     * and leaves the model untouched.
     */
    private static void mapToBaseModel(final EventBaseModel eventModel, final Cursor cursor) {
        if (eventModel == null || cursor == null) {
            return;
        }

        eventModel.mId = cursor.getInt(EVENT_INDEX_ID);
        eventModel.mTitle = cursor.getString(EVENT_INDEX_TITLE);
        eventModel.mDescription = cursor.getString(EVENT_INDEX_DESCRIPTION);
        eventModel.mLocation = cursor.getString(EVENT_INDEX_EVENT_LOCATION);

        eventModel.mAllDay = cursor.getInt(EVENT_INDEX_ALL_DAY) != 0;
        eventModel.mCalendarId = cursor.getInt(EVENT_INDEX_CALENDAR_ID);
        eventModel.mTimezone = cursor.getString(EVENT_INDEX_TIMEZONE);
        eventModel.mSelfAttendeeStatus = cursor.getInt(EVENT_INDEX_SELF_ATTENDEE_STATUS);

        eventModel.mRrule = cursor.getString(EVENT_INDEX_RRULE);
        eventModel.mRdate = cursor.getString(EVENT_INDEX_RDATE);

        // ownerAccount and organizer are compared case-insensitively further down to set
        // mIsOrganizer, so "Owner" and "owner" count as the same account.
        eventModel.mOwnerAccount = cursor.getString(EVENT_INDEX_OWNER_ACCOUNT);
        eventModel.mOrganizer = cursor.getString(EVENT_INDEX_ORGANIZER);

        // Restore line breaks in the description of movie subscription events.
        String originalSyncId = cursor.getString(EVENT_INDEX_ORIGINAL_SYNC_ID);
        if (originalSyncId != null) {
            // mOrganizer must already be set here. split drops trailing empty strings, so an id
            // made only of underscores gives an empty array, and the length check guards against
            // that before splitSyncId[0] is read. For example, "maxmovie_42" gives ["maxmovie",
            // "42"], which matches when the organizer is the subscription name.
            String[] splitSyncId = originalSyncId.split("_");
            if (splitSyncId.length > 0 && SUBSCRIPTION_CALENDARS.equals(eventModel.mOrganizer)
                && SUBSCRIPTION_CALENDARS_MOVIE.equals(splitSyncId[0])) {
                eventModel.mDescription = adjustMovies(eventModel.mDescription);
            }
        }

        // A NULL ownerAccount or organizer in the row yields
        // false.
        eventModel.mIsOrganizer = (eventModel.mOwnerAccount != null && eventModel.mOwnerAccount.equalsIgnoreCase(eventModel.mOrganizer)) ? true : false;

        eventModel.mGuestsCanModify = (cursor.getInt(EVENT_INDEX_GUESTS_CAN_MODIFY) != 0);
        eventModel.mCalendarAccessLevel = cursor.getInt(EVENT_INDEX_CALENDAR_ACCESS_LEVEL);

        if (CommonUtils.supportSamsungFeature()) {
            // These extended columns are read only under the feature check. mIsContactEvent is
            // true for any contact id above 0.
            eventModel.mLatitude = cursor.getInt(EVENT_INDEX_LATITUDE);
            eventModel.mLongitude = cursor.getInt(EVENT_INDEX_LONGITUDE);
            eventModel.mContactId = cursor.getLong(EVENT_INDEX_CONTACT_ID);
            eventModel.mIsContactEvent = eventModel.mContactId > 0;
        }
    }

    /**
     * Returns null for null input. Each "{$@$}" marker becomes one newline, so "A{$@$}B" becomes
     * "A", a newline, then "B".
     */
    private static String adjustMovies(String description) {
        if (description == null) {
            return null;
        }

        // Convert the "{$@$}" markers in the description back to "\n".
        return description.replace("{$@$}", "\n");
    }

    /**
     * Returns the array that the builders' fixed indices expect: the base 28 columns, the extended
     * 33, or 34 with the lunar column. Both checks here must match the ones in the builders, so
     * that every index read behind those checks exists in the cursor.
     */
    public static String[] getProjection() {
        if (CommonUtils.supportSamsungFeature()) {
            return CommonUtils.isLunarCalendarSupported() ? EVENT_PROJECTION_SAMSUNG_LUNAR : EVENT_PROJECTION_SAMSUNG;
        } else {
            return EVENT_PROJECTION;
        }
    }
}
