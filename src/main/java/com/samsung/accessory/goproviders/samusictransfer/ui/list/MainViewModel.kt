package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.samsung.accessory.goproviders.sagallery.SAGalleryPreferenceRepository
import com.samsung.accessory.goproviders.samusictransfer.device.DeviceManager
import com.samsung.accessory.goproviders.samusictransfer.preference.PreferenceRepository

/**
 * Rows of the main screen, by item id: 1 music subheader, 2 select tracks, 3 music auto sync,
 * 4 playlists to sync, 101 gallery subheader, 102 manual image transfer, 103 gallery auto sync,
 * 104 image limit, 105 selected albums. The rows under an auto sync switch are listed only while
 * that switch is on, and the list is rebuilt whenever either switch changes.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    private val musicPreference = PreferenceRepository.get(application)
    private val galleryPreference = SAGalleryPreferenceRepository.get(application)
    private val deviceManager = DeviceManager.getInstance(application)

    val hasSamsungMusic: Boolean
        get() = deviceManager.hasSamsungMusic()

    val autoSyncCheckedMusic: Boolean
        get() = musicPreference.isAutoSync

    val autoSyncCheckedGallery: Boolean
        get() = galleryPreference.isGalleryAutoSync()

    val playlistToSyncVisible: Boolean
        get() = autoSyncCheckedMusic

    val imageLimitVisible: Boolean
        get() = autoSyncCheckedGallery

    val data: LiveData<List<Long>> = MediatorLiveData<List<Long>>().apply {
        addSource(musicPreference.autoSync()) { value = buildItems() }
        addSource(galleryPreference.galleryAutoSync()) { value = buildItems() }
    }

    private fun buildItems(): List<Long> {
        val items = mutableListOf(1L, 2L, 3L)
        if (playlistToSyncVisible) items.add(4L)
        items.addAll(listOf(101L, 102L, 103L))
        if (imageLimitVisible) {
            items.add(104L)
            items.add(105L)
        }
        return items
    }
}
