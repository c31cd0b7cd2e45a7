package com.samsung.accessory.goproviders.samusictransfer.utils;

import com.samsung.accessory.goproviders.R;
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
}
