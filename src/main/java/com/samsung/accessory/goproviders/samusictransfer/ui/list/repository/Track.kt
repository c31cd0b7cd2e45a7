package com.samsung.accessory.goproviders.samusictransfer.ui.list.repository

import android.database.Cursor
import android.net.Uri
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseEntity
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.DbUtils
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents

/**
 * A music track of the media store, as listed and sent by the transfer screens.
 */
data class Track(
    override val id: Long,
    val title: String,
    val artist: String?,
    val albumId: Long,
    val size: Long,
    val data: String
) : BaseEntity(id) {

    /**
     * True when the file extension (lowercased) is one the watch plays, the same rule as
     * MediaContents.FileFormat.EXTENSION_SELECTION.
     */
    val supportFormat: Boolean
        get() = data.substringAfterLast('.').lowercase() in MediaContents.FileFormat.SUPPORT_SELECTION_ARGS

    companion object {
        @JvmField
        val DEFAULT_URI: Uri = MediaContents.Tracks.CONTENT_URI

        @JvmField
        val DEFAULT_PROJECTION = arrayOf("_id", "title", "artist", "album_id", "_size", "_data")

        @JvmField
        val DEFAULT_SORT_OPTIONS = arrayOf(
            DbUtils.SortOption("title", collate = DbUtils.SortOption.Collate.LOCALIZED)
        )

        /**
         * Reads every row of [cursor] into a track, then closes it. The column names say where
         * each field is read from; a null cursor gives an empty list.
         */
        fun build(
            cursor: Cursor?,
            idColumn: String = "_id",
            titleColumn: String = "title",
            artistColumn: String = "artist",
            albumIdColumn: String = "album_id",
            sizeColumn: String = "_size",
            dataColumn: String = "_data"
        ): List<Track> {
            val tracks = mutableListOf<Track>()
            cursor?.use { c ->
                val idIdx = c.getColumnIndexOrThrow(idColumn)
                val titleIdx = c.getColumnIndexOrThrow(titleColumn)
                val artistIdx = c.getColumnIndexOrThrow(artistColumn)
                val albumIdIdx = c.getColumnIndexOrThrow(albumIdColumn)
                val sizeIdx = c.getColumnIndexOrThrow(sizeColumn)
                val dataIdx = c.getColumnIndexOrThrow(dataColumn)
                if (c.moveToFirst()) {
                    do {
                        tracks.add(
                            Track(
                                c.getLong(idIdx),
                                c.getString(titleIdx) ?: "",
                                c.getString(artistIdx),
                                c.getLong(albumIdIdx),
                                c.getLong(sizeIdx),
                                c.getString(dataIdx) ?: ""
                            )
                        )
                    } while (c.moveToNext())
                }
            }
            return tracks
        }
    }
}
