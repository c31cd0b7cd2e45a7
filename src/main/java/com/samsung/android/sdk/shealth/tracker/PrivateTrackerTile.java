/*
 * Collects the fields of one tile. The constructor first checks the context, tracker id, tile id
 * and type; the setters then fill the display fields, each rejecting bad input before it changes
 * anything. toContentValues turns the tile into a ContentValues row keyed by TrackerContract
 * columns. isReadyToPost reports whether the required fields are set, and toContentValues needs a
 * context and an icon, since it reads the package name and resolves the icon id to its resource
 * name. The no-argument constructor leaves the context null, so such a tile never reports ready.
 */
package com.samsung.android.sdk.shealth.tracker;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import java.util.Date;

/**
 * The content of one tile that a partner app posts to a tracker of the health app; every setter
 * checks its value, and post takes only a tile with a title, an icon and a content value.
 */
class PrivateTrackerTile {
    /**
     * Limits count Java chars as String.length does, so a 15-character title passes and a
     * 16-character one throws; a character outside the basic plane counts as two.
     */
    static final int MAX_TITLE_LENGTH = 15;
    static final int MAX_BUTTON_TITLE_LENGTH = 14;
    static final int MAX_CONTENT_UNIT_LENGTH = 5;
    static final int MAX_CONTENT_VALUE_LENGTH = 7;

    private Context mContext;
    private String mTrackerId;
    private String mTileId;
    private int mTileType;
    private String mTitle;
    private int mIconId;
    private String mContentValue;
    private String mContentUnit;
    private Date mDate;
    private int mContentColor;
    /**
     * -1 marks that no intent is set; the type is written out only together with an intent, so it
     * reaches the row only after setContentIntent has succeeded.
     */
    private int mContentIntentType = -1;
    private Intent mContentIntent;
    private CharSequence mButtonTitle;
    /**
     * Same -1 rule as the content intent, tied to mButtonIntent.
     */
    private int mButtonIntentType = -1;
    private Intent mButtonIntent;

    PrivateTrackerTile() {
    }

    /**
     * Checks run in the order context, tracker id, tile id, type, so the first bad argument
     * decides which exception is thrown; fields are assigned only after every check passes.
     */
    PrivateTrackerTile(Context context, String trackerId, String tileId, int tileType) throws IllegalArgumentException {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (!Validator.isValidTrackerId(trackerId)) {
            throw new IllegalArgumentException("invalid tracker id : " + trackerId);
        }
        if (!Validator.isValidTileId(tileId)) {
            throw new IllegalArgumentException("invalid tile id : " + tileId);
        }
        // Only the four listed tile types pass; any other int throws.
        if (tileType != InternalTrackerTile.TRACKER_TILE_TYPE_1 && tileType != InternalTrackerTile.TRACKER_TILE_TYPE_2
                && tileType != InternalTrackerTile.TRACKER_TILE_TYPE_3 && tileType != InternalTrackerTile.TRACKER_TILE_TYPE_99) {
            throw new IllegalArgumentException("invalid tile type : " + tileType);
        }
        mContext = context;
        mTrackerId = trackerId;
        mTileId = tileId;
        mTileType = tileType;
    }

    /**
     * Looks the string up in the resources of the current configuration, so the stored title is
     * fixed in the language active at this call; an unknown id throws Resources.NotFoundException
     * before the length check, and an empty or 16-character string throws
     * IllegalArgumentException.
     */
    void setTitle(int stringId) throws Resources.NotFoundException, IllegalArgumentException {
        String title = mContext.getResources().getString(stringId);
        if (title.isEmpty() || title.length() > MAX_TITLE_LENGTH) {
            throw new IllegalArgumentException("title must have 1 to " + MAX_TITLE_LENGTH + " characters");
        }
        mTitle = title;
    }

    void setIcon(int drawableId) throws Resources.NotFoundException, IllegalArgumentException {
        // Resolves the id now, so a wrong one fails here and not in the health app.
        mContext.getResources().getResourceName(drawableId);
        // Stores the id, not the name; toContentValues resolves it again, and isReadyToPost treats
        // 0 as no icon.
        mIconId = drawableId;
    }

    void setContentValue(String value) throws IllegalArgumentException {
        // A value needs 1 to 7 characters: "10,000" (6) passes, while "12345678" (8) or null
        // throws.
        if (value == null || value.isEmpty() || value.length() > MAX_CONTENT_VALUE_LENGTH) {
            throw new IllegalArgumentException("content value must have 1 to " + MAX_CONTENT_VALUE_LENGTH + " characters");
        }
        mContentValue = value;
    }

