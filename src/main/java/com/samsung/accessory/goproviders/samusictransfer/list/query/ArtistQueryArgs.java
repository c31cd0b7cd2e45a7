/*
 * Builds the artist list query, with album and track counts for each artist with a positive id,
 * sorted by artist name. It also offers a narrowed track query that reads album ids.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.query;

import com.samsung.accessory.goproviders.samusictransfer.utils.MusicContents;

import java.util.Locale;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;

public class ArtistQueryArgs extends QueryArgs {
    public ArtistQueryArgs() {
        this.uri = MusicContents.Audio.Artists.getContentUri();
        this.projection = new String[]{"_id", "artist", "number_of_albums", "number_of_tracks"};
        this.selection = "_id>0";
        this.selectionArgs = null;
        this.orderBy = "artist COLLATE LOCALIZED ";

        // When the URI qualifies for query args, the filter and the artist sort move into a bundle
        // and the plain fields are nulled.
        if (useQueryArg(this.uri)) {
            this.bundle = makeBundle(this.selection, this.selectionArgs, new String[]{"artist"}, -1, Locale.getDefault().toString());
            this.selection = null;
            this.selectionArgs = null;
            this.orderBy = null;
        }
    }

    /**
     * Reuses the artist track query with a null artist id and narrows it to album_id. The
     * projection is a separate field that is not put into the bundle, so the narrowing holds
     * whether or not a bundle was built.
     */
    public static QueryArgs getItemUpdaterQueryArg() {
        QueryArgs qArg = new ArtistTrackQueryArgs(null);
        qArg.projection = new String[]{"album_id"};

        return qArg;
    }
}
