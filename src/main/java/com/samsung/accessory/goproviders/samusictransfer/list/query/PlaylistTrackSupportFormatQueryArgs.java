package com.samsung.accessory.goproviders.samusictransfer.list.query;

import android.content.Context;

import com.samsung.accessory.goproviders.samusictransfer.utils.MusicContents;

/**
 * The tracks of a playlist whose file extension is one of the supported formats.
 */
public class PlaylistTrackSupportFormatQueryArgs extends PlaylistTrackQueryArgs {

    public PlaylistTrackSupportFormatQueryArgs(Context context, long playlistId) {
        super(context, playlistId);
        // Extracts the text after the last '.' in _data and keeps the five supported extensions.
        this.selection += " AND  lower(replace(_data, rtrim(_data, replace(_data, '.', '' ) ), ''))  IN (?,?,?,?,?)";
        this.selectionArgs = MusicContents.FileFormat.SUPPORT_SELECTION_ARGS;
    }
}
