/*
 * Picks the uri, columns, filter and sort order for listing the tracks of one playlist, chosen by
 * listId: favourites, most played, recently played, recently added, or a positive user playlist
 * id. Every case starts from the filter "title != '' AND is_music=1", and some cases append to it.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.query;

import android.content.Context;

import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents;
import com.samsung.accessory.goproviders.samusictransfer.device.DeviceManager;
import com.samsung.accessory.goproviders.samusictransfer.list.ListItemId;

public class PlaylistTrackQueryArgs extends QueryArgs {

    /**
     * Used for favourites and user playlist members; it has one column more than the default
     * projection, audio_id.
     */
    private static final String[] PLAYLIST_TRACK_PROJECTION = new String[] {
            "_id",
            "title",
            "_data",
            "album",
            "artist",
            "artist_id",
            "album_id",
            "_size",
            "duration",
            "mime_type",
            "audio_id"
    };
    private static final String[] DEFAULT_PLAYLIST_TRACK_PROJECTION = new String[] {
            "_id",
            "title",
            "_data",
            "album",
            "artist",
            "artist_id",
            "album_id",
            "_size",
            "duration",
            "mime_type"
    };

    public PlaylistTrackQueryArgs(final Context context, final long listId) {
        selection = "title != '' AND is_music=1";
        selectionArgs = null;
        final DeviceManager deviceManager = DeviceManager.getInstance(context);

        // If there is no favourite list id and user playlists are not supported, the constructor
        // returns before uri, projection and orderBy are assigned here.
        if (listId == ListItemId.FAVORITE_TRACKS) {
            if (MediaContents.getFavoriteListId(context) < 0 && !deviceManager.supportUserPlaylist()) {
                return;
            }
            uri = MediaContents.Playlists.Members.getContentFavoriteUri(context);
            projection = PLAYLIST_TRACK_PROJECTION;
            orderBy = "play_order";
            bundle = null;
        } else if (listId == ListItemId.MOST_PLAYED) {
            // Most played and recently played are capped at 100 rows by the uri, and only rows
            // with a non-zero counter for that list are kept.
            uri = MediaContents.getLimitAppendedUri(
                    MediaContents.Playlists.getMostPlayedContentUri(context),
                    String.valueOf(100));
            projection = DEFAULT_PLAYLIST_TRACK_PROJECTION;
            selection += " AND most_played != 0";
            orderBy = "most_played DESC, title COLLATE LOCALIZED ";
            bundle = null;
        } else if (listId == ListItemId.RECENTLY_PLAYED) {
            uri = MediaContents.getLimitAppendedUri(
                    MediaContents.Playlists.getRecentlyPlayedContentUri(context),
                    String.valueOf(100));
            projection = DEFAULT_PLAYLIST_TRACK_PROJECTION;
            selection += " AND recently_played != 0";
            orderBy = "recently_played DESC";
            bundle = null;
        } else if (listId == ListItemId.RECENTLY_ADDED) {
            // Recently added has a higher cap of "900" rows. Rows flagged as removed are dropped
            // only on devices that report the remove flag as supported.
            uri = MediaContents.getLimitAppendedUri(
                    MediaContents.Playlists.getRecentlyAddedContentUri(context),
                    "900");
            projection = DEFAULT_PLAYLIST_TRACK_PROJECTION;
            if (deviceManager.supportRecentlyAddedRemoveFlag()) {
                selection += " AND recently_added_remove_flag != 1";
            }
            orderBy = "date_modified DESC ";
            bundle = null;
        } else if (listId > 0) {
            uri = MediaContents.Playlists.Members.getContentUri(context, listId);
            projection = PLAYLIST_TRACK_PROJECTION;
            orderBy = "play_order";
            bundle = null;
        }
    }

}
