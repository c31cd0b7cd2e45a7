/*
 * Builds the playlist list shown in the UI and per-playlist summaries from MediaStore.
 * getPlaylists puts the built-in playlists first. These have the negative ids -11 to -14 and are
 * gated by device checks. User playlists follow, read from the playlist content URI and sorted by
 * localized name. playlists() wraps that same call in a DbTrackingLiveData bound to the same URI.
 * getPlaylistInfo picks a PlaylistTrackRepository query by id, keeps only the album id column and
 * returns the first row's album id with the row count.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list.repository

import android.content.Context
import android.database.Cursor
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.LiveData
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.appLogLevel
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.simpleTag
import com.samsung.accessory.goproviders.samusictransfer.basics.list.BaseEntity
import com.samsung.accessory.goproviders.samusictransfer.basics.list.DbTrackingLiveData
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.DbUtils
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents
import com.samsung.accessory.goproviders.samusictransfer.device.DeviceManager

/**
 * The constructor is private, so instances come only from get() in the companion, which keeps one
 * shared instance.
 */
class PlaylistRepository private constructor(private val context: Context) {

    private val logger by lazy {
        Logger().apply {
            tag = "UiList"
            preLog = this@PlaylistRepository.simpleTag()
        }
    }

    private val deviceManager: DeviceManager by lazy {
        DeviceManager.getInstance(context)
    }

    private val playlistTrackRepository: PlaylistTrackRepository by lazy {
        PlaylistTrackRepository.get(context)
    }

    /**
     * Cached on first read, unlike supportUserPlaylist and supportDefaultPlaylist, which ask
     * deviceManager again on every access.
     */
    private val isSamsungDevice: Boolean
        by lazy {
            deviceManager.isSamsungDevice()
        }

    private val supportUserPlaylist: Boolean
        get() = deviceManager.supportUserPlaylist()

    /**
     * On API 29 or lower, most played and recently played are allowed no matter what deviceManager
     * reports.
     */
    private val supportDefaultPlaylist: Boolean
        get() = Build.VERSION.SDK_INT <= 29 || deviceManager.supportDefaultPlaylist()

    // -11 favorites, -12 most played, -13 recently played, -14 recently added
    private val defaultPlaylistIds: LongArray by lazy {
        longArrayOf(
            -11L,
            -12L,
            -13L,
            -14L
        )
    }

    fun playlists(): LiveData<List<Playlist>> {
        val uri = MediaContents.Playlists.getContentUri(context)
        return DbTrackingLiveData(context, uri) { getPlaylists() }
    }

