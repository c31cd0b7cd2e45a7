/*
 * Builds a track search that matches the query text anywhere in the title or the artist, ordered
 * by title.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.query;

import com.samsung.accessory.goproviders.samusictransfer.utils.MusicContents;

import java.util.Locale;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;

public class SearchTrackQueryArgs extends QueryArgs {
    public SearchTrackQueryArgs(String query) {
        // Wrapping the query in percent signs makes LIKE a substring match. For example, the query
        // love gives %love%, which is bound to both placeholders.
        String selectionArgs = "%" + query + "%";

        this.uri = MusicContents.getMediaContentUri();

        this.projection = new String[]{"_id", "title", "_data", "album", "artist", "artist_id", "album_id", "_size", "duration", "mime_type"};

        StringBuilder builder = new StringBuilder();
        if (query != null) {
            builder.append('(');
            builder.append("title");
            builder.append(" LIKE ?");
            builder.append(") OR ");
            builder.append('(');
            builder.append("artist");
            builder.append(" LIKE ?");
            builder.append(")");
        }
        this.selection = builder.toString();
        this.selectionArgs = new String[]{selectionArgs, selectionArgs};
        this.orderBy = "title COLLATE LOCALIZED ";

        // The bundle is reset first so that it stays null unless the URI qualifies. In that case
        // the selection, both arguments and the title sort move into it, and the plain fields are
        // nulled.
        this.bundle = null;
        if (useQueryArg(this.uri)) {
            this.bundle = makeBundle(this.selection, this.selectionArgs, new String[]{"title"}, -1, Locale.getDefault().toString());
            this.selection = null;
            this.selectionArgs = null;
            this.orderBy = null;
        }
    }
}
