/*
 * Builds the playlist list query of ids and names, sorted by name. It leaves out two playlists by
 * name: the literal reorder list and the favorites list name that MusicContents gives for this
 * context.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.query;

import android.content.Context;

import com.samsung.accessory.goproviders.samusictransfer.utils.MusicContents;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;

public class PlaylistQueryArgs extends QueryArgs {
    public static final String[] PLAYLIST_PROJECTION = new String[]{"_id", "name"};

    public PlaylistQueryArgs(Context context) {
        String favoriteListName = MusicContents.getFavoriteListName(context);
        this.uri = MusicContents.Audio.Playlists.getContentUri(context);
        this.projection = PLAYLIST_PROJECTION;
        // Each placeholder binds in order to the array below. No bundle is built in this class.
        this.selection = "name!=? AND name!=?";
        this.selectionArgs = new String[]{"Reorder playlist", favoriteListName};
        this.orderBy = "name COLLATE LOCALIZED ";
    }
}
