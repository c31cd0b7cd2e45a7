/*
 * Builds the folder list for the music UI as observable data. getFolders reads either MediaStore
 * audio rows or the MediaContents folder URI, depending on DbUtils.useBundle, and passes the
 * cursor to a private overload. That overload turns each row into a Folder with a display name and
 * a readable path. In the path, the device-storage root or an SD-card mount prefix is replaced by
 * a localized label, and on right-to-left layouts the path segments are reversed. The result is
 * sorted by display name with a collator. The repository is a lazily created singleton.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list.repository

import android.content.Context
import android.database.Cursor
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.simpleTag
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.content.isRtl
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseEntity
import com.samsung.accessory.goproviders.samusictransfer.basics.list.DbTrackingLiveData
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.DbUtils
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents
import java.text.Collator
import java.util.Locale
import java.util.StringTokenizer
import java.util.regex.Pattern

private const val SEPARATOR = "/"
private const val EXTERNAL_SDCARD_STORAGE_PATH_UNDER_M = "/storage/extSdCard"
private const val EXTERNAL_SDCARD_STORAGE_PATH_N_TO_O = "/storage/[:xdigit:]{4}-[:xdigit:]{4}"
private const val EXTERNAL_SDCARD_STORAGE_PATH_OVER_P = "/mnt/media_rw/[:xdigit:]{4}-[:xdigit:]{4}"
private const val UNICODE_LTR_EMBEDDING = "\u202A"

class FolderRepository private constructor(private val context: Context) {

    private val logger by lazy {
        Logger().apply {
            tag = "UiList"
            preLog = simpleTag(this@FolderRepository)
        }
    }

    /**
     * Serves as the device-storage root. It is the prefix that decides the storage type in
     * isSdCardPath, and it is used as a regex when it is stripped from folder paths.
     */
    private val externalStorageAbsolutePath by lazy {
        Environment.getExternalStorageDirectory().absolutePath
    }

    private val patternSdCardPathNtoO by lazy {
        Pattern.compile("/storage/\\p{XDigit}{4}-\\p{XDigit}{4}")
    }

    private val patternSdCardPathOverP by lazy {
        Pattern.compile("/mnt/media_rw/\\p{XDigit}{4}-\\p{XDigit}{4}")
    }

    /**
     * Both branches turn every cursor row into one Folder; the audio branch asks for the same
     * column strings the cursor overload looks up. An empty or null cursor gives an empty list.
     */
    fun getFolders(): LiveData<List<Folder>> {
        return if (DbUtils.useBundle(MediaContents.Folders.getContentUri())) {
            DbTrackingLiveData(
                context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            ) {
                val folders = mutableListOf<Folder>()
                DbUtils.query(
                    context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.BUCKET_ID,
                        MediaStore.Audio.Media.BUCKET_DISPLAY_NAME
                    ),
                    "${MediaStore.Audio.Media.TITLE} != ''" + " AND ${MediaStore.Audio.Media.IS_MUSIC}=1",
                    sortOptions = arrayOf(DbUtils.SortOption(MediaStore.Audio.Media.BUCKET_ID))
                )?.use {
                    if (it.count != 0) {
                        folders.addAll(getFolders(it))
                    }
                }
                logger.d("folders size=${folders.size}")
                folders
            }
        } else {
            DbTrackingLiveData(context, MediaContents.Folders.getContentUri()) {
                val folders = mutableListOf<Folder>()
                DbUtils.query(
                    context, MediaContents.Folders.getContentUri(),
                    arrayOf(
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.BUCKET_ID,
                        MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME
                    )
                )?.use {
                    if (it.count != 0) {
                        folders.addAll(getFolders(it))
                    }
                }
                logger.d("folders size=${folders.size}")
                folders
            }
        }
    }

    /**
     * Looks up column indexes once, before the loop. Each row's _data decides its case: an empty
     * path, an SD-card path or a device-storage path.
     */
    private fun getFolders(c: Cursor): List<Folder> {
        val idIdx = c.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
        val bucketDisplayNameIdx =
            c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)
        val dataIdx = c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
        val bucketIdIdx = c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_ID)

        val folderList = mutableListOf<Folder>()

        // These are lazy locals, so a string resource is only loaded when a row of that kind turns
        // up.
        val sdCardString by lazy { context.getString(R.string.sd_card) }
        val deviceStorageString by lazy { context.getString(R.string.device_storage) }

        if (c.moveToFirst()) {
            do {
                val data = c.getString(dataIdx)
                val isSdCardPath = isSdCardPath(data)
                val displayName: String
                var path: String
                // Must be checked first, because isSdCardPath also returns true for an empty
                // string.
                if (data.isEmpty()) {
                    displayName = c.getString(bucketDisplayNameIdx)
                    path = data
                } else if (isSdCardPath) {
                    // Example: if sd_card reads "SD card", then "/storage/1A2B-3C4D/Music/x.mp3"
                    // gives directory "/storage/1A2B-3C4D/Music", replaced path "SD card/Music",
                    // displayName from the bucket and path "/SD card/Music".
                    val directoryPath = getFolderPath(data)
                    val removeString = getSdCardStoragePath(directoryPath)
                    val replacedPath = directoryPath.replaceFirst(removeString.toRegex(), sdCardString)
                    // The length equals the label length only when the folder is the mount root
                    // itself, so the root takes the label as its name.
                    if (replacedPath.length == sdCardString.length) {
                        displayName = sdCardString
                    } else {
                        displayName = c.getString(bucketDisplayNameIdx)
                    }
                    path = "/" + replacedPath
                } else {
                    // Example: if the root is "/storage/emulated/0" and device_storage reads
                    // "Device storage", then "/storage/emulated/0/a.mp3" becomes exactly "Device
                    // storage", so the label is used as displayName and the path is "/Device
                    // storage".
                    val directoryPath = getFolderPath(data)
                    val removeString = externalStorageAbsolutePath
                    val replacedPath =
                        directoryPath.replaceFirst(removeString.toRegex(), deviceStorageString)
                    displayName = if (replacedPath.length == deviceStorageString.length) {
                        deviceStorageString
                    } else {
                        c.getString(bucketDisplayNameIdx)
                    }
                    path = "/" + replacedPath
                }
                // Runs after the prefix replacement, so the localized label moves to the end of
                // the reversed path.
                if (context.isRtl) {
                    path = convertRtlFolderDirectoryName(path)
                }
                val id = c.getLong(idIdx)
                val bucketId = c.getString(bucketIdIdx)
                folderList.add(Folder(id, displayName, data, bucketId, path))
            } while (c.moveToNext())
        }

        // The collator uses only the language of the default locale. sortedWith is stable, so
        // folders with equal names keep their cursor order.
        val collator = Collator.getInstance(Locale(Locale.getDefault().language))
        return folderList.sortedWith { o1, o2 -> collator.compare(o1.displayName, o2.displayName) }
    }

    /**
     * Removes the last path segment, such as the file name. An empty string, or a string with no
     * '/', comes back unchanged.
     */
    private fun getFolderPath(data: String): String {
        var folderPath = data
        if (data.isNotEmpty()) {
            val idx = data.lastIndexOf('/')
            if (idx != -1) {
                folderPath = data.substring(0, idx)
            }
        }
        return folderPath
    }

    /**
     * Any path outside the device-storage root counts as SD card, and no check is made against the
     * SD-card patterns.
     */
    private fun isSdCardPath(path: String): Boolean {
        return !path.startsWith(externalStorageAbsolutePath)
    }

    /**
     * Returns a regex string that is used to strip the mount prefix. Each pattern is tested with
     * find, so a match anywhere in the path counts. "/storage/extSdCard" is the fallback when
     * neither pattern matches.
     */
    private fun getSdCardStoragePath(directoryPath: String): String {
        return when {
            match(patternSdCardPathNtoO, directoryPath) -> { // Android Nougat -> Oreo
                "/storage/\\p{XDigit}{4}-\\p{XDigit}{4}"
            }
            match(patternSdCardPathOverP, directoryPath) -> { // Android P and later
                "/mnt/media_rw/\\p{XDigit}{4}-\\p{XDigit}{4}"
            }
            else -> {
                "/storage/extSdCard"
            }
        }
    }

    // Reverses the path segments for right-to-left layouts
    private fun convertRtlFolderDirectoryName(name: String): String {
        // Example: "/Device storage/Music" gives the tokens "Device storage" and "Music". Each
        // token is put in front of the result, which gives "Music/Device storage/". Empty segments
        // are skipped.
        var directoryName = ""
        val token = StringTokenizer(name, "/")
        while (token.hasMoreTokens()) {
            val dirName = token.nextToken() + "/"
            directoryName = dirName + directoryName
        }
        // Adds the Unicode left-to-right embedding character in front of the result.
        return "${Char(0x202A)}$directoryName"
    }

    private fun match(pattern: Pattern, text: String): Boolean {
        return pattern.matcher(text).find()
    }

    /**
     * data keeps the raw media path, while path holds the label-substituted, possibly reversed
     * form used for display.
     */
    data class Folder(
        override val id: Long,
        val displayName: String,
        val data: String,
        val bucketId: String,
        val path: String
    ) : BaseEntity(id)

    companion object {
        const val DEBUG = false

        private var instance: FolderRepository? = null

        /**
         * Creates the instance only on the first call with the application context. Later calls
         * return it and ignore their argument.
         */
        fun get(context: Context): FolderRepository {
            if (instance == null) {
                instance = FolderRepository(context.applicationContext)
            }
            return instance as FolderRepository
        }
    }
}
