/*
 * Serves the music tracks inside one folder, keyed by bucket_id. getFolderTracks hands a filtered
 * query sorted by display name to DbTrackingLiveData so the list can be observed.
 * getFolderTrackAlbumId repeats the filter and order and returns only the first row's album id.
 * One lazily created instance is shared through the companion.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list.repository

import android.content.Context
import androidx.lifecycle.LiveData
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.simpleTag
import com.samsung.accessory.goproviders.samusictransfer.basics.list.DbTrackingLiveData
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.DbUtils
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents

internal class FolderTrackRepository private constructor(private val context: Context) {
    companion object {
        const val DEBUG = false

        private lateinit var instance: FolderTrackRepository

        /**
         * Only the first call creates the instance, and it stores the application context rather
         * than the caller's context.
         */
        fun get(context: Context): FolderTrackRepository {
            if (!Companion::instance.isInitialized)
                instance = FolderTrackRepository(context.applicationContext)
            return instance
        }
    }

    private val logger by lazy {
        Logger().apply {
            setTag("UiList")
            setPreLog(this@FolderTrackRepository.simpleTag())
        }
    }

    /**
     * Uses its own six-column projection instead of Track.DEFAULT_PROJECTION and names those
     * columns to Track.build. Rows with an empty title or is_music other than 1 are excluded, and
     * order is by localized _display_name.
     */
    fun getFolderTracks(id: String): LiveData<List<Track>> {
        return DbTrackingLiveData(context, Track.DEFAULT_URI) {
            Track.build(DbUtils.query(context, Track.DEFAULT_URI,
                    arrayOf("_id", "_display_name", "_data", "artist", "album_id", "_size"),
                    "title != '' AND is_music=1 AND bucket_id=?",
                    arrayOf(id),
                    arrayOf(
                            DbUtils.SortOption("_display_name", collate = DbUtils.SortOption.Collate.LOCALIZED)
                    )
            ), "_id", "_display_name", "artist", "album_id", "_size", "_data")
        }
    }

    /**
     * Its filter and sort match getFolderTracks, so it returns the album of the first listed
     * track. It returns null for a null cursor or an empty folder.
     */
    suspend fun getFolderTrackAlbumId(bucketId: String): Long? {
        return DbUtils.query(context, MediaContents.Tracks.CONTENT_URI,
                arrayOf("album_id"),
                "title != '' AND is_music=1 AND bucket_id=?",
                arrayOf(bucketId),
                arrayOf(
                        DbUtils.SortOption("_display_name", collate = DbUtils.SortOption.Collate.LOCALIZED)
                )
        ).use {
            if (it?.moveToFirst() == true)
                it.getLong(0)
            else
                null
        }
    }
}
