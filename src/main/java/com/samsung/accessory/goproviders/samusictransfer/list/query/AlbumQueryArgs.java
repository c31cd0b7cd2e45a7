/*
 * Builds the album list query: the id, name, artist and art of each album with a positive id,
 * ordered by album name with localized collation.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.query;

import com.samsung.accessory.goproviders.samusictransfer.utils.MusicContents;

import java.util.Locale;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;

public class AlbumQueryArgs extends QueryArgs {
    public AlbumQueryArgs() {
        this.uri = MusicContents.Audio.Albums.getContentUri();
        this.projection = new String[]{"_id", "album", "artist", "album_art"};
        this.selection = "_id>0";
        this.selectionArgs = null;
        this.orderBy = "album COLLATE LOCALIZED ";

        // When the URI qualifies for query args, the selection and album sort go into a bundle,
        // and the plain fields are nulled so only the bundle holds them.
        if (useQueryArg(this.uri)) {
            this.bundle = makeBundle(this.selection, this.selectionArgs, new String[]{"album"}, -1, Locale.getDefault().toString());
            this.selection = null;
            this.selectionArgs = null;
            this.orderBy = null;
        }
    }
}
