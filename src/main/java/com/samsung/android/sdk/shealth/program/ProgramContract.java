package com.samsung.android.sdk.shealth.program;

import android.net.Uri;

final class ProgramContract {

    /**
     * The authority of the whole program provider.
     */
    public static final String AUTHORITY = "com.samsung.android.sdk.shealth";

    /**
     * Shared preferences
     */
    public static final String SHARED_PREFERENCES = "sdk_shealth";

    /**
     * The content:// style URL for the top-level authority
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Key name used inside the SHARED_PREFERENCES preferences.
     */
    public static final String SP_KEY_IS_INITIALIZED = "is_initialized";

    /**
     * Program table: one row per program and package, holding the program JSON and the current
     * session.
     */
    public static final class ProgramInfo {

        public static final String TABLE_NAME = "program";

        /**
         * A content:// style URL for the program table
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                ProgramContract.CONTENT_URI, TABLE_NAME);

        /**
         * Query
         */
        public static final String QUERY = "query";

        /**
         * Content Query URI
         */
        public static final Uri CONTENT_URI_QUERY = Uri.withAppendedPath(
                ProgramInfo.CONTENT_URI, QUERY);

        /**
         * program_id together with package_name selects one program row. current_session_id from
         * that row is matched against session_id in schedule rows.
         */
        public static final String PROGRAM_ID = "program_id";
        public static final String PROGRAM_PACKAGE_NAME = "package_name";
        public static final String PROGRAM_PROVIDER_NAME = "provider_name";
        public static final String PROGRAM_GROUP_ID = "group_id";
        public static final String PROGRAM_TITLE = "title";
        public static final String PROGRAM_DESCRIPTION = "description";
        public static final String PROGRAM_VERSION = "version";
        /**
         * Column holding the program JSON that getScheduleIds parses back into a ProgramObject.
         */
        public static final String PROGRAM_DATA = "data";
        public static final String PROGRAM_CURRENT_SESSION_ID = "current_session_id";
        public static final String FULL_QUALIFIED_ID = "full_qualified_id";
    }

    /**
     * Schedule table: each row is one planned occurrence of a schedule in a session.
     */
    public static final class ScheduleInfo {

        /**
         * The name of the Schedule table.
         */
        public static final String TABLE_NAME = "schedule";

        /**
         * The name of the schedule table for Raw query.
         */
        public static final String TABLE_NAME_RAW_QUERY = "schedule_raw_query";

        /**
         * A content:// style URL for the ScheduleTable
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                ProgramContract.CONTENT_URI, TABLE_NAME);

        /**
         * A content:// style URL for the ScheduleTable for Raw query
         */
        public static final Uri CONTENT_URI_RAW_QUERY = Uri.withAppendedPath(
                ProgramContract.CONTENT_URI, TABLE_NAME_RAW_QUERY);

        /**
         * Query
         */
        public static final String QUERY = "query";

        /**
         * Content Query URI
         */
        public static final Uri CONTENT_URI_QUERY = Uri.withAppendedPath(
                ScheduleInfo.CONTENT_URI, TABLE_NAME_RAW_QUERY);

        /**
         * time is the planned time in epoch milliseconds, which the day comparisons divide by
         * 1000. state is read as complete when it holds 300. state_update_time holds the
         * millisecond time that setScheduleState writes.
         */
        public static final String PROGRAM_FULL_QUALIFIED_ID = "program_full_qualified_id";
        public static final String SCHEDULE_ID = "schedule_id";
        public static final String SESSION_ID = "session_id";
        public static final String PROGRAM_ID = "program_id";
        public static final String SCHEDULE_STATE = "state";
        public static final String TIME = "time";
        public static final String STATE_UPDATE_TIME = "state_update_time";
        public static final String STATE_UPDATE_BY = "state_update_by";
    }

    public static final class ServiceControllerInfo {

        public static final String TABLE_NAME = "tile_controller";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                ProgramContract.CONTENT_URI, TABLE_NAME);

        public static final String QUERY = "query";

        /**
         * Content Query URI
         */
        public static final Uri CONTENT_URI_QUERY = Uri.withAppendedPath(
                ServiceControllerInfo.CONTENT_URI, QUERY);

        public static final String TILE_CONTROLLER_ID = "tile_controller_id";
        public static final String TILE_CONTROLLER_AVAILABILITY = "availability";
        public static final String TILE_CONTROLLER_TYPE = "type";
        public static final String TILE_CONTROLLER_PACKAGENAME = "package_name";
        public static final String TILE_CONTROLLER_ICON_RESOURCE_NAME = "icon_resource";
        public static final String TILE_CONTROLLER_DISPLAY_RESOURCE_NAME = "display_name_resource";
        public static final String TILE_CONTROLLER_SUBSCRIPTION_STATE = "subscription_state";
        public static final String TILE_CONTROLLER_SHOW_ON_LIBRARY = "show_on_library";

        public static final String TILE_CONTROLLER_INTRODUCTION_ACTIVITY_NAME = "introduction_activity_name";
        public static final String TILE_CONTROLLER_SUBSCRIPTION_ACTIVITY_NAME = "subscription_activity_name";
    }
}
