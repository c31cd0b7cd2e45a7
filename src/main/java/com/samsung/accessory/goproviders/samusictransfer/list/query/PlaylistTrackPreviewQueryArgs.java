/*
 * Builds query arguments that count the tracks in a playlist instead of listing them. It reuses
 * the parent setup, then replaces the projection with a single count over the column matched to
 * this playlist id. It narrows the selection to titled music files whose extension is not one of
 * five bound values. For the special ids -12, -13 and -14 it appends a filter on play count,
 * recent play or the recently-added removal flag.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.query;

import android.content.Context;

import com.samsung.accessory.goproviders.samusictransfer.device.DeviceManager;
import com.samsung.accessory.goproviders.samusictransfer.utils.MusicContents;

public class PlaylistTrackPreviewQueryArgs extends PlaylistTrackQueryArgs {
    /**
     * Cursor column index of the count, which is the only projected column.
     */
    public static final int INDEX_COUNT = 0;

    public PlaylistTrackPreviewQueryArgs(Context context, long playlistId) {
        super(context, playlistId);

        String audioTableName = MusicContents.getMatchedAudioCol(String.valueOf(playlistId));
        projection = new String[]{"count(" + audioTableName + ")"};

        // Excludes tracks whose lower-cased file extension matches one of the five bound arguments
        selection = "title != '' AND is_music=1 AND  lower(replace(_data, rtrim(_data, replace(_data, '.', '' ) ), ''))  NOT IN (?,?,?,?,?)";

        // Negative ids mark built-in lists; any other id keeps the base selection unchanged.
        switch ((int) playlistId) {
            case -11:
            {
                long id = MusicContents.getFavoriteListId(context);
                if (id < 0) return;
            }
                break;

            case -12:
                selection += " AND most_played != 0";
                break;

            case -13:
                selection += " AND recently_played != 0";
                break;

            case -14:
                // The removal-flag condition is added only when the device reports support for it,
                // so the column is never referenced on devices without it.
                if (DeviceManager.getInstance(context).supportRecentlyAddedRemoveFlag()) {
                    selection += " AND recently_added_remove_flag != 1";
                }
                break;
        }
    }
}
