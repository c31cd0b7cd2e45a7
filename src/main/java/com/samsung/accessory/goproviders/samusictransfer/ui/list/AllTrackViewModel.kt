/*
 * Exposes the track list as LiveData, taken once per view model from the AllTrackRepository looked
 * up by application, so it outlives view recreation.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.AllTrackRepository
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.Track

class AllTrackViewModel(application: Application) : AndroidViewModel(application) {

    val data: LiveData<List<Track>> = AllTrackRepository[application].tracks()

}
