/*
 * Fixed query arguments for listing music tracks, with every field set in the constructor so the
 * object can be handed straight to a query.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.query;

import android.provider.BaseColumns;
import android.provider.MediaStore.Audio;

import com.samsung.accessory.goproviders.samusictransfer.utils.MusicContents;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;

public class TrackQueryArgs extends QueryArgs {
    private static final String[] TRACK_PROJECTION = {
            BaseColumns._ID, Audio.AudioColumns.TITLE, Audio.AudioColumns.DATA,
            Audio.AudioColumns.ALBUM, Audio.AudioColumns.ARTIST, Audio.AudioColumns.ARTIST_ID,
            Audio.AudioColumns.ALBUM_ID, Audio.AudioColumns.SIZE, Audio.AudioColumns.DURATION
    };

    public TrackQueryArgs() {
        uri = MusicContents.Audio.Tracks.CONTENT_URI;
        projection = TRACK_PROJECTION;
        // Only rows flagged as music with a non-empty title pass; a NULL title also fails the
        // comparison in SQL.
        selection = "title != '' AND is_music=1";

        selectionArgs = MusicContents.Query.DEFAULT_SELECTION_ARGS;
        // Sorting uses the locale-aware collation, so order follows the device language rather
        // than byte order.
        orderBy = "title COLLATE LOCALIZED ";
    }
}