    suspend fun getPlaylists(
        itemIds: LongArray? = null // order by name asc
    ): List<Playlist> {
        val uri = MediaContents.Playlists.getContentUri(context)
        val list = mutableListOf<Playlist>()

        // With no itemIds, every default id is a candidate. With itemIds, only the listed negative
        // ids pass: for example, [-14, 5] admits only recently added among the defaults.
        val playlistIds = itemIds?.toHashSet() ?: defaultPlaylistIds.toHashSet()

        // 本機列出的 default playlist
        if (isSamsungDevice) {
            if (supportUserPlaylist && playlistIds.contains(-11L)) {
                list += getDefaultPlaylist(-11L)
            }
            if (supportDefaultPlaylist) {
                if (playlistIds.contains(-12L)) {
                    list += getDefaultPlaylist(-12L)
                }
                if (playlistIds.contains(-13L)) {
                    list += getDefaultPlaylist(-13L)
                }
            }
        }
        if (playlistIds.contains(-14L)) {
            list += getDefaultPlaylist(-14L)
        }

        // user playlist
        val projection = arrayOf(MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME)
        // A null itemIds gives a null selection, so every user playlist is returned. For [-14, 5]
        // the selection is "_id IN (-14, 5)", which includes the negative ids.
        val selection = itemIds?.joinToString(prefix = "${MediaStore.Audio.Playlists._ID} IN (", postfix = ")", separator = ", ")
        val sortOrders = arrayOf(DbUtils.SortOption(MediaStore.Audio.Playlists.NAME, collate = DbUtils.SortOption.Collate.LOCALIZED))
        // A null cursor or zero rows leaves the list holding only the default entries added above.
        DbUtils.query(context, uri, projection, selection, null, sortOrders)?.use { c ->
            if (c.count != 0) {
                val indexId = c.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID)
                val indexName = c.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME)
                if (c.moveToFirst()) {
                    do {
                        val id = c.getLong(indexId)
                        val name = c.getString(indexName)
                        list += Playlist(id, name)
                    } while (c.moveToNext())
                }
            }
        }

        val forceLog = logger.forceLog
        // The size is logged when DEV is set, when the logger level is DEBUG or lower, or when
        // forceLog is on.
        if (DEV || logger.logLevel <= Log.DEBUG || forceLog) {
            Log.d(logger.tagInfo, logger.preLog + "playlists size=${list.size}".prependIndent(0))
        }

        return list
    }

    suspend fun getPlaylistInfo(itemId: Long): PlaylistInfo {

        // Any id outside -11 to -14 is treated as a user playlist id.
        return when (itemId) {
            -11L -> {
                getFavoriteTrackInfo()
            }
            -12L -> {
                getMostPlayedInfo()
            }
            -13L -> {
                getRecentlyPlayedInfo()
            }
            -14L -> {
                getRecentlyAddedInfo()
            }
            else -> {
                getUserPlaylistInfo(itemId)
            }
        }
    }

    private suspend fun getFavoriteTrackInfo(): PlaylistInfo {
        // The projection is narrowed to ALBUM_ID, so column 0 below is that album id. albumId
        // comes from the first row in the query's own order, while count covers all rows. A null
        // cursor yields albumId null and count 0.
        val query = playlistTrackRepository.getFavoriteTrackQueryParam().apply {
            projection = arrayOf(MediaStore.Audio.Media.ALBUM_ID)
        }
        var albumId: Long? = null
        var count: Int = 0
        query(query)?.use { c ->
            if (c.moveToFirst()) {
                albumId = c.getLong(0)
            }
            count = c.count
        }
        return PlaylistInfo(-11L, albumId, count)
    }

    private suspend fun getMostPlayedInfo(): PlaylistInfo {
        // Same steps as getFavoriteTrackInfo, using the most-played query and id -12.
        val query = playlistTrackRepository.getMostPlayedTrackQueryParam().apply {
            projection = arrayOf(MediaStore.Audio.Media.ALBUM_ID)
        }
        var albumId: Long? = null
        var count: Int = 0
        query(query)?.use { c ->
            if (c.moveToFirst()) {
                albumId = c.getLong(0)
            }
            count = c.count
        }
        return PlaylistInfo(-12L, albumId, count)
    }

    private suspend fun getRecentlyPlayedInfo(): PlaylistInfo {
        // Same steps as getFavoriteTrackInfo, using the recently-played query and id -13.
        val query = playlistTrackRepository.getRecentlyPlayedTrackQueryParam().apply {
            projection = arrayOf(MediaStore.Audio.Media.ALBUM_ID)
        }
        var albumId: Long? = null
        var count: Int = 0
        query(query)?.use { c ->
            if (c.moveToFirst()) {
                albumId = c.getLong(0)
            }
            count = c.count
        }
        return PlaylistInfo(-13L, albumId, count)
    }

    private suspend fun getRecentlyAddedInfo(): PlaylistInfo {
        // Same steps as getFavoriteTrackInfo, using the recently-added query and id -14.
        val query = playlistTrackRepository.getRecentlyAddedTrackQueryParam().apply {
            projection = arrayOf(MediaStore.Audio.Media.ALBUM_ID)
        }
        var albumId: Long? = null
        var count: Int = 0
        query(query)?.use { c ->
            if (c.moveToFirst()) {
                albumId = c.getLong(0)
            }
            count = c.count
        }
        return PlaylistInfo(-14L, albumId, count)
    }

    private suspend fun getUserPlaylistInfo(itemId: Long): PlaylistInfo {
        // The caller's itemId is echoed back as the info id even when the query yields no rows, in
        // which case albumId stays null and count is 0.
        val query = playlistTrackRepository.getUserPlaylistQueryParam(itemId).apply {
            projection = arrayOf(MediaStore.Audio.Media.ALBUM_ID)
        }
        var albumId: Long? = null
        var count: Int = 0
        query(query)?.use { c ->
            if (c.moveToFirst()) {
                albumId = c.getLong(0)
            }
            count = c.count
        }
        return PlaylistInfo(itemId, albumId, count)
    }

    private fun getDefaultPlaylist(itemId: Long): Playlist {
        return getDefaultPlaylist(context, itemId)
    }

    /**
     * Only checks membership in the four fixed ids, regardless of the device support flags that
     * getPlaylists applies.
     */
    fun isDefaultPlaylist(itemId: Long): Boolean {
        return defaultPlaylistIds.contains(itemId)
    }

    /**
     * Returns null when DbUtils.query does, which every info method turns into a null albumId and
     * a count of 0.
     */
    private suspend fun query(queryParam: DbUtils.QueryParam): Cursor? {
        return DbUtils.query(context, queryParam)
    }

    /**
     * The id is passed on to BaseEntity as well as stored here.
     */
    data class Playlist(
        override val id: Long,
        val name: String
    ) : BaseEntity(id)

    /**
     * albumId is null when the playlist query returned no rows or no cursor.
     */
    data class PlaylistInfo(
        val id: Long,
        val albumId: Long?,
        val count: Int,
    )

    companion object {
        const val DEBUG = false

        private lateinit var instance: PlaylistRepository

        /**
         * The application context is kept, not the caller's. Once the instance exists, later calls
         * ignore their context argument and return the first instance.
         */
        fun get(context: Context): PlaylistRepository {
            if (!this::instance.isInitialized) {
                instance = PlaylistRepository(context.applicationContext)
            }
            return instance
        }

        fun getDefaultPlaylist(context: Context, itemId: Long): Playlist {
            // Ids outside -11 to -14 get the unknown string instead of failing, so any id yields a
            // labelled Playlist.
            val name = when (itemId) {
                -11L -> context.getString(R.string.favorites)
                -12L -> context.getString(R.string.most_played)
                -13L -> context.getString(R.string.recently_played)
                -14L -> context.getString(R.string.recently_added)
                else -> context.getString(R.string.unknown)
            }
            // This checks the global appLogLevel rather than a Logger instance, because it is in
            // the companion and has no repository logger.
            if (DEV || appLogLevel <= Log.DEBUG) {
                Log.d(
                    Logger.buildTag("UiListPlaylistRepository"),
                    "getDefaultPlaylist() itemId=$itemId name=$name".prependIndent(0)
                )
            }
            return Playlist(itemId, name)
        }
    }
}
