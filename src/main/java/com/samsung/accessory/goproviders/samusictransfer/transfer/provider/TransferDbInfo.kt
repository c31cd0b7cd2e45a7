/*
 * Table names and column definitions that TransferDbHelper uses to build the database. The
 * send_tracks columns reuse the SendTracks names, so provider queries and the schema agree. The
 * three log tables share one layout: a timestamp filled in by SQLite and a text message.
 */
package com.samsung.accessory.goproviders.samusictransfer.transfer.provider

import android.provider.BaseColumns

import com.samsung.accessory.goproviders.samusictransfer.transfer.message.TransferConstants

object TransferDbInfo {
    const val TIME = "time"
    const val MESSAGE = "message"

    object MusicTransfer {
        /**
         * Used both as the table name and as the URI path segment that the provider matches.
         */
        const val PATH = "send_tracks"
        const val TABLE_NAME = PATH
        const val SCHEMA_COLUMNS_DEFINITION = "" +
                "${BaseColumns._ID} INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "${TransferConstants.SendTracks.AUDIO_ID} INTEGER," +
                "${TransferConstants.SendTracks.TITLE} TEXT," +
                "${TransferConstants.SendTracks.ALBUM_ID} INTEGER," +
                "${TransferConstants.SendTracks.DATA} TEXT," +
                "${TransferConstants.SendTracks.SIZE} INTEGER," +
                "${TransferConstants.SendTracks.STATUS} INTEGER"
    }

    object SapLog {
        const val PATH = "sap_log"
        const val TABLE_NAME = PATH
        const val SCHEMA_COLUMNS_DEFINITION = "" +
                "$TIME DATETIME DEFAULT (DATETIME('now')), " +
                MESSAGE + " TEXT"
    }

    object ErrorLog {
        const val PATH = "error_log"
        const val TABLE_NAME = PATH
        const val SCHEMA_COLUMNS_DEFINITION = "" +
                "$TIME DATETIME DEFAULT (DATETIME('now')), " +
                MESSAGE + " TEXT"
    }

    object SendHistoryLog {
        const val PATH = "send_history_log"
        const val TABLE_NAME = PATH
        const val SCHEMA_COLUMNS_DEFINITION = "" +
                "$TIME DATETIME DEFAULT (DATETIME('now')), " +
                MESSAGE + " TEXT"
    }
}
