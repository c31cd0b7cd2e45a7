/*
 * Chooses the calendar id that new events should be written to, based on the default-calendar
 * preferences. It reads the saved account name, account type and display name, then queries the
 * non-deleted calendars of that account. It returns the first one with an access level of 500 or
 * more that is either in a local account or has the saved display name. Otherwise it returns
 * DEFAULT_ID.
 */
package com.samsung.accessory.saproviders.sacalendar.db;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import com.samsung.accessory.saproviders.sacalendar.utils.CalendarPrefsUtils;
import com.samsung.accessory.saproviders.sacalendar.utils.CommonUtils;

class DefaultAccountHelper {
    /**
     * Returned when the account-name preference is null or no calendar row qualifies.
     */
    private static final long DEFAULT_ID = 1;
    private final Context mContext;

    DefaultAccountHelper(Context context) {
        mContext = context;
    }

    long getDefaultCalendarId() {
        return findDefaultCalendarId();
    }

    private long findDefaultCalendarId() {
        final String defaultCalendar = CalendarPrefsUtils.getPreference(mContext, "preference_defaultCalendar", CalendarContract.ACCOUNT_TYPE_LOCAL);
        String account_type = CalendarPrefsUtils.getPreference(mContext, "preference_defaultCalendar_account_type",
                CalendarContract.ACCOUNT_TYPE_LOCAL);
        String display_name = CalendarPrefsUtils.getPreference(mContext, "preference_defaultCalendar_display_name",
                "My calendar");
        
        if (defaultCalendar == null) {
            return DEFAULT_ID;
        }

        final String[] PROJECTION = new String[]{
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
        };
        // DELETED != "1" leaves deleted calendars out of the search.
        final String WHERE_CALENDARS_SELECTED = CalendarContract.Calendars.ACCOUNT_NAME + " =? AND " +
                CalendarContract.Calendars.ACCOUNT_TYPE + " =? AND " +
                CalendarContract.Calendars.DELETED + " !=?";
        final String[] WHERE_CALENDARS_ARGS = {defaultCalendar, account_type, "1"};

        long defaultId = DEFAULT_ID;

        // No catch is used here, so an exception from the query reaches the caller, and the cursor
        // is still closed.
        try (Cursor c = mContext.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, PROJECTION,
                WHERE_CALENDARS_SELECTED, WHERE_CALENDARS_ARGS, null)) {

            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                boolean isLocalAccount;
                do {
                    String name = c.getString(1);
                    // The local-account test depends only on the saved account name, so its result
                    // is the same for every row. When it is true, the first row with enough access
                    // wins whatever its name. For a non-local account with display name "My
                    // calendar", a row named "my calendar" at level 700 matches
                    // case-insensitively, while a row named "Work" is skipped.
                    isLocalAccount = CommonUtils.isLocalAccount(defaultCalendar);
                    // access level 500 is contributor, the lowest level allowed to write
                    if ((isLocalAccount || display_name.equalsIgnoreCase(name)) && c.getInt(2) >= 500) {
                        long calendarId = c.getLong(0);
                        defaultId = calendarId;
                        break;
                    }
                } while (c.moveToNext());
            }
        }

        return defaultId;
    }
}
