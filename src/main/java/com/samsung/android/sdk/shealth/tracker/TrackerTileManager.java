/*
 * Thin public facade over PrivateTrackerTileManager: the constructor builds one delegate from the
 * Context, and posting, removing and listing tiles each forward straight to it, so every result
 * and exception comes from that delegate.
 */
package com.samsung.android.sdk.shealth.tracker;

import android.content.Context;

import java.util.ArrayList;

public final class TrackerTileManager {

    public static final String EXTRA_TRACKER_ID = "com.samsung.android.sdk.shealth.intent.extra.TRACKER_ID";
    public static final String EXTRA_TILE_ID = "com.samsung.android.sdk.shealth.intent.extra.TILE_ID";
    private PrivateTrackerTileManager mPrivateTrackerTileManager;

    public TrackerTileManager(Context context) throws IllegalArgumentException {

        mPrivateTrackerTileManager = new PrivateTrackerTileManager(context);
    }

    public boolean post(TrackerTile tile) throws IllegalArgumentException {

        // The public tile is unwrapped into its private form before it is passed on; a null tile
        // throws NullPointerException here, before the delegate is reached.
        return mPrivateTrackerTileManager.post(tile.getPrivateTrackerTile());
    }

    public boolean remove(String trackerId, String tileId) throws IllegalArgumentException {

        return mPrivateTrackerTileManager.remove(trackerId, tileId);
    }

    public ArrayList<String> getPostedTrackerTileIds(String trackerId) throws IllegalArgumentException {

        return mPrivateTrackerTileManager.getPostedTrackerTileIds(trackerId);
    }
}
