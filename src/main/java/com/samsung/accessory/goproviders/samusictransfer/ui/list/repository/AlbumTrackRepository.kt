/*
 * Queries the music tracks of one album and turns the cursor into Track values through
 * Track.build. Each call builds a new LiveData for the given album id.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list.repository

import android.content.Context
import androidx.lifecycle.LiveData
import com.samsung.accessory.goproviders.samusictransfer.basics.list.DbTrackingLiveData
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.DbUtils

/**
 * Tracks of one album. Singleton built from the application context.
 */
internal class AlbumTrackRepository private constructor(private val context: Context) {
    companion object {
        private lateinit var instance: AlbumTrackRepository

        fun get(context: Context): AlbumTrackRepository {
            // The first call's context sets the application context that is kept. Later contexts
            // are ignored.
            if (!Companion::instance.isInitialized)
                instance = AlbumTrackRepository(context.applicationContext)
            return instance
        }
    }

    fun getAlbumTracks(id: String): LiveData<List<Track>> {
        return DbTrackingLiveData(context, Track.DEFAULT_URI) {
            // Rows with an empty title or without is_music=1 are left out. The album id is bound
            // as an argument, and rows are sorted by track number, then by title in localized
            // order.
            Track.build(DbUtils.query(context, Track.DEFAULT_URI, Track.DEFAULT_PROJECTION,
                    "title != '' AND is_music=1 AND album_id=?",
                    arrayOf(id),
                    arrayOf(
                            DbUtils.SortOption("track"),
                            DbUtils.SortOption("title", collate = DbUtils.SortOption.Collate.LOCALIZED)
                    )
            ))
        }
    }
}
