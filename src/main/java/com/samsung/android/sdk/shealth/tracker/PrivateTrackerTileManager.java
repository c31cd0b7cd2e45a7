/*
 * Posts, removes and lists this app's tiles through ContentResolver calls on
 * TrackerContract.TrackerTile.CONTENT_URI. Every selection includes this app's own package name,
 * so one app only reaches rows it posted. post updates the tile's row when one exists and inserts
 * it otherwise. A RuntimeException from the provider is logged and turned into false or the ids
 * read so far, while bad arguments throw IllegalArgumentException before the provider is touched.
 * It also converts each tile type's size from dp to pixels.
 */
package com.samsung.android.sdk.shealth.tracker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

/**
 * Posts, removes and lists this app's tiles in the health app's tracker provider; every call
 * returns false or an empty answer when the health app is not there.
 */
class PrivateTrackerTileManager {
    private static final String TAG = "PrivateTrackerTileManager";
    /**
     * Selection for one tile; its placeholders are filled in order: tracker id, tile id, package
     * name, as the args arrays in post and remove are built.
     */
    private static final String WHERE_TILE = TrackerContract.TrackerTile.TRACKER_ID + "=? AND "
            + TrackerContract.TrackerTile.TILE_ID + "=? AND " + TrackerContract.TrackerTile.PACKAGE_NAME + "=?";
    /**
     * Selection for all tiles of one tracker; placeholders are tracker id, then package name.
     */
    private static final String WHERE_TRACKER = TrackerContract.TrackerTile.TRACKER_ID + "=? AND "
            + TrackerContract.TrackerTile.PACKAGE_NAME + "=?";

    /** Tile sizes in dp, by tile type (type 1, 2, 3 and 99). */
    private static final int[][] TILE_SIZES = {{328, 116}, {160, 160}, {328, 160}, {328, 68}};

    private final Context mContext;

    PrivateTrackerTileManager(Context context) throws IllegalArgumentException {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        // Kept for the resolver, the package name and the display density on every call.
        mContext = context;
    }

    boolean post(PrivateTrackerTile tile) throws IllegalArgumentException {
        // A null or incomplete tile is rejected before any provider call.
        if (tile == null || !tile.isReadyToPost()) {
            throw new IllegalArgumentException("the tile needs a title, an icon and a content value");
        }
        ContentResolver resolver = mContext.getContentResolver();
        String[] args = {tile.getTrackerId(), tile.getTileId(), mContext.getPackageName()};
        try {
            // Update comes first so that posting the same tracker and tile id again replaces the
            // row instead of adding a duplicate; insert runs only when no row matched.
            if (resolver.update(TrackerContract.TrackerTile.CONTENT_URI, tile.toContentValues(), WHERE_TILE, args) > 0) {
                return true;
            }
            // The provider returns the new row's uri, so null means nothing was added.
            return resolver.insert(TrackerContract.TrackerTile.CONTENT_URI, tile.toContentValues()) != null;
        } catch (RuntimeException e) {
            Log.w(TAG, "post failed : " + e);
            return false;
        }
    }

    boolean remove(String trackerId, String tileId) throws IllegalArgumentException {
        // Tracker ids must be dotted words; tile ids need only be non-empty and at most 128
        // characters.
        if (!Validator.isValidTrackerId(trackerId) || !Validator.isValidTileId(tileId)) {
            throw new IllegalArgumentException("invalid tracker id or tile id");
        }
        try {
            // True only when a row was deleted; removing a tile that was never posted gives false.
            return mContext.getContentResolver().delete(TrackerContract.TrackerTile.CONTENT_URI, WHERE_TILE,
                    new String[] {trackerId, tileId, mContext.getPackageName()}) > 0;
        } catch (RuntimeException e) {
            Log.w(TAG, "remove failed : " + e);
            return false;
        }
    }

    ArrayList<String> getPostedTrackerTileIds(String trackerId) throws IllegalArgumentException {
        if (!Validator.isValidTrackerId(trackerId)) {
            throw new IllegalArgumentException("invalid tracker id : " + trackerId);
        }
        ArrayList<String> ids = new ArrayList<String>();
        // The cursor is closed by try-with-resources; a null cursor is allowed and simply yields
        // no ids.
        try (Cursor cursor = mContext.getContentResolver().query(TrackerContract.TrackerTile.CONTENT_URI,
                new String[] {TrackerContract.TrackerTile.TILE_ID}, WHERE_TRACKER,
                new String[] {trackerId, mContext.getPackageName()}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // Column 0 is TILE_ID, the only column in the projection.
                ids.add(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "query failed : " + e);
        }
        return ids;
    }

    int getTileWidth(int tileType) throws IllegalArgumentException {
        // Example: type 1 at density 2.0 is 328 × 2 = 656 px wide.
        return dpToPx(TILE_SIZES[index(tileType)][0]);
    }

    int getTileHeight(int tileType) throws IllegalArgumentException {
        return dpToPx(TILE_SIZES[index(tileType)][1]);
    }

    /**
     * Unknown types throw IllegalArgumentException, which is how getTileWidth and getTileHeight
     * reject them.
     */
    private static int index(int tileType) {
        switch (tileType) {
            case InternalTrackerTile.TRACKER_TILE_TYPE_1:
                return 0;
            case InternalTrackerTile.TRACKER_TILE_TYPE_2:
                return 1;
            case InternalTrackerTile.TRACKER_TILE_TYPE_3:
                return 2;
            case InternalTrackerTile.TRACKER_TILE_TYPE_99:
                return 3;
            default:
                throw new IllegalArgumentException("invalid tile type : " + tileType);
        }
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel: 68 dp at density 1.5 gives 102, and 116 dp at 1.75 gives
        // 203.
        return Math.round(dp * mContext.getResources().getDisplayMetrics().density);
    }
}
