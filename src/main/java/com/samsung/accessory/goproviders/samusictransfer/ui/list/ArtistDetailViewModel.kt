/*
 * Loads one artist's tracks by reading the artist id from saved state and exposing the
 * repository's LiveData for it.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.ArtistTrackRepository
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.Track

class ArtistDetailViewModel(application: Application, handle: SavedStateHandle) : AndroidViewModel(application) {
    val data: LiveData<List<Track>>

    init {
        val repository = ArtistTrackRepository.get(application)
        // Any Number type is accepted, and a missing key throws when the model is created.
        val id = handle.get<Number>("key_id")!!
        data = repository.getArtistTracks(id.toLong())
    }
}
