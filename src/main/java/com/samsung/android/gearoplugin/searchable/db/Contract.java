/*
 * Defines the URIs, MIME types and column names through which the search content provider's tables
 * are reached. Each nested entry class builds its CONTENT_URI by appending one Tables name to the
 * shared authority URI, and builds its item and directory MIME types from the same two parts. Each
 * also lists, in sColumnsToDisplay, the columns that SearchProviderOperationHelper passes as its
 * query projection. Every value is a constant fixed when the class initialises, so no mutable
 * state is shared.
 */
package com.samsung.android.gearoplugin.searchable.db;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Non-instantiable in practice: it only groups constants and nested entry classes, and every URI
 * below is derived from the two fields that follow.
 */
public final class Contract {

    /**
     * Authority segment of every content URI and MIME type built in this class; changing it
     * detaches all entries from the provider registered under the old authority.
     */
    private static final String CONTENT_AUTHORITY = "com.samsung.android.GearR.searchprovider";

    /**
     * A URI to identify the provider.
     */
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    interface Tables {
        String TABLE_TAG_ENTRY_INDEX = "tag_entry_table";
        String TABLE_TAG_INDEX = "tag_table";
        String TABLE_SAVED_QUERIES = "saved_queries";
        String TABLE_WORD_INDEX = "word_table";
        String TABLE_PREFS_INDEX = "prefs_index";
    }

