/*
 * Declares the content authority, table names, URIs, MIME types and column names for the search
 * provider, with one nested class per table. Each entry class builds its collection URI by adding
 * its table name to BASE_CONTENT_URI. It derives directory and single-item MIME types from the
 * same authority and table, and buildUri adds a numeric row id to that URI. Columns are string
 * constants alongside the _ID and _COUNT names inherited from BaseColumns, and sColumnsToDisplay
 * names a subset of them for display.
 */
package com.samsung.android.hostmanager.searchable.db;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public final class Contract {
    public static final String CONTENT_AUTHORITY = "com.samsung.android.GearR.searchprovider";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" +CONTENT_AUTHORITY);

    /**
     * Each table name is both the last path segment of its entry's CONTENT_URI and the suffix of
     * its MIME types, so renaming one changes the URI that clients must use.
     */
    public interface Tables {
        public static final String TABLE_PREFS_INDEX = "prefs_index";
        public static final String TABLE_SAVED_QUERIES = "saved_queries";
        public static final String TABLE_TAG_INDEX = "tag_table";
        public static final String TABLE_TAG_ENTRY_INDEX = "tag_entry_table";
        public static final String TABLE_WORD_INDEX = "word_table";
    }
    public static final class WordIndexEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(Tables.TABLE_WORD_INDEX).build();
        /**
         * The dir and item subtypes follow the Android cursor MIME convention for a set of rows
         * versus a single row, e.g.
         * vnd.android.cursor.item/com.samsung.android.GearR.searchprovider/word_table for one
         * word.
         */
        public static final String CONTENT_ITEMS_TYPE = "vnd.android.cursor.dir/" + CONTENT_AUTHORITY + "/" + Tables.TABLE_WORD_INDEX;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/" + CONTENT_AUTHORITY + "/" + Tables.TABLE_WORD_INDEX;
        public static final String COLUMN_WORD_VALUE = "wordvalue";
        /**
         * Package-visible list that holds only the word value and leaves the inherited _ID out.
         */
        protected static final String[] sColumnsToDisplay = new String[] {
                COLUMN_WORD_VALUE
        };
        /**
         * Adds the id as the last path segment, so id 5 gives .../word_table/5; the Long is
         * unboxed, so passing null throws NullPointerException.
         */
        public static Uri buildUri(Long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }
    /**
     * Column names here match TagIndexEntry one for one; TagIndexEntry adds only its tag column,
     * tagvalue.
     */
    public static final class IndexEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(Tables.TABLE_PREFS_INDEX).build();
        public static final String CONTENT_ITEMS_TYPE = "vnd.android.cursor.dir/" + CONTENT_AUTHORITY + "/" + Tables.TABLE_PREFS_INDEX;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/" + CONTENT_AUTHORITY + "/" + Tables.TABLE_PREFS_INDEX;
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_SUBTEXT = "subtext";
        public static final String COLUMN_PATH = "path";
        public static final String COLUMN_FRAGMENT = "fragment";
        public static final String COLUMN_STATE = "state";
        public static final String COLUMN_ICON = "icon";
        public static final String COLUMN_DEPTH = "depth";
        public static final String COLUMN_VALID = "valid";
        public static final String COLUMN_MENUTYPE = "menutype";
        public static final String COLUMN_CLICK = "clickid";
        public static final String COLUMN_CONTROL_STATE = "controlstate";
        public static final String COLUMN_MENUID = "menuid";
        public static final String COLUMN_CTRL_ATTR = "ctrl";
        /**
         * Ten of the thirteen columns: state, menutype and menuid are left out, and icon comes
         * before fragment, unlike the declaration order above.
         */
        protected static final String[] sColumnsToDisplay = new String[] {
                COLUMN_TITLE,
                COLUMN_SUBTEXT,
                COLUMN_PATH,
                COLUMN_ICON,
                COLUMN_FRAGMENT,
                COLUMN_DEPTH,
                COLUMN_VALID,
                COLUMN_CLICK,
                COLUMN_CONTROL_STATE,
                COLUMN_CTRL_ATTR
        };
        public static Uri buildUri(Long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }
    public static final class SavedQueriesEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(Tables.TABLE_SAVED_QUERIES).build();
        public static final String CONTENT_ITEMS_TYPE = "vnd.android.cursor.dir/" + CONTENT_AUTHORITY + "/" + Tables.TABLE_SAVED_QUERIES;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/" + CONTENT_AUTHORITY + "/" + Tables.TABLE_SAVED_QUERIES;
        public static final String COLUMN_QUERY = "query";
        public static final String COLUMN_TIME_STAMP = "timestamp";
        /**
         * Names only the query text; COLUMN_TIME_STAMP is not in this list.
         */
        protected static final String[] sColumnsToDisplay = new String[] {
                COLUMN_QUERY
        };
        public static Uri buildUri(Long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }
    /**
     * Same column set as IndexEntry plus COLUMN_TAG_NAME, whose stored name is tagvalue rather
     * than the tagname used by SavedTagIndexEntry, so a selection on the tag column must use the
     * constant of the table being queried.
     */
    public static final class TagIndexEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(Tables.TABLE_TAG_INDEX).build();
        public static final String CONTENT_ITEMS_TYPE = "vnd.android.cursor.dir/" + CONTENT_AUTHORITY + "/" + Tables.TABLE_TAG_INDEX;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/" + CONTENT_AUTHORITY + "/" + Tables.TABLE_TAG_INDEX;
        public static final String COLUMN_TAG_NAME = "tagvalue";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_SUBTEXT = "subtext";
        public static final String COLUMN_PATH = "path";
        public static final String COLUMN_FRAGMENT = "fragment";
        public static final String COLUMN_STATE = "state";
        public static final String COLUMN_ICON = "icon";
        public static final String COLUMN_DEPTH = "depth";
        public static final String COLUMN_VALID = "valid";
        public static final String COLUMN_MENUTYPE = "menutype";
        public static final String COLUMN_CLICK = "clickid";
        public static final String COLUMN_CONTROL_STATE = "controlstate";
        public static final String COLUMN_MENUID = "menuid";
        public static final String COLUMN_CTRL_ATTR = "ctrl";
        /**
         * Eleven names: the tag value first, then the same ten that IndexEntry displays, in the
         * same order.
         */
        protected static final String[] sColumnsToDisplay = new String[] {
                COLUMN_TAG_NAME,
                COLUMN_TITLE,
                COLUMN_SUBTEXT,
                COLUMN_PATH,
                COLUMN_ICON,
                COLUMN_FRAGMENT,
                COLUMN_DEPTH,
                COLUMN_VALID,
                COLUMN_CLICK,
                COLUMN_CONTROL_STATE,
                COLUMN_CTRL_ATTR
        };
        public static Uri buildUri(Long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Uses the tag_entry_table path; besides _ID its only named column is tagname.
     */
    public static final class SavedTagIndexEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(Tables.TABLE_TAG_ENTRY_INDEX).build();
        public static final String CONTENT_ITEMS_TYPE = "vnd.android.cursor.dir/" + CONTENT_AUTHORITY + "/" + Tables.TABLE_TAG_ENTRY_INDEX;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/" + CONTENT_AUTHORITY + "/" + Tables.TABLE_TAG_ENTRY_INDEX;
        public static final String COLUMN_TAG_NAME = "tagname";
        protected static final String[] sColumnsToDisplay = new String[] {
                COLUMN_TAG_NAME
        };
        /**
         * Follows the same id rule as the other buildUri methods, so id 5 gives
         * .../tag_entry_table/5.
         */
        public static Uri buildUri(Long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }
}
