/*
 * Exposes the repository's playlist LiveData to PlaylistFragment, which observes it and swaps each
 * emitted list into its adapter.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.PlaylistRepository

class PlaylistViewModel(application: Application) : AndroidViewModel(application) {

    val data: LiveData<List<PlaylistRepository.Playlist>> = PlaylistRepository.get(application).playlists()
}
