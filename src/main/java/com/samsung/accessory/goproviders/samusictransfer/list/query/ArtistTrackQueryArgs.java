/*
 * Builds the query for every track of one artist, matched by artist_id and ordered by album name,
 * album id, track number and title.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.query;

import com.samsung.accessory.goproviders.samusictransfer.utils.MusicContents;

import java.util.Locale;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;

public class ArtistTrackQueryArgs extends QueryArgs {

    public ArtistTrackQueryArgs(String id) {
        this.uri = MusicContents.Audio.Tracks.CONTENT_URI;
        this.projection = new String[]{"_id", "title", "_data", "artist", "album_id", "_size", "mime_type"};
        this.selection = DEFAULT_SELECTION + " AND artist_id=?";
        this.selectionArgs = new String[]{id};
        // album_id sits between the album name and the track number, so the tracks of two albums
        // that share a name are not interleaved.
        this.orderBy = "album COLLATE LOCALIZED , album_id, track, title COLLATE LOCALIZED ";

        if (useQueryArg(this.uri)) {
            this.bundle = makeBundle(this.selection, this.selectionArgs, new String[]{"album", "album_id", "track", "title"}, -1, Locale.getDefault().toString());
            this.selection = null;
            this.orderBy = null;
        }
    }

}
