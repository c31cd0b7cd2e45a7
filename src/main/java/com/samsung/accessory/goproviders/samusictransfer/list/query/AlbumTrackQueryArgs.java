/*
 * Builds the query for the tracks of one album by matching album_id to the given id on top of the
 * base default selection, ordered by track number and then title.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.query;

import com.samsung.accessory.goproviders.samusictransfer.utils.MusicContents;

import java.util.Locale;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;

public class AlbumTrackQueryArgs extends QueryArgs {
    public AlbumTrackQueryArgs(String albumid) {
        this.uri = MusicContents.Audio.Tracks.CONTENT_URI;
        this.projection = new String[]{"_id", "title", "_data", "artist", "album_id", "_size", "mime_type"};
        this.selection = DEFAULT_SELECTION + " AND album_id=?";
        this.selectionArgs = new String[]{albumid};
        this.orderBy = "track, title COLLATE LOCALIZED ";

        // The bundle keeps the album_id argument and both sort columns. The plain selection,
        // arguments and order are then nulled, so only the bundle carries them.
        if (useQueryArg(this.uri)) {
            this.bundle = makeBundle(this.selection, this.selectionArgs, new String[]{"track", "title"}, -1, Locale.getDefault().toString());
            this.selection = null;
            this.selectionArgs = null;
            this.orderBy = null;
        }
    }
}
