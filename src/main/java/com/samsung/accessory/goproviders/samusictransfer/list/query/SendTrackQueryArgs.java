/*
 * Builds the query over the MusicTransfer content URI: the id, title, transfer status and album id
 * of rows with a non-empty title, sorted by title. This class never builds a bundle.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.query;

import com.samsung.accessory.goproviders.samusictransfer.utils.MusicContents;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;

public class SendTrackQueryArgs extends QueryArgs {
    public SendTrackQueryArgs() {
        this.uri = MusicContents.MusicTransfer.CONTENT_URI;
        this.projection = new String[]{"_id", "title", "status", "album_id"};
        this.selection = "title != '' ";
        this.selectionArgs = null;
        this.orderBy = "title COLLATE LOCALIZED ";
    }
}
