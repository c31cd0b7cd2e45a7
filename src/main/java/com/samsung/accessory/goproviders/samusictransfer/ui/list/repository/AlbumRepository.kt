/*
 * Builds the album list from the media store's album table, sorted by album name with localized
 * collation. One LiveData, created on first access, is shared by every caller.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list.repository

import android.content.Context
import androidx.lifecycle.LiveData
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseEntity
import com.samsung.accessory.goproviders.samusictransfer.basics.list.DbTrackingLiveData
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.DbUtils
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents

/**
 * The albums of the media store. Singleton built from the application context.
 */
class AlbumRepository private constructor(private val context: Context) {
    companion object {
        private lateinit var instance: AlbumRepository

        /**
         * The first caller's context decides which application context is kept. Later calls return
         * that instance and ignore their argument.
         */
        fun get(context: Context): AlbumRepository {
            if (!::instance.isInitialized) {
                instance = AlbumRepository(context.applicationContext)
            }
            return instance
        }
    }

    val albums: LiveData<List<Album>> by lazy {
        val uri = MediaContents.Albums.getContentUri()
        DbTrackingLiveData(context, uri) {
            val albums = mutableListOf<Album>()
            // A null cursor from DbUtils.query leaves the list empty instead of failing.
            DbUtils.query(
                context, uri, arrayOf("_id", "album", "artist"), null, null,
                arrayOf(DbUtils.SortOption("album", collate = DbUtils.SortOption.Collate.LOCALIZED))
            )?.use { c ->
                if (c.moveToFirst()) {
                    do {
                        // Columns are read by position in projection order: _id, album, artist. A
                        // null album becomes "<unknown>", while a null artist stays null.
                        albums.add(Album(c.getLong(0), c.getString(1) ?: "<unknown>", c.getString(2)))
                    } while (c.moveToNext())
                }
            }
            albums
        }
    }

    data class Album(
        override val id: Long,
        val album: String,
        val artist: String?
    ) : BaseEntity(id)
}
