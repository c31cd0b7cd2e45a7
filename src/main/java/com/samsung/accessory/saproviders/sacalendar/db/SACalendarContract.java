/*
 * Column and key names shared by this package's queries, grouped into constant holders that cannot
 * be instantiated. DataColumns and Modification inherit every EventColumns name through the
 * interface and add their own.
 */
package com.samsung.accessory.saproviders.sacalendar.db;

public final class SACalendarContract {
    private SACalendarContract() {
    }

    /**
     * Event column names used in selections and sort orders, such as EVENT_ID in the all-day
     * instance sort.
     */
    public interface EventColumns {
        public static final String EVENT_ID = "event_id";
        public static final String TITLE = "title";
        public static final String CALENDAR_ID = "calendar_id";
        public static final String OWNER_ACCOUNT = "ownerAccount";
        public static final String ALL_DAY = "allDay";
        public static final String REMINDERS = "reminders";
        public static final String EVENT_TIMEZONE = "eventTimezone";
        public static final String EVENT_LOCATION = "eventLocation";
        public static final String DTSTART = "dtstart";
        public static final String DTEND = "dtend";
        public static final String RRULE = "rrule";
        public static final String RDATE = "rdate";
        public static final String SELF_ATTENDEE_STATUS = "selfAttendeeStatus";
        public static final String ORGANIZER = "organizer";
        public static final String GUESTS_CAN_MODIFY = "guestsCanModify";
        public static final String CALENDAR_ACCESS_LEVEL = "calendar_access_level";
        public static final String DESCRIPTION = "description";
        public static final String EVENT_COLOR = "eventColor";
        public static final String HAS_ALARM = "hasAlarm";

        /**
         * SAMSUNG_FEATURES
         */
        public static final String LATITUDE = "latitude";
        /**
         * LATITUDE and the two names after it repeat SamsungColumns with identical values.
         * CONTACT_ID is the column InstanceDBUtils tests for NULL to hide contact events.
         */
        public static final String LONGITUDE = "longitude";
        public static final String CONTACT_ID = "contact_id";
    }

    /**
     * Package-private names for per-instance data. INSTANCE_START and INSTANCE_END have the same
     * values as in DataColumns.
     */
    interface CommonColumns {
        public static final String EVENT_ID = "event_id";
        public static final String REMINDERS = "reminders";
        public static final String INSTANCE_START = "start";
        public static final String INSTANCE_END = "end";
    }

    public static final class UidMatching {

        private UidMatching() {
        }

        public static final String EVENT_ID = "eventId";
        public static final String WATCH_ID = "watchId";
    }

    /**
     * Adds the UID, old-data and instance start and end names to the inherited event columns. DATA
     * holds "OldData", not "data".
     */
    public static final class DataColumns implements EventColumns {

        private DataColumns() {
        }

        public static final String UID = "UID";
        public static final String DATA = "OldData";
        public static final String INSTANCE_START = "start";
        public static final String INSTANCE_END = "end";
    }

    /**
     * Adds the deleted and dirty flag column names to the inherited event columns.
     */
    public static final class Modification implements EventColumns {

        private Modification() {
        }

        public static final String DELETED = "deleted";
        public static final String DIRTY = "dirty";
    }

    /**
     * Names of the extended columns that EventModelMapper appends after its 28 base columns.
     * SET_LUNAR is appended only when lunar support is on.
     */
    public interface SamsungColumns {
        public static final String FACEBOOK_SCHEDULE_ID = "facebook_schedule_id";
        public static final String AVAILABILITY_STATUS = "availabilityStatus";
        public static final String SET_LUNAR = "setLunar";

        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
        public static final String CONTACT_ID = "contact_id";
    }

}
