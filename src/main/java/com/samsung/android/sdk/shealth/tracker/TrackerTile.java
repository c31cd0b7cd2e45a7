package com.samsung.android.sdk.shealth.tracker;

import android.content.Context;

/**
 * A tile that a partner app posts through TrackerTileManager; it holds the PrivateTrackerTile that
 * checks and keeps its content.
 */
public final class TrackerTile {
    private final PrivateTrackerTile mPrivateTrackerTile;

    public TrackerTile(Context context, String trackerId, String tileId, int tileType) throws IllegalArgumentException {
        mPrivateTrackerTile = new PrivateTrackerTile(context, trackerId, tileId, tileType);
    }

    PrivateTrackerTile getPrivateTrackerTile() {
        return mPrivateTrackerTile;
    }
}
