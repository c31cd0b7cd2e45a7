package com.samsung.android.sdk.shealth.tracker;

import android.content.Context;

import java.util.ArrayList;

/**
 *	Internal tile tracker manager and per Tracker package
 */
public final class InternalTrackerTileManager {
    /**
     *  Type constant for tracker info post request
     */
    public static final int        TRACKER_TILE_TYPE_SMALL                = 0;
    /**
     * These small/wide values, 0 and 1, match TRACKER_TILE_TYPE_1 and TRACKER_TILE_TYPE_2 in
     * InternalTrackerTile, so either set of constants gives the same number.
     */
    public static final int        TRACKER_TILE_TYPE_WIDE                 = 1;

    /**
     * Both extra keys are full names under the SDK package, so they cannot clash with extras the
     * caller puts on the same intent.
     */
    public static final String   EXTRA_TRACKER_ID      = "com.samsung.android.sdk.shealth.intent.extra.TRACKER_ID";
    public static final String   EXTRA_TILE_ID      = "com.samsung.android.sdk.shealth.intent.extra.TILE_ID";

    private PrivateTrackerTileManager mPrivateTrackerTileManager;

    /**
     * Constructor
     *
     * @param  context    Top level instance context
     * @throws IllegalArgumentException If context instance not set properly
     */
    public InternalTrackerTileManager(Context context) throws IllegalArgumentException {
        mPrivateTrackerTileManager = new PrivateTrackerTileManager(context);
    }

    /**
     * Post the tile for home service update
     *
     * @param tile   Tile structure which specifies the tile's look and feel
     * @return True on success
     * @throws IllegalArgumentException    If input parameter not allowed
     */
    public boolean post(InternalTrackerTile tile) throws IllegalArgumentException {
        // A null tile throws NullPointerException here, before the delegate can raise the
        // documented IllegalArgumentException.
        return mPrivateTrackerTileManager.post(tile.getPrivateTrackerTile());
    }

    /**
     * Delete the tile for home service, ex) error case
     *
     * @param trackerId  Tracker id
     * @param tileId     Unique id for the tile
     * @return True on success
     * @throws IllegalArgumentException    If input parameter not allowed
     */
    public boolean remove(String trackerId, String tileId) throws IllegalArgumentException {
        // The pair of tracker ID and tile ID identifies the tile, so the IDs must match the ones
        // the tile was built with when it was posted.
        return mPrivateTrackerTileManager.remove(trackerId, tileId);
    }

    /**
     * Get all tiles list that have been posted
     * @return Array list of that currently posted tile information as String format
     * @throws IllegalArgumentException    If input parameter not allowed
     */
    public ArrayList<String> getPostedTrackerTileIds(String trackerId) throws IllegalArgumentException {
        // The IDs of posted tiles are returned only for the given tracker, so tiles of other
        // trackers never appear in this list.
        return mPrivateTrackerTileManager.getPostedTrackerTileIds(trackerId);
    }

    /**
     * Get the tile nominal size in pixel unit which can be shown in the widget
     *
     * @param tileType  Tile type constant
     * @return Tile width nominal size specific by the service
     * @throws IllegalArgumentException    If the parameter is not allowed
     */
    public int getTileWidth(int tileType) throws IllegalArgumentException {
        // Width and height are asked for separately; for the same tileType both values should be
        // used together when sizing content.
        return mPrivateTrackerTileManager.getTileWidth(tileType);
    }

    /**
     * Get the tile nominal size in pixel unit which can be shown in the widget
     *
     * @param tileType  Tile type constant
     * @return Tile height nominal size specific by the service
     * @throws IllegalArgumentException    If the parameter is not allowed
     */
    public int getTileHeight(int tileType) throws IllegalArgumentException {
        return mPrivateTrackerTileManager.getTileHeight(tileType);
    }
}
