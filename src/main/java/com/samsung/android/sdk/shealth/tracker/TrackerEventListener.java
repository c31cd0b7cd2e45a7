package com.samsung.android.sdk.shealth.tracker;

import android.content.Context;

/**
 * Events the health app sends to a partner tracker: created, subscribed or unsubscribed by the
 * user, paused, and a tile requested or removed.
 */
public interface TrackerEventListener {
    void onCreate(Context context, String trackerId);

    void onSubscribed(Context context, String trackerId);

    void onUnsubscribed(Context context, String trackerId);

    void onPaused(Context context, String trackerId);

    void onTileRequested(Context context, String trackerId, String tileId);

    void onTileRemoved(Context context, String trackerId, String tileId);
}
