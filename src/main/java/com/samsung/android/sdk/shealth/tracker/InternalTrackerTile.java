package com.samsung.android.sdk.shealth.tracker;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import java.util.Date;

/**
 *	Internal tile tracker and per Tracker package
 */

public final class InternalTrackerTile {
    /**
     * Schedule call back intent type
     */
    /** Activity launch intent type */
    public static final int INTENT_TYPE_ACTIVITY            = 0;
    /** Service launch intent type */
    public static final int INTENT_TYPE_SERVICE             = 1;

    /**
     * Tile type, indicate app mode for tile specification
     */
    /** 1. Small tile allowed to show small tile in home widget */
    public static final int TRACKER_TILE_TYPE_1             = 0;
    /** 2. Big tile called wide tile allowed to show wide tile in home widget and widget manager */
    public static final int TRACKER_TILE_TYPE_2             = 1;
    /** 3. Medium tile allowed to show medium tile in widget manager */
    public static final int TRACKER_TILE_TYPE_3             = 2;
    /** 99. All of the tile show option in home widget and widget manager */
    public static final int TRACKER_TILE_TYPE_99            = 98;

    /**
     * These length limits are private and never read anywhere in this class; any length check on
     * title, button title, unit or value happens only inside the delegate.
     */
    private static final int MAX_TITLE_LENGTH = 15;
    private static final int MAX_BUTTON_TITLE_LENGTH = 14;
    private static final int MAX_CONTENT_UNIT_LENGTH = 5;
    private static final int MAX_CONTENT_VALUE_LENGTH = 7;

    /**
     * Protected and non-final, so a subclass in the same package could replace the delegate after
     * construction; every setter here writes through this field.
     */
    protected PrivateTrackerTile mPrivateTrackerTile;

    /**
     * Kept private so no caller can build a tile without a tracker ID, tile ID and type; the
     * no-argument delegate it creates is never reachable from outside.
     */
    @SuppressWarnings("unused")
	private InternalTrackerTile() {
        mPrivateTrackerTile = new PrivateTrackerTile();
    }

    /**
     * Tile for S Health service data content providing to the home service
     *
     * @param trackerId  Tracker id
     * @param tileId      Unique id for the tile
     * @param tileType    Tile type constant
     * @throws IllegalArgumentException     If input parameter not allowed
     */
    public InternalTrackerTile(Context context, String trackerId, String tileId, int tileType) throws IllegalArgumentException {
        // The tile type is passed through unchanged; TRACKER_TILE_TYPE_99 is 98, not 99, so
        // callers must use the constant rather than the number in its name.
        mPrivateTrackerTile = new PrivateTrackerTile(context, trackerId, tileId, tileType);
    }

    /**
     * This is required parameter, so it must initiated
     *
     * @param stringId   String id from app resource like getResources().getString
     * @return InternalTrackerTile
     * @throws Resources.NotFoundException      If the given ID does not exist
     * @throws IllegalArgumentException    If the given ID is zero, not found in resources
     */
    public InternalTrackerTile setTitle(int stringId) throws Resources.NotFoundException, IllegalArgumentException {
        // Returning this lets the required setters be chained before the tile is posted; any
        // exception leaves the tile partly configured.
        mPrivateTrackerTile.setTitle(stringId);
        return this;
    }

    /**
     * This is required parameter, so it must initiated
     *
     * @param drawableId   Drawable id from app resource like getResources().getDrawable
     * @return InternalTrackerTile
     * @throws Resources.NotFoundException     If the given ID does not exist
     * @throws IllegalArgumentException        If the given ID is zero, not exists in resources
     */
    public InternalTrackerTile setIcon(int drawableId) throws Resources.NotFoundException, IllegalArgumentException {
        mPrivateTrackerTile.setIcon(drawableId);
        return this;
    }

    /**
     * This is required parameter, so it must initiated
     *
     * @param value   Value corresponding to the tracker context
     * @return InternalTrackerTile
     * @throws IllegalArgumentException   If the string is not set or is empty
     */
    public InternalTrackerTile setContentValue(String value) throws IllegalArgumentException {
        // Empty or null values are rejected by the delegate, so a tile with nothing to show must
        // set some placeholder text instead.
        mPrivateTrackerTile.setContentValue(value);
        return this;
    }

    /**
     * This is required parameter, so it must initiated
     *
     * @param unit   Unit corresponding to the tracker context
     * @return InternalTrackerTile
     * @throws IllegalArgumentException   If the string is not set or is empty
     */
    public InternalTrackerTile setContentUnit(String unit) throws IllegalArgumentException {
        mPrivateTrackerTile.setContentUnit(unit);
        return this;
    }

    /**
     * This is required parameter, so it must initiated
     *
     * @param date   Date corresponding to the tracker context
     * @return InternalTrackerTile
     * @throws IllegalArgumentException   If the date is not set or is empty
     */
    public InternalTrackerTile setDate(Date date) throws IllegalArgumentException {
        mPrivateTrackerTile.setDate(date);
        return this;
    }

    /**
     * Set the content color
     *
     * @param color   Color corresponding to the tracker context
     * @return InternalTrackerTile
     */
    public InternalTrackerTile setContentColor(int color) {
        // Color is the only setter that declares no exception, so any int, including 0, is passed
        // on as given.
        mPrivateTrackerTile.setContentColor(color);
        return this;
    }

    /**
     * This is required parameter, so it must initiated
     *
     * @param intentType   Specify either INTENT_TYPE_SERVICE or INTENT_TYPE_ACTIVITY
     * @param intent       Intent for action various and data linking
     * @return InternalTrackerTile
     * @throws IllegalArgumentException    If the parameter is not allowed
     */
    public InternalTrackerTile setContentIntent(int intentType, Intent intent) throws IllegalArgumentException {
        // intentType should be INTENT_TYPE_ACTIVITY (0) or INTENT_TYPE_SERVICE (1); any other
        // value is judged only by the delegate.
        mPrivateTrackerTile.setContentIntent(intentType, intent);
        return this;
    }

    /**
     * If button intent is set, button title must be passed
     *
     * @param title        Button title
     * @param intentType   Specify either INTENT_TYPE_SERVICE or INTENT_TYPE_ACTIVITY
     * @param intent       Intent launched by the button
     * @return InternalTrackerTile
     * @throws IllegalArgumentException    If the parameter is not allowed
     */
    public InternalTrackerTile setButtonIntent(CharSequence title, int intentType, Intent intent)
            throws IllegalArgumentException {
        // Title, type and intent are set together so a button can never carry an intent without a
        // title.
        mPrivateTrackerTile.setButtonIntent(title, intentType, intent);
        return this;
    }

    /**
     * Package-private so only the tile manager can unwrap the tile when posting it.
     */
    PrivateTrackerTile getPrivateTrackerTile() {
        return mPrivateTrackerTile;
    }
}
