/*
 * Wraps content provider access for the music transfer's send-track table in suspending helpers
 * that switch to the IO dispatcher. The helpers read and write a transferring status flag, resolve
 * tracks by their data path into TrackInfo rows, and delete rows by _id or audio_id. The status is
 * stored as one of two strings under one URI, and the reader only looks at the first column of the
 * first row. Two plain string helpers cut a path down to a bare file name or a display name.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.util

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.util.Log

import androidx.annotation.WorkerThread

import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.content.delete
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.content.insert
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.content.query
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs
import com.samsung.accessory.goproviders.samusictransfer.service.SendItemInfo
import com.samsung.accessory.goproviders.samusictransfer.transfer.message.Track
import com.samsung.accessory.goproviders.samusictransfer.transfer.message.TrackInfo
import com.samsung.accessory.goproviders.samusictransfer.transfer.message.TransferConstants.SendTracks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object TransferUtil {
    /**
     * The logger is built on first use, and NONE skips synchronization of that initialization.
     */
    private val logger by lazy(LazyThreadSafetyMode.NONE) {
        Logger().apply {
            tag = "TransferUtil"
        }
    }

    @WorkerThread
    suspend fun isTransferring(context: Context): Boolean = withContext(Dispatchers.IO) {
        val queryArgs = QueryArgs().apply {
            uri = SendTracks.TRANSFERRING_CONTENT_URI
        }
        // Stays false when the cursor is null or has no rows, so a missing status row reads as not
        // transferring.
        var isTransferring = false
        context.query(queryArgs).use { cursor ->
            if (cursor != null && cursor.moveToFirst()) {
                // Any value other than the exact string "TRANSFERRING" counts as false.
                val status = cursor.getString(0)
                isTransferring = status == "TRANSFERRING"
            }
        }
        val forceLog = logger.forceLog
        // Logs when DEV is set, when the level is DEBUG or lower (VERBOSE), or when forceLog is
        // on.
        if (DEV || logger.logLevel <= Log.DEBUG || forceLog) {
            Log.d(logger.tagInfo, logger.preLog + "isTransferring : $isTransferring".prependIndent(0))
        }
        return@withContext isTransferring
    }

    @WorkerThread
    suspend fun setTransferring(context: Context, isTransferring: Boolean): Uri? = withContext(Dispatchers.IO) {
        // These are the strings that isTransferring compares against, so the two methods must stay
        // in step.
        val status = if (isTransferring) "TRANSFERRING" else "NON_TRANSFERRING"
        val values = ContentValues().apply {
            put("is_transferring", status)
        }
        // The flag is written through insert, not update, and the result is whatever Uri the
        // insert helper returns, possibly null.
        return@withContext context.insert(SendTracks.TRANSFERRING_CONTENT_URI, values)
    }

    @WorkerThread
    suspend fun getTrackInfoArrayFromTracks(
        context: Context,
        tracks: List<Track>
    ): ArrayList<TrackInfo> = withContext(Dispatchers.IO) {
        // Look up every track by its data path; the matches are merged into one cursor on flush
        val multipleQueryHelper = MultipleQueryHelper(
            context,
            SendTracks.CONTENT_URI,
            arrayOf(
                "_id",
                "audio_id",
                "title",
                "data",
                "size"
            ),
            "data")
        // Each track adds one lookup. A track with no matching row adds nothing, so the result can
        // be shorter than tracks or hold several rows per path.
        tracks.forEach { track ->
            multipleQueryHelper.query(track.data)
        }

        val trackInfoArrayFromController = arrayListOf<TrackInfo>()
        multipleQueryHelper.flush().use { cursor ->
            if (cursor == null || cursor.count == 0) {
                // A null or empty merged cursor leaves the returned list empty.
                return@use
            }

            // getColumnIndexOrThrow throws IllegalArgumentException if any of the five projected
            // columns is absent from the merged cursor.
            val colIdx_id = cursor.getColumnIndexOrThrow("_id")
            val colIdx_audio_id = cursor.getColumnIndexOrThrow("audio_id")
            val colIdx_title = cursor.getColumnIndexOrThrow("title")
            val colIdx_data = cursor.getColumnIndexOrThrow("data")
            val colIdx_size = cursor.getColumnIndexOrThrow("size")

            if (cursor.moveToFirst()) {
                do {
                    val id = cursor.getLong(colIdx_id)
                    val audio_id = cursor.getLong(colIdx_audio_id)
                    val title = cursor.getString(colIdx_title)
                    val data = cursor.getString(colIdx_data)
                    val size = cursor.getLong(colIdx_size)

                    val trackInfo = TrackInfo(id, audio_id, title, data, size)
                    trackInfoArrayFromController.add(trackInfo)
                } while (cursor.moveToNext())
            }
        }

        return@withContext trackInfoArrayFromController
    }

    @WorkerThread
    suspend fun removeDuplicatedTracks(
        context: Context,
        duplicated: ArrayList<TrackInfo>
    ): Int = withContext(Dispatchers.IO) {
        // For example, ids 3 and 7 give the selection "_id IN (3, 7)", since joinToString
        // separates with ", ".
        val rowIds = arrayListOf<Long>()
        duplicated.forEach { trackInfo ->
            rowIds.add(trackInfo.id)
        }
        return@withContext context.delete(
            SendTracks.CONTENT_URI,
            "_id IN (${rowIds.joinToString()})")
    }

    @WorkerThread
    suspend fun removeDuplicatedSendItemInfo(
        context: Context,
        duplicated: ArrayList<SendItemInfo>
    ): Int = withContext(Dispatchers.IO) {
        // Each mSourceId is inserted into the selection through its toString, so audio_id is
        // matched against the values as written.
        val rowIds = arrayListOf<Any?>()
        duplicated.forEach { sendItemInfo ->
            rowIds.add(sendItemInfo.mSourceId)
        }
        return@withContext context.delete(
            SendTracks.CONTENT_URI,
            "audio_id IN (${rowIds.joinToString()})")
    }

    /**
     * For example, "/music/a.b.mp3" becomes "a.b.mp3" after the slash cut, and then "a.b" after
     * the dot cut. A name with no dot stays whole, and ".mp3" becomes "".
     */
    fun getFileName(input: String): String {
        var name = input
        var index = input.lastIndexOf('/')
        if (index >= 0) {
            name = input.substring(index + 1)
        }

        // The dot search runs on the name alone, so a dot in a directory name never cuts it.
        index = name.lastIndexOf('.')
        if (index >= 0) {
            name = name.substring(0, index)
        }

        return name
    }

    /**
     * A null path gives "". For example, "/music/song.mp3" gives "song.mp3", keeping the
     * extension, unlike getFileName.
     */
    fun getDisplayName(filePath: String?): String {
        var fileDsplayName = filePath ?: ""
        val index = fileDsplayName.lastIndexOf('/')
        if (index >= 0) {
            fileDsplayName = fileDsplayName.substring(index + 1)
        }
        return fileDsplayName
    }
}
