/*
 * Builds media-store queries for five playlist-style track lists (favorites, most played, recently
 * played, recently added and a user playlist by id), each optionally narrowed to supported or
 * unsupported file formats. Each get...QueryParam method builds a DbUtils.QueryParam and appends a
 * format clause when asked. The list methods wrap that param in a DbTrackingLiveData that runs the
 * query and turns the cursor into Track objects. The count methods reuse the same param with its
 * projection swapped for a single count column. One shared instance is created on first call to
 * get.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list.repository

import android.content.Context

import androidx.lifecycle.LiveData

import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.simpleTag
import com.samsung.accessory.goproviders.samusictransfer.basics.list.DbTrackingLiveData
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.DbUtils
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents
import com.samsung.accessory.goproviders.samusictransfer.device.DeviceManager

class PlaylistTrackRepository private constructor(private val context: Context) {

    companion object {
        /**
         * Holds the application context rather than the caller's, so the shared instance does not
         * keep a shorter-lived context such as an Activity alive.
         */
        private lateinit var instance: PlaylistTrackRepository
        const val DEBUG = false

        fun get(context: Context): PlaylistTrackRepository {
            if (!::instance.isInitialized) {
                instance = PlaylistTrackRepository(context.applicationContext)
            }
            return instance
        }
    }

    /**
     * Marks Int parameters that take one of the three constants below. Any value other than
     * SUPPORT or NOT_SUPPORT, including ALL, adds no format clause in the query builders.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class FormatFilter {
        companion object {
            const val ALL = 0
            const val SUPPORT = 1
            const val NOT_SUPPORT = 2
        }
    }

    private val logger by lazy {
        Logger().apply {
            setTag("UiList")
            setPreLog(this@PlaylistTrackRepository.simpleTag())
        }
    }

    /**
     * Lazy because only the recently-added query reads it, to choose its selection.
     */
    private val deviceManager by lazy { DeviceManager.getInstance(context) }

    /**
     * Column names here must include every name Track.build reads in getPlaylistTracksLiveData, or
     * those columns cannot be found in the cursor.
     */
    private val playlistTrackProjection =
        arrayOf("_id", "title", "_data", "artist", "album_id", "_size")

    private val defaultPlaylistTrackProjection =
        arrayOf("_id", "title", "_data", "artist", "album_id", "_size")

    /**
     * Each call builds a new query param and a new LiveData; callers that want one shared stream
     * must keep the returned object.
     */
    fun favoriteTracks(@FormatFilter filter: Int = FormatFilter.ALL): LiveData<List<Track>> =
        getPlaylistTracksLiveData(getFavoriteTrackQueryParam(filter))

    fun mostPlayedTracks(@FormatFilter filter: Int = FormatFilter.ALL): LiveData<List<Track>> =
        getPlaylistTracksLiveData(getMostPlayedTrackQueryParam(filter))

    fun recentlyPlayedTracks(@FormatFilter filter: Int = FormatFilter.ALL): LiveData<List<Track>> =
        getPlaylistTracksLiveData(getRecentlyPlayedTrackQueryParam(filter))

    fun recentlyAddedTracks(@FormatFilter filter: Int = FormatFilter.ALL): LiveData<List<Track>> =
        getPlaylistTracksLiveData(getRecentlyAddedTrackQueryParam(filter))

    fun userPlaylistTracks(id: Long, @FormatFilter filter: Int = FormatFilter.ALL): LiveData<List<Track>> =
        getPlaylistTracksLiveData(getUserPlaylistQueryParam(id, filter))

    /**
     * Returns 0 when the cursor is null or has no row. Favorite and user-playlist queries count
     * audio_id, while the other three count _id.
     */
    suspend fun getUnSupportFavoriteTrackCount(): Int {
        var ret = 0
        getFavoriteTrackQueryParam(FormatFilter.NOT_SUPPORT).apply {
            // Replaces the projection only on this freshly built param, so the shared projection
            // arrays stay unchanged for list queries.
            projection = arrayOf("count(audio_id)")
            query(this).use { cursor ->
                if (cursor != null && cursor.moveToFirst())
                    ret = cursor.getInt(0)
            }
        }
        return ret
    }

    suspend fun getUnSupportMostPlayedTrackCount(): Int {
        var ret = 0
        getMostPlayedTrackQueryParam(FormatFilter.NOT_SUPPORT).apply {
            projection = arrayOf("count(_id)")
            query(this).use { cursor ->
                if (cursor != null && cursor.moveToFirst())
                    ret = cursor.getInt(0)
            }
        }
        return ret
    }

    suspend fun getUnSupportRecentlyPlayedTrackCount(): Int {
        var ret = 0
        getRecentlyPlayedTrackQueryParam(FormatFilter.NOT_SUPPORT).apply {
            projection = arrayOf("count(_id)")
            query(this).use { cursor ->
                if (cursor != null && cursor.moveToFirst())
                    ret = cursor.getInt(0)
            }
        }
        return ret
    }

    suspend fun getUnSupportRecentlyAddedTrackCount(): Int {
        var ret = 0
        getRecentlyAddedTrackQueryParam(FormatFilter.NOT_SUPPORT).apply {
            projection = arrayOf("count(_id)")
            query(this).use { cursor ->
                if (cursor != null && cursor.moveToFirst())
                    ret = cursor.getInt(0)
            }
        }
        return ret
    }

    suspend fun getUnSupportUserPlaylistTrackCount(id: Long): Int {
        var ret = 0
        getUserPlaylistQueryParam(id, FormatFilter.NOT_SUPPORT).apply {
            projection = arrayOf("count(audio_id)")
            query(this).use { cursor ->
                if (cursor != null && cursor.moveToFirst())
                    ret = cursor.getInt(0)
            }
        }
        return ret
    }

    /**
     * The lambda runs the query and maps the named columns into Track objects; the tracked uri is
     * the same one the query reads.
     */
    private fun getPlaylistTracksLiveData(param: DbUtils.QueryParam): LiveData<List<Track>> =
        DbTrackingLiveData(context, param.uri) {
            val cursor = query(param)
            Track.build(cursor, "_id", "title", "artist", "album_id", "_size", "_data")
        }

    /**
     * Favorites keep the playlist's own play_order and have no row limit; the empty-title and
     * is_music filter is also used by the other four queries.
     */
    internal fun getFavoriteTrackQueryParam(@FormatFilter filter: Int = FormatFilter.ALL): DbUtils.QueryParam {
        val param = DbUtils.QueryParam(
            MediaContents.Playlists.Members.getContentFavoriteUri(context),
            playlistTrackProjection,
            "title != '' AND is_music=1",
            null,
            arrayOf(DbUtils.SortOption("play_order"))
        )
        when (filter) {
            FormatFilter.SUPPORT -> addSupportFormat(param)
            FormatFilter.NOT_SUPPORT -> addNotSupportFormat(param)
        }
        return param
    }

    /**
     * Capped at 100 rows, highest play count first; tracks with equal counts are ordered by title
     * using localized collation.
     */
    internal fun getMostPlayedTrackQueryParam(@FormatFilter filter: Int = FormatFilter.ALL): DbUtils.QueryParam {
        val param = DbUtils.QueryParam(
            MediaContents.Playlists.getMostPlayedContentUri(context),
            defaultPlaylistTrackProjection,
            "title != '' AND is_music=1 AND most_played != 0",
            null,
            arrayOf(
                DbUtils.SortOption(
                    "most_played",
                    DbUtils.SortOption.Direction.DESC
                ),
                DbUtils.SortOption("title", collate = DbUtils.SortOption.Collate.LOCALIZED)
            ),
            100
        )
        when (filter) {
            FormatFilter.SUPPORT -> addSupportFormat(param)
            FormatFilter.NOT_SUPPORT -> addNotSupportFormat(param)
        }
        return param
    }

    /**
     * Capped at 100 rows, newest play first; rows with recently_played equal to 0 are left out.
     */
    internal fun getRecentlyPlayedTrackQueryParam(@FormatFilter filter: Int = FormatFilter.ALL): DbUtils.QueryParam {
        val param = DbUtils.QueryParam(
            MediaContents.Playlists.getRecentlyPlayedContentUri(context),
            defaultPlaylistTrackProjection,
            "title != '' AND is_music=1 AND recently_played != 0",
            null,
            arrayOf(
                DbUtils.SortOption("recently_played", DbUtils.SortOption.Direction.DESC)
            ),
            100
        )
        when (filter) {
            FormatFilter.SUPPORT -> addSupportFormat(param)
            FormatFilter.NOT_SUPPORT -> addNotSupportFormat(param)
        }
        return param
    }

    /**
     * Capped at 900 rows, newest date_modified first. Where the device supports the remove flag,
     * rows with recently_added_remove_flag set to 1 are also left out.
     */
    internal fun getRecentlyAddedTrackQueryParam(@FormatFilter filter: Int = FormatFilter.ALL): DbUtils.QueryParam {
        val param = DbUtils.QueryParam(
            MediaContents.Playlists.getRecentlyAddedContentUri(context),
            defaultPlaylistTrackProjection,
            if (deviceManager.supportRecentlyAddedRemoveFlag())
                "title != '' AND is_music=1 AND recently_added_remove_flag != 1"
            else
                "title != '' AND is_music=1",
            null,
            arrayOf(DbUtils.SortOption("date_modified", DbUtils.SortOption.Direction.DESC)),
            900
        )
        when (filter) {
            FormatFilter.SUPPORT -> addSupportFormat(param)
            FormatFilter.NOT_SUPPORT -> addNotSupportFormat(param)
        }
        return param
    }

    /**
     * Members of the playlist with this id, in play_order, with no row limit.
     */
    internal fun getUserPlaylistQueryParam(id: Long, @FormatFilter filter: Int = FormatFilter.ALL): DbUtils.QueryParam {
        val param = DbUtils.QueryParam(
            MediaContents.Playlists.Members.getContentUri(context, id),
            playlistTrackProjection,
            "title != '' AND is_music=1",
            null,
            arrayOf(DbUtils.SortOption("play_order"))
        )
        when (filter) {
            FormatFilter.SUPPORT -> addSupportFormat(param)
            FormatFilter.NOT_SUPPORT -> addNotSupportFormat(param)
        }
        return param
    }

    /**
     * Single entry point for all reads, shared by the LiveData lambdas and the count methods.
     */
    private suspend fun query(param: DbUtils.QueryParam) = DbUtils.query(context, param)

    // Selects tracks whose file extension (lowercased) is not one of the supported formats.
    private fun addNotSupportFormat(param: DbUtils.QueryParam) {
        // The expression isolates the extension: stripping all dots gives the set of non-dot
        // characters, rtrim removes those from the right end until it reaches the last dot, and
        // replacing that prefix leaves the suffix. For /music/a.b.MP3 the dotless string is
        // /music/ab.MP3 without dots, rtrim leaves /music/a.b., and the result lowercases to mp3.
        // The five placeholders must match the number of entries in SUPPORT_SELECTION_ARGS.
        param.addSelection(
            DbUtils.QueryParam.Operator.AND,
            " lower(replace(_data, rtrim(_data, replace(_data, '.', '' ) ), ''))  NOT IN (?,?,?,?,?)",
            MediaContents.FileFormat.SUPPORT_SELECTION_ARGS
        )
    }

    // Selects tracks whose file extension (lowercased) is one of the supported formats.
    private fun addSupportFormat(param: DbUtils.QueryParam) {
        // Same extension expression and arguments as addNotSupportFormat, with IN instead of NOT
        // IN, so for any row with a non-null _data exactly one of the two filters keeps it.
        param.addSelection(
            DbUtils.QueryParam.Operator.AND,
            " lower(replace(_data, rtrim(_data, replace(_data, '.', '' ) ), ''))  IN (?,?,?,?,?) ",
            MediaContents.FileFormat.SUPPORT_SELECTION_ARGS
        )
    }
}
