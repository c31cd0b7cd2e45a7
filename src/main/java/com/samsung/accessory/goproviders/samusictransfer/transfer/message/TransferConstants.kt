/*
 * Column names, content URIs and status codes shared by code that reads or writes the transfer
 * provider. CONTENT_URI addresses the send_tracks table, while TRANSFERRING_CONTENT_URI addresses
 * a single flag that the provider keeps in memory instead of a table.
 */
package com.samsung.accessory.goproviders.samusictransfer.transfer.message

import android.provider.BaseColumns
import androidx.core.net.toUri

import com.samsung.accessory.goproviders.samusictransfer.transfer.provider.TransferDbInfo
import com.samsung.accessory.goproviders.samusictransfer.transfer.provider.TransferMusicProvider

object TransferConstants {
    const val FT_TAG = "FT-"

    object SendTracks {
        const val ID = BaseColumns._ID
        const val AUDIO_ID = "audio_id"
        const val TITLE = "title"
        const val ALBUM_ID = "album_id"
        const val DATA = "data"
        const val STATUS = "status"
        const val SIZE = "size"

        /**
         * Serves both as the URI path segment and as the column name of the one-row cursor the
         * provider returns for that path.
         */
        const val IS_TRANSFERRING = "is_transferring"
        /**
         * The two values that the transferring flag is expected to hold.
         */
        const val TRANSFERRING = "TRANSFERRING"
        const val NON_TRANSFERRING = "NON_TRANSFERRING"

        private val CONTENT_AUTHORITY = "content://" + TransferMusicProvider.AUTHORITY
        @JvmField
        val CONTENT_URI = (CONTENT_AUTHORITY + "/" + TransferDbInfo.MusicTransfer.TABLE_NAME).toUri()
        val TRANSFERRING_CONTENT_URI = (CONTENT_AUTHORITY + "/" + IS_TRANSFERRING).toUri()
    }

    enum class TransferResult {
        NONE, SUCCESS, FAILED, CANCELED
    }

    /**
     * These integers are stored in the STATUS column of send_tracks.
     */
    object TransferStatus {
        const val READY = 1
        const val SENDING = 2
        const val SENT = 3
        const val FAILED = 4
        const val CANCELED = 5
    }
}
