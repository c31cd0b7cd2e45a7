/*
 * Holds fixed negative ids for the built-in playlists and the two list headers. With a base of -10
 * they come out as -11 to -16, so they never meet the positive ids that PlaylistTrackQueryArgs
 * treats as user playlists.
 */
package com.samsung.accessory.goproviders.samusictransfer.list;

public interface ListItemId {
    static final long DEFAULT_PLAYLIST_BASE_ID       = -10;
    static final long FAVORITE_TRACKS                = DEFAULT_PLAYLIST_BASE_ID - 1;
    static final long MOST_PLAYED                    = DEFAULT_PLAYLIST_BASE_ID - 2;
    static final long RECENTLY_PLAYED                = DEFAULT_PLAYLIST_BASE_ID - 3;
    static final long RECENTLY_ADDED                 = DEFAULT_PLAYLIST_BASE_ID - 4;
    static final long DEFAULT_PLAYLIST_HEADER        = DEFAULT_PLAYLIST_BASE_ID - 5;
    static final long USER_PLAYLIST_HEADER           = DEFAULT_PLAYLIST_HEADER - 1;
}
