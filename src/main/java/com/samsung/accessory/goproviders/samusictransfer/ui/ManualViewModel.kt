/*
 * Holds navigation state for the manual transfer screen: ids for six hosts, the current host id,
 * and an ordered list of five hosts.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class ManualViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        const val NAVI_HOST_TRACK = 0
        const val NAVI_HOST_ALBUM = 1
        const val NAVI_HOST_ARTIST = 2
        const val NAVI_HOST_FOLDER = 3
        const val NAVI_HOST_PLAYLIST = 4
        const val NAVI_HOST_RECENTLY_ADDED = 5
    }

    /**
     * Starts at 0, which is NAVI_HOST_TRACK.
     */
    var currentNavHostId = 0
    /**
     * Playlist comes first, so a list index is not the host id: index 0 holds 4.
     */
    val navHostIds = arrayListOf(NAVI_HOST_PLAYLIST,
            NAVI_HOST_TRACK,
            NAVI_HOST_ALBUM,
            NAVI_HOST_ARTIST,
            NAVI_HOST_FOLDER)
}
