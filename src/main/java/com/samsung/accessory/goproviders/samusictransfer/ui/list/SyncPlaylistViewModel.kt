/*
 * Holds the playlist list from PlaylistRepository and an in-memory set of checked playlist ids,
 * seeded from the saved auto-playlist ids on first access.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.samsung.accessory.goproviders.samusictransfer.preference.PreferenceRepository
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.PlaylistRepository

import kotlin.LazyThreadSafetyMode

class SyncPlaylistViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Lazy, so preferenceRepository is read only on first use, after it is initialised below;
     * checkPlaylistId edits only this set.
     */
    val cachePlaylistIds: HashSet<Long> by lazy(LazyThreadSafetyMode.NONE) {
        HashSet(preferenceRepository.getAutoPlaylistIds())
    }
    private val preferenceRepository = PreferenceRepository.get(application)
    val data = PlaylistRepository.get(application).playlists()

    /**
     * Adding an id already present or removing one that is absent leaves the set unchanged.
     */
    fun checkPlaylistId(id: Long, check: Boolean) {
        if (check) {
            cachePlaylistIds.add(id)
        } else {
            cachePlaylistIds.remove(id)
        }
    }
}
