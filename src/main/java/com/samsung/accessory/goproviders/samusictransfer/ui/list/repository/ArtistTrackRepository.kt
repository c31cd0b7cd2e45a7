/*
 * Serves the music tracks of one artist from the media store. getArtistTracks hands a filtered,
 * ordered query to DbTrackingLiveData so callers can observe a list of Track.
 * getArtistTrackAlbumId runs the same filter and sort once and returns only the album id of the
 * first row. One instance is created lazily in the companion and reused.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list.repository

import android.content.Context
import androidx.lifecycle.LiveData
import com.samsung.accessory.goproviders.samusictransfer.basics.list.DbTrackingLiveData
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.DbUtils
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents

internal class ArtistTrackRepository private constructor(private val context: Context) {
    companion object {
        const val DEBUG = false

        private lateinit var instance: ArtistTrackRepository

        /**
         * Builds the instance on the first call only, and later calls ignore their context.
         * Storing the application context keeps the singleton from holding on to an activity that
         * a caller passes in.
         */
        fun get(context: Context): ArtistTrackRepository {
            if (!Companion::instance.isInitialized)
                instance = ArtistTrackRepository(context.applicationContext)
            return instance
        }
    }

    /**
     * Drops rows with an empty title or is_music other than 1. The order is album name
     * (localized), then album_id to split albums that share a name, then track number, then title.
     */
    fun getArtistTracks(id: Long): LiveData<List<Track>> {
        return DbTrackingLiveData(context, Track.DEFAULT_URI) {
            Track.build(DbUtils.query(context, Track.DEFAULT_URI, Track.DEFAULT_PROJECTION,
                    "title != '' AND is_music=1 AND artist_id=?",
                    arrayOf("$id"),
                    arrayOf(
                            DbUtils.SortOption("album", collate = DbUtils.SortOption.Collate.LOCALIZED),
                            DbUtils.SortOption("album_id"),
                            DbUtils.SortOption("track"),
                            DbUtils.SortOption("title", collate = DbUtils.SortOption.Collate.LOCALIZED)
                    )
            ))
        }
    }

    /**
     * Uses the same selection and sort as getArtistTracks, so the result is the album of the track
     * that list shows first. Returns null when the query gives no cursor or no rows.
     */
    suspend fun getArtistTrackAlbumId(artistId: String): Long? {
        return DbUtils.query(context, MediaContents.Tracks.CONTENT_URI,
                arrayOf("album_id"),
                "title != '' AND is_music=1 AND artist_id=?",
                arrayOf(artistId),
                arrayOf(
                        DbUtils.SortOption("album", collate = DbUtils.SortOption.Collate.LOCALIZED),
                        DbUtils.SortOption("album_id"),
                        DbUtils.SortOption("track"),
                        DbUtils.SortOption("title", collate = DbUtils.SortOption.Collate.LOCALIZED)
                )
        ).use {
            if (it?.moveToFirst() == true)
                it.getLong(0)
            else
                null
        }
    }
}
