/*
 * Sends one-shot search signals from UI code to observers: doSearchEffect takes a click id,
 * usually one of the companion constants, wraps it in an Event and stores it in a private
 * MutableLiveData, which observers read through searchEffect.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.samsung.accessory.goproviders.samusictransfer.basics.Event

class MainActivityViewModel(application: Application): AndroidViewModel(application) {
    companion object {
        // Search event key
        const val KEY_CLICK_ID_SEARCH = "click_id"

        // Search event click ids
        const val CLICK_ID_MUSIC_ADD_TRACKS = "select_tracks_layout"
        const val CLICK_ID_MUSIC_AUTO_SYNC = "auto_sync_layout"
        const val CLICK_ID_GALLERY_ALBUMS_TO_SYNC = "selected_folder"
        const val CLICK_ID_GALLERY_AUTO_SYNC = "enable_image_autosync"
        const val CLICK_ID_GALLERY_IMAGE_LIMIT = "image_limit"
        const val CLICK_ID_GALLERY_COPY_IMAGES = "manual_image_transfer"
    }

    // Search effect
    private val _searchEffect by lazy(LazyThreadSafetyMode.NONE) {MutableLiveData<Event<String>>()}
    /**
     * Each read of this getter builds a new mapped LiveData, so an observer should keep one
     * reference rather than re-reading the property.
     */
    val searchEffect: LiveData<Event<String>> get() = _searchEffect.map { it }
    fun doSearchEffect(clickId: String) {
        _searchEffect.value = Event(clickId)
    }
}
