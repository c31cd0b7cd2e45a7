package com.samsung.accessory.goproviders.samusictransfer.ui.list.repository

import android.content.Context
import androidx.lifecycle.LiveData
import com.samsung.accessory.goproviders.samusictransfer.basics.list.DbTrackingLiveData
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.DbUtils
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents

/**
 * All music tracks of the media store. Singleton built from the application context.
 */
class AllTrackRepository private constructor(private val context: Context) {
    companion object {
        private lateinit var instance: AllTrackRepository

        operator fun get(context: Context): AllTrackRepository {
            if (!::instance.isInitialized) {
                instance = AllTrackRepository(context.applicationContext)
            }
            return instance
        }
    }

    fun tracks(): LiveData<List<Track>> {
        return DbTrackingLiveData(context, Track.DEFAULT_URI) {
            Track.build(
                DbUtils.query(
                    context, Track.DEFAULT_URI, Track.DEFAULT_PROJECTION,
                    MediaContents.Query.DEFAULT_SELECTION, null, Track.DEFAULT_SORT_OPTIONS
                )
            )
        }
    }

    /**
     * Sum of the file sizes of the tracks with the given ids; 0 for no ids.
     */
    suspend fun getTracksSize(ids: LongArray): Long {
        if (ids.isEmpty()) return 0L
        var total = 0L
        // Queried in chunks so the number of bound arguments stays under SQLite's limit.
        ids.toList().chunked(500).forEach { chunk ->
            DbUtils.query(
                context, Track.DEFAULT_URI, arrayOf("sum(_size)"),
                "_id IN (" + chunk.joinToString(",") { "?" } + ")",
                chunk.map { it.toString() }.toTypedArray()
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    total += cursor.getLong(0)
                }
            }
        }
        return total
    }
}
