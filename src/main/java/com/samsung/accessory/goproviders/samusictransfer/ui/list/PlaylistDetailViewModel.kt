/*
 * Picks which repository query feeds the playlist screen, based on the "key_id" value from saved
 * state, and exposes the result as data.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.PlaylistTrackRepository
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.Track

class PlaylistDetailViewModel(application: Application, savedStateHandle: SavedStateHandle) :
    AndroidViewModel(application) {

    private val repository by lazy { PlaylistTrackRepository.get(application) }

    // Negative ids are the built-in library playlists, others are user playlists
    val data: LiveData<List<Track>> = savedStateHandle.get<Long>("key_id")!!.let {
        // The query runs once, when the view model is built. A missing key throws at the !!. Id
        // 42, for example, maps to userPlaylistTracks(42), while -11 through -14 map to the
        // built-in lists.
        when (it) {
            -11L -> repository.favoriteTracks()
            -12L -> repository.mostPlayedTracks()
            -13L -> repository.recentlyPlayedTracks()
            -14L -> repository.recentlyAddedTracks()
            else -> repository.userPlaylistTracks(it)
        }
    }
}
