/*
 * Reads the transfer provider's send queue into SendTrack values, ordered by the queue's ID
 * column. The list is exposed as one LiveData, built on first access and shared by every caller.
 * Each row pairs the queue's own id with an audio id, title, album id and status.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list.repository

import android.content.Context
import androidx.lifecycle.LiveData
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseEntity
import com.samsung.accessory.goproviders.samusictransfer.basics.list.DbTrackingLiveData
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.DbUtils
import com.samsung.accessory.goproviders.samusictransfer.transfer.message.TransferConstants.SendTracks

/**
 * The tracks queued for sending to the watch, with their send status, from the transfer
 * provider. Singleton built from the application context.
 */
class SendRepository private constructor(private val context: Context) {
    companion object {
        private lateinit var instance: SendRepository

        /**
         * The first caller's context decides which application context is kept. Later calls return
         * that instance and ignore their argument.
         */
        fun get(context: Context): SendRepository {
            if (!::instance.isInitialized) {
                instance = SendRepository(context.applicationContext)
            }
            return instance
        }
    }

    val sendTracks: LiveData<List<SendTrack>> by lazy {
        DbTrackingLiveData(context, SendTracks.CONTENT_URI) {
            val tracks = mutableListOf<SendTrack>()
            // Only sortOptions is passed by name, and the other query parameters keep their
            // defaults. A null cursor gives an empty list.
            DbUtils.query(
                context, SendTracks.CONTENT_URI,
                arrayOf(SendTracks.ID, SendTracks.AUDIO_ID, SendTracks.TITLE, SendTracks.ALBUM_ID, SendTracks.STATUS),
                sortOptions = arrayOf(DbUtils.SortOption(SendTracks.ID))
            )?.use { c ->
                if (c.moveToFirst()) {
                    do {
                        // Columns are read by position, so the projection and these five reads
                        // must change together. The title may be null.
                        tracks.add(SendTrack(c.getLong(0), c.getLong(1), c.getString(2), c.getLong(3), c.getInt(4)))
                    } while (c.moveToNext())
                }
            }
            tracks
        }
    }

    /**
     * status: 2 being added, 3 added, anything else waiting.
     */
    data class SendTrack(
        override val id: Long,
        val audioId: Long,
        val title: String?,
        val albumId: Long,
        val status: Int
    ) : BaseEntity(id)
}
