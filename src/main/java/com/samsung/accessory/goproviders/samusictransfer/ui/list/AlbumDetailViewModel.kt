/*
 * Loads an album's tracks once, when the view model is created. The album id comes from the saved
 * state under key_id, and the repository's LiveData is exposed unchanged as data.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle

import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.AlbumTrackRepository
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.Track

class AlbumDetailViewModel(application: Application, savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {
    val data: LiveData<List<Track>>

    init {
        val repository = AlbumTrackRepository.get(application)
        // This throws if key_id is absent, so the fragment must be opened with that argument.
        val id = savedStateHandle.get<String>("key_id")!!

        data = repository.getAlbumTracks(id)
    }
}