    /**
     * Main search index entry; its URI and MIME types use the prefs_index table, and BaseColumns
     * adds the _ID and _COUNT names.
     */
    public static final class IndexEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(Tables.TABLE_PREFS_INDEX).build();
        /**
         * Single-row MIME type, "vnd.android.cursor.item/<authority>/prefs_index"; the
         * CONTENT_ITEMS_TYPE below uses the "dir" form for multi-row results.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/" + BASE_CONTENT_URI.getAuthority()
                + "/" + Tables.TABLE_PREFS_INDEX;
        public static final String CONTENT_ITEMS_TYPE = "vnd.android.cursor.dir/" + BASE_CONTENT_URI.getAuthority()
                + "/" + Tables.TABLE_PREFS_INDEX;

        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_SUBTEXT = "subtext";
        public static final String COLUMN_PATH = "path";
        public static final String COLUMN_ICON = "icon";
        public static final String COLUMN_FRAGMENT = "fragment";
        public static final String COLUMN_VALID = "valid";
        public static final String COLUMN_DEPTH = "depth";
        public static final String COLUMN_MENUTYPE = "menutype";
        public static final String COLUMN_MENUID = "menuid";
        public static final String COLUMN_STATE = "state";
        public static final String COLUMN_CLICK = "clickid";
        public static final String COLUMN_CONTROL_STATE = "controlstate";
        public static final String COLUMN_CTRL_ATTR = "ctrl";

        /**
         * Projection for index queries; readers look columns up by name with getColumnIndex, so
         * the order here does not matter, but a column left out would make that lookup return -1.
         */
        protected static final String[] sColumnsToDisplay = {
                COLUMN_TITLE,
                COLUMN_SUBTEXT,
                COLUMN_PATH,
                COLUMN_ICON,
                COLUMN_FRAGMENT,
                COLUMN_DEPTH,
                COLUMN_VALID,
                COLUMN_MENUTYPE,
                COLUMN_MENUID,
                COLUMN_STATE,
                COLUMN_CLICK,
                COLUMN_CONTROL_STATE,
                COLUMN_CTRL_ATTR};
    }

    /**
     * Tag index rows carry the same item columns as IndexEntry plus the tag value they are filed
     * under, so a tag lookup can rebuild a full search item from one row.
     */
    public static final class TagIndexEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(Tables.TABLE_TAG_INDEX).build();
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/" + BASE_CONTENT_URI.getAuthority()
                + "/" + Tables.TABLE_TAG_INDEX;
        public static final String CONTENT_ITEMS_TYPE = "vnd.android.cursor.dir/" + BASE_CONTENT_URI.getAuthority()
                + "/" + Tables.TABLE_TAG_INDEX;

        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_SUBTEXT = "subtext";
        public static final String COLUMN_PATH = "path";
        public static final String COLUMN_ICON = "icon";
        public static final String COLUMN_FRAGMENT = "fragment";
        public static final String COLUMN_VALID = "valid";
        public static final String COLUMN_DEPTH = "depth";
        public static final String COLUMN_MENUTYPE = "menutype";
        public static final String COLUMN_MENUID = "menuid";
        public static final String COLUMN_STATE = "state";
        public static final String COLUMN_CLICK = "clickid";
        /**
         * Column name is "tagvalue", unlike SavedTagIndexEntry, which stores saved tags under
         * "tagname".
         */
        public static final String COLUMN_TAG_NAME = "tagvalue";
        public static final String COLUMN_CONTROL_STATE = "controlstate";
        public static final String COLUMN_CTRL_ATTR = "ctrl";

        protected static final String[] sColumnsToDisplay = {
                COLUMN_TAG_NAME,
                COLUMN_TITLE,
                COLUMN_SUBTEXT,
                COLUMN_PATH,
                COLUMN_ICON,
                COLUMN_FRAGMENT,
                COLUMN_DEPTH,
                COLUMN_VALID,
                COLUMN_MENUTYPE,
                COLUMN_MENUID,
                COLUMN_STATE,
                COLUMN_CLICK,
                COLUMN_CONTROL_STATE,
                COLUMN_CTRL_ATTR};

        public static Uri buildUri(Long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Recent search queries, one row per query string and time stamp; the helper reads them back
     * newest first by row id.
     */
    public static final class SavedQueriesEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(Tables.TABLE_SAVED_QUERIES)
                .build();
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/" + BASE_CONTENT_URI.getAuthority()
                + "/" + Tables.TABLE_SAVED_QUERIES;
        public static final String CONTENT_ITEMS_TYPE = "vnd.android.cursor.dir/" + BASE_CONTENT_URI.getAuthority()
                + "/" + Tables.TABLE_SAVED_QUERIES;

        public static final String COLUMN_QUERY = "query";
        public static final String COLUMN_TIME_STAMP = "timestamp";

        protected static final String[] sColumnsToDisplay = {
                COLUMN_QUERY,
                COLUMN_TIME_STAMP
        };

        public static Uri buildUri(Long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Tags the user has saved, stored in tag_entry_table with a single tagname column and listed
     * as suggestions.
     */
    public static final class SavedTagIndexEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(Tables.TABLE_TAG_ENTRY_INDEX)
                .build();
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/" + BASE_CONTENT_URI.getAuthority()
                + "/" + Tables.TABLE_TAG_ENTRY_INDEX;
        public static final String CONTENT_ITEMS_TYPE = "vnd.android.cursor.dir/" + BASE_CONTENT_URI.getAuthority()
                + "/" + Tables.TABLE_TAG_ENTRY_INDEX;

        public static final String COLUMN_TAG_NAME = "tagname";

        protected static final String[] sColumnsToDisplay = {
                COLUMN_TAG_NAME
        };

        public static Uri buildUri(Long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Indexed words, one per row in word_table; unlike the other entries it has no buildUri, so it
     * is only reached through its table URI.
     */
    public static final class WordIndexEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(Tables.TABLE_WORD_INDEX).build();
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/" + BASE_CONTENT_URI.getAuthority()
                + "/" + Tables.TABLE_WORD_INDEX;
        public static final String CONTENT_ITEMS_TYPE = "vnd.android.cursor.dir/" + BASE_CONTENT_URI.getAuthority()
                + "/" + Tables.TABLE_WORD_INDEX;

        public static final String COLUMN_WORD_VALUE = "wordvalue";

        protected static final String[] sColumnsToDisplay = {
                COLUMN_WORD_VALUE
        };
    }
}
