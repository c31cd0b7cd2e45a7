/*
 * Turns a search string into a live list of music tracks. Setting searchText updates _searchText,
 * and switchMap then replaces the previous source with a new DbTrackingLiveData for the new value.
 * Its query block selects music entries with a non-empty title and, when a search is set, whose
 * title or artist contains the text literally. A null search yields all music tracks.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.app.Application
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.samsung.accessory.goproviders.samusictransfer.basics.list.DbTrackingLiveData
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.DbUtils
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents
import com.samsung.accessory.goproviders.samusictransfer.ui.list.repository.Track
import kotlin.LazyThreadSafetyMode

class SearchViewModel(application: Application) : AndroidViewModel(application) {
    internal val specialCharacters = arrayOf("_", "%")
    internal val escape: String = "\\"
    /**
     * Starts as null, so before any search the list holds every music track.
     */
    private val _searchText: MutableLiveData<String?> by lazy(LazyThreadSafetyMode.NONE) { MutableLiveData<String?>(null) }

    var searchText : String?
        get() = _searchText.value
        set(value) {
            // Writes with setValue, which LiveData only allows on the main thread.
            _searchText.value = value
        }

    val data: LiveData<List<Track>> = Transformations.switchMap(_searchText) { search ->
        val uri = MediaContents.getMediaContentUri()

        DbTrackingLiveData(application, uri, {
            var selection = "${MediaStore.Audio.Media.TITLE} != '' AND " +
                    "${MediaStore.Audio.Media.IS_MUSIC}=1"
            var selectionArgs: Array<String>? = null

            if (search != null) {
                var target: String = search

                // Escape the escape character and LIKE wildcards so they are matched literally.
                target = target.replace(escape, "$escape$escape")
                // The escape character is doubled first; otherwise the backslashes added here
                // would be doubled too. For example, a_b becomes a\_b and 5% becomes 5\%.
                for (s in specialCharacters) {
                    target = target.replace(s, "$escape$s")
                }

                selection += " AND ((${MediaStore.Audio.Media.TITLE} LIKE ? ESCAPE '$escape') OR " +
                        "(${MediaStore.Audio.Media.ARTIST} LIKE ? ESCAPE '$escape'))"

                // Wrapping in % makes a substring match; the same value fills both placeholders,
                // one for title and one for artist.
                selectionArgs = arrayOf("%$target%", "%$target%")
            }

            val cursor = DbUtils.query(application, uri, Track.DEFAULT_PROJECTION, selection,
                selectionArgs, Track.DEFAULT_SORT_OPTIONS)

            // Converts the cursor rows into Track objects.
            Track.build(cursor)
        })
    }
}
