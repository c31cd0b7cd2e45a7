/*
 * Turns the playlist track query into a count of the tracks whose file extension is not among the
 * supported formats.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.query;

import android.content.Context;

import com.samsung.accessory.goproviders.samusictransfer.utils.MusicContents;

public class PlaylistTrackUnSupportFormatCountQueryArgs extends PlaylistTrackQueryArgs {
    public static final int INDEX_COUNT = 0;

    public PlaylistTrackUnSupportFormatCountQueryArgs(Context context, long playlistId) {
        super(context, playlistId);
        this.projection = new String[]{"count(" + MusicContents.getMatchedAudioCol(String.valueOf(playlistId)) + ")"};
        // Yields the lowercased file extension. For /music/a.MP3, the inner replace drops the
        // dots, rtrim strips the trailing non-dot characters to /music/a., and the outer replace
        // leaves MP3, which becomes mp3. The five placeholders bind to the array below.
        this.selection += " AND  lower(replace(_data, rtrim(_data, replace(_data, '.', '' ) ), ''))  NOT IN (?,?,?,?,?)";
        this.selectionArgs = MusicContents.FileFormat.SUPPORT_SELECTION_ARGS;
    }
}
