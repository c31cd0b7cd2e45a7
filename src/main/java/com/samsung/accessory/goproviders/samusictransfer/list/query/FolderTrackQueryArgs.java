/*
 * Builds the query for the tracks in one folder, matched by bucket_id and ordered by file display
 * name rather than title.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.query;

import com.samsung.accessory.goproviders.samusictransfer.utils.MusicContents;

import java.util.Locale;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;

public class FolderTrackQueryArgs extends QueryArgs {
    public FolderTrackQueryArgs(String id) {
        this.uri = MusicContents.Audio.Tracks.CONTENT_URI;
        this.projection = new String[]{"_id", "_display_name", "_data", "artist", "album_id", "_size", "mime_type"};
        this.selection = DEFAULT_SELECTION + " AND bucket_id=?";
        this.selectionArgs = new String[]{id};
        this.orderBy = "_display_name COLLATE LOCALIZED ";

        // With query args, the bucket_id argument and the display name sort move into the bundle,
        // and the plain selection, arguments and order are nulled.
        if (useQueryArg(this.uri)) {
            this.bundle = makeBundle(this.selection, this.selectionArgs, new String[]{"_display_name"}, -1, Locale.getDefault().toString());
            this.selection = null;
            this.selectionArgs = null;
            this.orderBy = null;
        }
    }
}
