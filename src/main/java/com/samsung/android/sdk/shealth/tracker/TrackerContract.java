/*
 * Holds the authority, content URIs and column names used to reach the health app's tracker
 * provider. PrivateTrackerTileManager builds its uris and selections from TrackerTile's constants.
 */
package com.samsung.android.sdk.shealth.tracker;

import android.net.Uri;

/**
 * Where the health app publishes its trackers and takes the tiles that partner apps post.
 */
final class TrackerContract {
    static final String AUTHORITY = "com.samsung.android.app.shealth.tracker";
    static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Only constants here, so no instance is ever made.
     */
    private TrackerContract() {
    }

    static final class TrackerInfo {
        static final Uri CONTENT_URI = Uri.withAppendedPath(TrackerContract.CONTENT_URI, "tracker_info");

        private TrackerInfo() {
        }
    }

    static final class TrackerTile {
        static final Uri CONTENT_URI = Uri.withAppendedPath(TrackerContract.CONTENT_URI, "tracker_tile");
        /**
         * Column names of the tile table; TRACKER_ID, TILE_ID and PACKAGE_NAME together pick out
         * one app's tile.
         */
        static final String TRACKER_ID = "tracker_id";
        static final String TILE_ID = "tile_id";
        static final String TILE_TYPE = "tile_type";
        static final String PACKAGE_NAME = "package_name";
        static final String TITLE = "title";
        static final String ICON = "icon";
        static final String CONTENT_VALUE = "content_value";
        static final String CONTENT_UNIT = "content_unit";
        static final String CONTENT_COLOR = "content_color";
        static final String DATE = "date";
        static final String CONTENT_INTENT_TYPE = "content_intent_type";
        static final String CONTENT_INTENT = "content_intent";
        static final String BUTTON_TITLE = "button_title";
        static final String BUTTON_INTENT_TYPE = "button_intent_type";
        static final String BUTTON_INTENT = "button_intent";

        private TrackerTile() {
        }
    }
}
