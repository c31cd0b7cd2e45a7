/*
 * ContentProvider that routes URIs through a UriMatcher to the send_tracks table, the error and
 * send-history logs, and an in-memory transferring flag. Queries serve send_tracks and the flag.
 * Inserts go through getTable and insertInternal. bulkInsert runs inside one transaction and trims
 * the log tables to their newest rows. Delete and update accept only send_tracks. The flag lives
 * in a field of this instance, so a new provider instance starts again at NON_TRANSFERRING.
 */
package com.samsung.accessory.goproviders.samusictransfer.transfer.provider

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri

import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.content.notifyChange
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.net.deleteBeforeInsert
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.net.notifyDisabled
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents
import com.samsung.accessory.goproviders.samusictransfer.transfer.message.TransferConstants

import kotlin.LazyThreadSafetyMode

class TransferMusicProvider : ContentProvider() {
    companion object {
        const val TAG = "FT-Provider"

        private const val MUSIC_TRANSFER = 1
        private const val TRANSFERRING = 2
        private const val ERROR_LOG = 3
        private const val SEND_HISTORY_LOG = 4

        /**
         * Row caps applied by bulkInsert to the send-history and error logs.
         */
        private const val SEND_HISTORY_LOG_MAX = 100
        private const val ERROR_LOG_MAX = 50

        /**
         * Fails class initialization if MediaContents has no authority.
         */
        val AUTHORITY = MediaContents.MUSIC_AUTHORITY!!

        private val URI_MATCHER = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(AUTHORITY, TransferDbInfo.MusicTransfer.TABLE_NAME, MUSIC_TRANSFER)
            addURI(AUTHORITY, TransferConstants.SendTracks.IS_TRANSFERRING, TRANSFERRING)
            addURI(AUTHORITY, TransferDbInfo.ErrorLog.TABLE_NAME, ERROR_LOG)
            addURI(AUTHORITY, TransferDbInfo.SendHistoryLog.TABLE_NAME, SEND_HISTORY_LOG)
        }
    }

    private val logger by lazy(LazyThreadSafetyMode.NONE) { Logger().apply { tag = TAG } }
    /**
     * Never written to the database. It is read by query and set through insert on the
     * is_transferring URI.
     */
    private var isTransferring: String = TransferConstants.SendTracks.NON_TRANSFERRING

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        logger.d { "query:uri:$uri".prependIndent() }
        // Opens the database even for the flag URI. Returns null when it cannot be opened and the
        // error was not rethrown.
        val database: SQLiteDatabase = TransferDbHelper.getReadableDatabase(context!!) ?: return null
        val queryBuilder = SQLiteQueryBuilder()

        val match = URI_MATCHER.match(uri)
        when (match) {
            MUSIC_TRANSFER -> queryBuilder.tables = TransferDbInfo.MusicTransfer.TABLE_NAME
            // Answers from the field with a one-column, one-row cursor. No notification URI is
            // attached to it.
            TRANSFERRING -> return getTransferringCursor()
            else -> throw IllegalStateException("Unknown URL: $uri")
        }

        val cursor = queryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder, null)
        // Lets observers of this URI reload when insert, update or delete calls notifyChange for
        // it.
        cursor?.setNotificationUri(context!!.contentResolver, uri)
        logger.d { "query: count [${cursor.count}]".prependIndent() }
        return cursor
    }

    private fun getTransferringCursor(): Cursor {
        return MatrixCursor(arrayOf(TransferConstants.SendTracks.IS_TRANSFERRING)).apply {
            addRow(arrayOf(isTransferring))
        }
    }

    private fun setTransferringStatus(contentValues: ContentValues) {
        isTransferring = contentValues.getAsString(TransferConstants.SendTracks.IS_TRANSFERRING)
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        if (contentValues == null) {
            return null
        }

        val table = URI_MATCHER.match(uri)
        // Setting the flag touches no table and sends no change notification. Readers must query
        // again to see the new value.
        if (table == TRANSFERRING) {
            setTransferringStatus(contentValues)
            return uri
        }

        val db = TransferDbHelper.getWritableDatabase(context!!) ?: return null
        logger.d { "insert:$uri, $contentValues".prependIndent() }
        // Returns null for URIs that getTable does not map, which leaves the database unchanged.
        val result = insertInternal(db, uri, table, contentValues)
        if (result != null) {
            if (!uri.notifyDisabled) {
                context!!.notifyChange(uri)
            }
        }
        return result
    }

    override fun bulkInsert(uri: Uri, values: Array<out ContentValues>): Int {
        val table = URI_MATCHER.match(uri)
        val db = TransferDbHelper.getWritableDatabase(context!!) ?: return 0
        logger.d { "bulkInsert:$uri, ${values.joinToString()}".prependIndent() }
        var count = 0
        // The optional clear, every insert and the trim are committed together. An exception, or
        // the early return when no table is mapped, ends the transaction without marking it
        // successful, so nothing is kept.
        db.beginTransaction()
        try {
            // Empties the whole target table before the new rows go in.
            if (uri.deleteBeforeInsert) {
                val info = getTable(table) ?: return 0
                db.delete(info.tableName, null, null)
            }
            for (cv in values) {
                if (insertInternal(db, uri, table, cv) != null) {
                    count++
                }
            }
            if (count > 0) {
                val info = getTable(table)
                // A limit of -1, as for send_tracks, skips trimming. For error_log with 53 rows,
                // ORDER BY rowId DESC LIMIT 50,-1 skips the 50 newest rowIds and selects the
                // remaining 3, which are then deleted.
                if (info != null && info.limit != -1) {
                    // keep only the newest `limit` rows
                    db.execSQL("DELETE FROM ${info.tableName} WHERE rowId IN (SELECT rowId FROM ${info.tableName} ORDER BY rowId DESC LIMIT ${info.limit},-1)")
                }
            }

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // Notifies even when no row was inserted.
        if (!uri.notifyDisabled) {
            context!!.notifyChange(uri)
        }
        return count
    }

    /**
     * Only send_tracks can be deleted from; any other URI throws. Observers are notified even when
     * no row matched, and notifyDisabled is not checked.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val database = TransferDbHelper.getWritableDatabase(context!!) ?: return 0
        logger.d { "delete:$uri".prependIndent() }

        return when (URI_MATCHER.match(uri)) {
            MUSIC_TRANSFER -> database.delete(TransferDbInfo.MusicTransfer.TABLE_NAME, selection, selectionArgs).also {
                context!!.notifyChange(uri)
            }

            else -> throw IllegalStateException("Unknown URL: $uri")
        }
    }

    /**
     * Same routing as delete: only send_tracks is updated, and observers are notified
     * unconditionally.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val db = TransferDbHelper.getWritableDatabase(context!!) ?: return 0
        logger.d { "update:$uri, selection:$selection, selectionArgs[${selectionArgs?.joinToString()}]".prependIndent() }

        return when (URI_MATCHER.match(uri)) {
            MUSIC_TRANSFER -> db.update(TransferDbInfo.MusicTransfer.TABLE_NAME, values, selection, selectionArgs).also {
                context!!.notifyChange(uri)
            }

            else -> throw IllegalStateException("Unknown URL: $uri")
        }
    }

    /**
     * A limit of -1 means the table has no row cap.
     */
    private class TableInfo(var tableName: String, var limit: Int)

    /**
     * Returns null for the flag URI and for unmatched URIs, which makes inserts to them do
     * nothing.
     */
    private fun getTable(table: Int): TableInfo? {
        return when (table) {
            MUSIC_TRANSFER -> TableInfo(TransferDbInfo.MusicTransfer.TABLE_NAME, -1)
            SEND_HISTORY_LOG -> TableInfo(TransferDbInfo.SendHistoryLog.TABLE_NAME, SEND_HISTORY_LOG_MAX)
            ERROR_LOG -> TableInfo(TransferDbInfo.ErrorLog.TABLE_NAME, ERROR_LOG_MAX)
            else -> null
        }
    }

    private fun insertInternal(
        db: SQLiteDatabase, uri: Uri, table: Int,
        initialValues: ContentValues?
    ): Uri? {
        val info = getTable(table) ?: return null
        val rowId = db.insert(info.tableName, null, initialValues)
        // SQLiteDatabase.insert returns -1 on failure. A row id of 7 on the error_log URI yields a
        // URI ending in error_log/7.
        if (rowId > 0) {
            return ContentUris.withAppendedId(uri, rowId)
        }
        return null
    }
}
