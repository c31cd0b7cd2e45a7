/*
 * Holds the shared string and int constants that the receivers, sync job, retry handler and
 * provider use. These cover intent actions and extra keys, preference keys, on/off values, retry
 * message codes and connection stages. Each group is a nested interface, so its fields are
 * implicitly public static final. The outer class cannot be instantiated.
 */
package com.samsung.accessory.saproviders.sacalendar;

public class SACalendarConstants {
    public static final String DEFAULT_CALENDAR_ACCOUNT_NAME = "My calendar";

    /**
     * A private constructor keeps this a constants-only holder.
     */
    private SACalendarConstants() {
    }

    /**
     * Action strings for calendar intents; the receivers copy the broadcast's action onto the
     * intent they pass to the provider.
     */
    public interface CalendarAction {
        String SEND_ALERT_ACK = "com.android.calendar.NEED_UPDATE_ACTION";
        String SEND_ALERT_INFO = "com.android.calendar.SEND_ALERTINFO_ACTION";
        String DISMISS_SNOOZE = "com.android.calendar.DISMISS_SNOOZE";
        String DISMISS_SNOOZE_NOBLE = "com.samsung.accessory.saproviders.sacalendar.DISMISS_SNOOZE";
        String CHANGE_SHARE = "com.sec.android.intent.CHANGE_SHARE";
        /**
         * SACalendarSyncJob sets this action on the intent it hands to the provider when the
         * calendar events table changes.
         */
        String CONTENT_URI_CHANGED = "com.samsung.android.calendar.EVENT_CONTENT_URI_CHANGED";
    }

    public interface CalendarExtra {
        String IS_EVENT_ALERT = "isEventAlert";
        String NOTIFICATION = "notificationid";
        String EVENT_START = "eventstart";
        String EVENT_END = "eventend";
        String EVENT_ID = "eventid";
        String IS_DISMISS = "bDismiss";
        String KEY = "key";
        String VALUE = "value";
    }

    /**
     * Keys used for calendar preference values, separate from the keys this provider keeps in its
     * own SAPref store.
     */
    public interface CalendarPref {
        String KEY_HIDE_DECLINED = "preferences_hide_declined";
        String KEY_HIDE_CONTACTS_EVENTS = "preferences_hide_contacts_events";
        String KEY_HOME_TZ_ENABLED = "preferences_home_tz_enabled";
        String KEY_HOME_TZ = "preferences_home_tz";
        String KEY_TODAY_TZ = "preferences_today_tz";
        String KEY_DEFAULT_CALENDAR_ACCOUNT_TYPE = "preference_defaultCalendar_account_type";
        String KEY_DEFAULT_CALENDAR_DISPLAY_NAME = "preference_defaultCalendar_display_name";
        String KEY_DEFAULT_CALENDAR = "preference_defaultCalendar";
        String KEY_WEEK_START_DAY = "preferences_week_start_day";
    }

    /**
     * String values for flags that are stored or sent as text rather than as booleans.
     */
    public interface Value {
        String ON = "on";
        String OFF = "off";
    }

    /**
     * SHARED_PREFS_NAME names the preferences file; the other fields are keys read and written in
     * it.
     */
    public interface SAPref {
        String KEY_GEAR_WEEK_START_DAY = "preferences_week_start_day_in_gear";
        String SHARED_PREFS_NAME = "shared_pref_calendar";
        String KEY_LIST_OPTION_COUNT = "ListWithOptionCount";
        String KEY_MAX_EVENT = "MaxEvet";
        String KEY_MAX_TEXT = "MaxText";
        String KEY_MAX_ALL_DAY_EVENT = "MaxAlldayEvent";
        String KEY_SYNC_START = "SyncStartTime";
        String KEY_SYNC_END = "SyncEndTime";
        String KEY_SEQUENCE = "Sequence";
        String KEY_REMINDER = "Reminder";
        String KEY_SUPPORT_SYNC = "preference_support_sync";
    }

    /**
     * Used as Message.what codes in SACalendarRetryHandler. Codes 1–3 trigger a single provider
     * call. Codes 4–8 are message resends limited by MAX_RETRY_COUNT.
     */
    public interface RetryType {
        int MSG_REQUEST_SERVICE = 1;
        int MSG_FIND_PEER = 2;
        int MSG_ACTION_UPDATE_SET = 3;
        int MSG_ACTION = 4;
        int MSG_NOTIFICATION = 5;
        int MSG_UPDATE = 6;
        int MSG_FIRST_DAY_OF_WEEK = 7;
        int MSG_TIMEZONE = 8;
    }

    /**
     * NONE is -1 so that it stays apart from the ordered positive stages 1–4, which run from
     * finding a peer to being connected.
     */
    public interface ConnectStatus {
        int NONE = -1;
        int FINDING_PEER = 1;
        int FOUND_PEER = 2;
        int SERVICE_CONNECTING = 3;
        int SERVICE_CONNECTED = 4;
    }
}