    void setContentUnit(String unit) throws IllegalArgumentException {
        // Unlike the value, the unit may be null or empty; null clears it and is written to the
        // row as null.
        if (unit != null && unit.length() > MAX_CONTENT_UNIT_LENGTH) {
            throw new IllegalArgumentException("content unit must have at most " + MAX_CONTENT_UNIT_LENGTH + " characters");
        }
        mContentUnit = unit;
    }

    void setDate(Date date) throws IllegalArgumentException {
        // A null date throws instead of clearing the date; a tile that never gets a date is
        // stamped with the posting time in toContentValues.
        if (date == null) {
            throw new IllegalArgumentException("date is null");
        }
        mDate = date;
    }

    void setContentColor(int color) {
        // Any int is accepted; when this is never called, 0 is written to the row.
        mContentColor = color;
    }

    void setContentIntent(int intentType, Intent intent) throws IllegalArgumentException {
        // The check comes first, so an invalid type or a null intent leaves any earlier content
        // intent in place.
        checkIntent(intentType, intent);
        mContentIntentType = intentType;
        mContentIntent = intent;
    }

    void setButtonIntent(CharSequence title, int intentType, Intent intent) throws IllegalArgumentException {
        // The title is checked before the intent; on any failure none of the three button fields
        // change.
        if (title == null || title.length() == 0 || title.length() > MAX_BUTTON_TITLE_LENGTH) {
            throw new IllegalArgumentException("button title must have 1 to " + MAX_BUTTON_TITLE_LENGTH + " characters");
        }
        checkIntent(intentType, intent);
        mButtonTitle = title;
        mButtonIntentType = intentType;
        mButtonIntent = intent;
    }

    /**
     * Accepts only the activity and service types and a non-null intent; the intent's own contents
     * are not inspected.
     */
    private static void checkIntent(int intentType, Intent intent) {
        if (intentType != InternalTrackerTile.INTENT_TYPE_ACTIVITY && intentType != InternalTrackerTile.INTENT_TYPE_SERVICE) {
            throw new IllegalArgumentException("invalid intent type : " + intentType);
        }
        if (intent == null) {
            throw new IllegalArgumentException("intent is null");
        }
    }

    String getTrackerId() {
        return mTrackerId;
    }

    String getTileId() {
        return mTileId;
    }

    boolean isReadyToPost() {
        // Date, unit, color and intents are optional and not checked here.
        return mContext != null && mTitle != null && mIconId != 0 && mContentValue != null;
    }

    ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(TrackerContract.TrackerTile.TRACKER_ID, mTrackerId);
        values.put(TrackerContract.TrackerTile.TILE_ID, mTileId);
        values.put(TrackerContract.TrackerTile.TILE_TYPE, mTileType);
        values.put(TrackerContract.TrackerTile.PACKAGE_NAME, mContext.getPackageName());
        values.put(TrackerContract.TrackerTile.TITLE, mTitle);
        // getResourceName throws for 0 or an id that no longer exists, so call this only once
        // isReadyToPost is true.
        values.put(TrackerContract.TrackerTile.ICON, mContext.getResources().getResourceName(mIconId));
        values.put(TrackerContract.TrackerTile.CONTENT_VALUE, mContentValue);
        values.put(TrackerContract.TrackerTile.CONTENT_UNIT, mContentUnit);
        values.put(TrackerContract.TrackerTile.CONTENT_COLOR, mContentColor);
        // With no date set, the row gets the time of this conversion, not the time the tile was
        // built.
        values.put(TrackerContract.TrackerTile.DATE, mDate == null ? System.currentTimeMillis() : mDate.getTime());
        // The type and the intent are written together or not at all; toUri with the intent scheme
        // turns the intent into a string that fits a text column.
        if (mContentIntent != null) {
            values.put(TrackerContract.TrackerTile.CONTENT_INTENT_TYPE, mContentIntentType);
            values.put(TrackerContract.TrackerTile.CONTENT_INTENT, mContentIntent.toUri(Intent.URI_INTENT_SCHEME));
        }
        if (mButtonIntent != null) {
            // mButtonTitle is non-null whenever mButtonIntent is set, because setButtonIntent
            // assigns both; toString is needed because ContentValues stores a String, not a
            // CharSequence.
            values.put(TrackerContract.TrackerTile.BUTTON_TITLE, mButtonTitle.toString());
            values.put(TrackerContract.TrackerTile.BUTTON_INTENT_TYPE, mButtonIntentType);
            values.put(TrackerContract.TrackerTile.BUTTON_INTENT, mButtonIntent.toUri(Intent.URI_INTENT_SCHEME));
        }
        return values;
    }
}
