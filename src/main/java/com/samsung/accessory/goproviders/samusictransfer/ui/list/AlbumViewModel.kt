/*
 * Exposes the shared album repository's albums LiveData to AlbumFragment, holding no other state,
 * so every observer sees the same list.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.AlbumRepository

class AlbumViewModel(application: Application) : AndroidViewModel(application) {

    val data: LiveData<List<AlbumRepository.Album>> = AlbumRepository.get(application).albums

}
