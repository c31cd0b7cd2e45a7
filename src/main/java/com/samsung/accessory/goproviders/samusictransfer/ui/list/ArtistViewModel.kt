/*
 * Exposes the artists LiveData from the ArtistRepository entry for this application, fetched once
 * when the view model is created and held for its lifetime.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.ArtistRepository

class ArtistViewModel(application: Application) : AndroidViewModel(application) {

    val data: LiveData<List<ArtistRepository.Artist>> =
        ArtistRepository[application].artists
}
