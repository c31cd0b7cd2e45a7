/*
 * Maps a list type code to the fragment used for picking several items, logging the request first.
 * Each recognised code yields a new fragment; any other code throws IllegalArgumentException, so
 * callers must pass one of the listed values.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.multiple;

import androidx.fragment.app.Fragment;

import com.samsung.accessory.goproviders.samusictransfer.list.AlbumFragment;
import com.samsung.accessory.goproviders.samusictransfer.list.AllTrackFragment;
import com.samsung.accessory.goproviders.samusictransfer.list.ArtistFragment;
import com.samsung.accessory.goproviders.samusictransfer.list.FolderFragment;
import com.samsung.accessory.goproviders.samusictransfer.list.PlaylistManualDetailFragment;
import com.samsung.accessory.goproviders.samusictransfer.list.PlaylistManualFragment;
import com.samsung.accessory.goproviders.samusictransfer.utils.ListUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

public class MultipleItemPickerFactory {
    private static final String TAG = MultipleItemPickerFactory.class.getSimpleName();

    public static Fragment newInstance(final int listType, final boolean hasNativeMusicPlayer) {
        iLog.d(TAG, "newInstance listType: " + listType + ", hasNativeMusicPlayer: " + hasNativeMusicPlayer);

        final Fragment fragment;
        switch (listType) {
            case 1114113:
                fragment = new AllTrackFragment();
                break;
            case 65538:
                fragment = new AlbumFragment();
                break;
            case 65539:
                fragment = new ArtistFragment();
                break;
            case 65540:
            // Both codes lead to the playlist picker. With a native music player the user chooses
            // among playlists; otherwise the picker opens directly on the fixed playlist id -14,
            // titled with the string resource id that ListUtils returns for it, passed as text.
            case 1048580:
                if (hasNativeMusicPlayer) {
                    fragment = new PlaylistManualFragment();
                } else {
                    // default "favorites" playlist id
                    final long folderId = -14L;
                    final int titleId = ListUtils.getListItemTextResId(folderId);
                    fragment = PlaylistManualDetailFragment.getNewInstance(Long.toString(folderId), String.valueOf(titleId));
                }
                break;
            case 65543:
                fragment = new FolderFragment();
                break;
            // Unknown codes fail at once instead of returning null.
            default:
                throw new IllegalArgumentException("not matched listType: " + listType);
        }
        return fragment;
    }
}
