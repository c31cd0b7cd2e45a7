/*
 * Hands the send screen the sendTracks LiveData of the application's SendRepository as is, with no
 * filtering or copying here.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.SendRepository

internal class SendTrackViewModel(application: Application) : AndroidViewModel(application) {

    val data: LiveData<List<SendRepository.SendTrack>> = SendRepository.get(application).sendTracks
}
