package com.samsung.accessory.goproviders.samusictransfer.utils;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.list.ListType;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

public final class ListUtils {
    private static final String TAG = ListUtils.class.getSimpleName();

    private ListUtils() {
    }

    /**
     * Maps the negative ids of the built-in lists (-16 to -11) to their label strings; any other
     * id gets the unknown label. The value is cast to int, so a long outside int range wraps
     * before the switch.
     */
    public static int getListItemTextResId(long listItemId) {
        int listItemTextResId;

        switch ((int) listItemId) {
            case -16:
                listItemTextResId = R.string.my_playlist;
                break;
            case -15:
                listItemTextResId = R.string.playlist_default;
                break;
            case -14:
                listItemTextResId = R.string.recently_added;
                break;
            case -13:
                listItemTextResId = R.string.recently_played;
                break;
            case -12:
                listItemTextResId = R.string.most_played;
                break;
            case -11:
                listItemTextResId = R.string.favorites;
                break;
            default:
                listItemTextResId = R.string.unknown;
                break;
        }

        iLog.d(TAG, "getListItemTextResId() - listItemId: " + listItemId + " listItem text resId: " + listItemTextResId);
        return listItemTextResId;
    }

    /**
     * The tab label of a list type; the playlist-track list stands in for the playlists tab when the
     * music app is missing, so it is labelled as recently added.
     */
    public static int getListTypeTextResId(int listType) {
        switch (listType) {
            case ListType.ALBUM:
                return R.string.albums;
            case ListType.ARTIST:
                return R.string.artists;
            case ListType.FOLDER:
                return R.string.folders;
            case ListType.PLAYLIST:
                return R.string.playlists;
            case ListType.PLAYLIST_TRACK:
                return R.string.recently_added;
            default:
                return R.string.tracks;
        }
    }

    /**
     * The track list opened from a tab: the tab's content type with the track flag; a list that is
     * already a track list is its own match.
     */
    public static int getMatchedTrackListType(int listType) {
        if ((listType & ListType.ListMeta.TRACK) != 0) {
            return listType;
        }
        return ListType.ListMeta.TRACK | (listType & ~ListType.ListMeta.TAB);
    }
}
