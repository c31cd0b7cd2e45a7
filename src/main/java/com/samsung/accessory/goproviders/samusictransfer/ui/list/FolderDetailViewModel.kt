/*
 * Exposes one folder's tracks as LiveData, fetched once at construction from FolderTrackRepository
 * using the "key_id" entry in SavedStateHandle. The non-null assertion throws if that entry is
 * missing.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.FolderTrackRepository
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.Track

class FolderDetailViewModel(application: Application, savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {
    val data: LiveData<List<Track>> = FolderTrackRepository.get(application).getFolderTracks(savedStateHandle.get<String>("key_id")!!)
}
