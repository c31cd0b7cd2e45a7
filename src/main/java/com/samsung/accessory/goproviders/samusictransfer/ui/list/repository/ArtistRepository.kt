/*
 * Reads each artist row, with its album and track counts, into Artist values sorted by artist name
 * with localized collation. The list is exposed as one LiveData, created on first access and
 * shared by every caller.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list.repository

import android.content.Context
import androidx.lifecycle.LiveData
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseEntity
import com.samsung.accessory.goproviders.samusictransfer.basics.list.DbTrackingLiveData
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.DbUtils
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents

/**
 * The artists of the media store with their album and track counts. Singleton built from the
 * application context.
 */
class ArtistRepository private constructor(private val context: Context) {
    companion object {
        private lateinit var instance: ArtistRepository

        /**
         * The first caller's context decides which application context is kept. Later calls return
         * that instance and ignore their argument.
         */
        operator fun get(context: Context): ArtistRepository {
            if (!::instance.isInitialized) {
                instance = ArtistRepository(context.applicationContext)
            }
            return instance
        }
    }

    val artists: LiveData<List<Artist>> by lazy {
        val uri = MediaContents.Artists.getContentUri()
        DbTrackingLiveData(context, uri) {
            val artists = mutableListOf<Artist>()
            // A null cursor leaves the list empty.
            DbUtils.query(
                context, uri, arrayOf("_id", "artist", "number_of_albums", "number_of_tracks"), null, null,
                arrayOf(DbUtils.SortOption("artist", collate = DbUtils.SortOption.Collate.LOCALIZED))
            )?.use { c ->
                if (c.moveToFirst()) {
                    do {
                        // Columns are read by position, so these reads must follow the projection
                        // order. A null artist name becomes "<unknown>". The counts come from
                        // number_of_albums and number_of_tracks as Int.
                        artists.add(Artist(c.getLong(0), c.getString(1) ?: "<unknown>", c.getInt(2), c.getInt(3)))
                    } while (c.moveToNext())
                }
            }
            artists
        }
    }

    data class Artist(
        override val id: Long,
        val artist: String,
        val albumCount: Int,
        val trackCount: Int
    ) : BaseEntity(id)
}
