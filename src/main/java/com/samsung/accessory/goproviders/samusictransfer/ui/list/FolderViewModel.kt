/*
 * Gives the folder screen its list of folders as LiveData from FolderRepository. The LiveData is
 * obtained once, when the view model is constructed.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.FolderRepository

class FolderViewModel(application: Application) : AndroidViewModel(application) {

    val data: LiveData<List<FolderRepository.Folder>> = FolderRepository
        .get(application)
        .getFolders()

}
