/*
 * Wraps the app's shared preferences for the music transfer feature: send state, the sending flag,
 * the auto-sync switch and the list of auto-sync playlists stored as a count plus indexed id and
 * name keys. One instance per process is handed out by get(), and the preferences are opened
 * lazily on first access. Reserved negative ids stand for built-in playlists whose names come from
 * string resources instead of storage.
 */
package com.samsung.accessory.goproviders.samusictransfer.preference

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.content.preferences
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent

class PreferenceRepository private constructor(
    private val context: Context
) {
    private val preference: SharedPreferences by lazy { context.preferences() }

    @Suppress("SameParameterValue")
    private fun putInt(
        key: String,
        value: Int
    ) {
        preference.edit { putInt(key, value) }
    }

    @Suppress("SameParameterValue")
    private fun putBoolean(
        key: String,
        value: Boolean
    ) {
        preference.edit { putBoolean(key, value) }
    }

    @Suppress("SameParameterValue")
    private fun getBoolean(
        key: String,
        defValue: Boolean
    ): Boolean = preference.getBoolean(key, defValue)

    @Suppress("SameParameterValue")
    private fun getInt(
        key: String,
        defValue: Int
    ): Int = preference.getInt(key, defValue)

    @Suppress("SameParameterValue")
    private fun getLong(
        key: String,
        defValue: Long
    ): Long = preference.getLong(key, defValue)

    @Suppress("SameParameterValue")
    private fun getString(
        key: String,
        defValue: String?
    ): String? = preference.getString(key, defValue)

    var sendState: Int
        get() = getInt(KEY_SEND_STATE, 0)
        set(value) {
            putInt(KEY_SEND_STATE, value)
        }

    var isAutoSync: Boolean
        get() = getBoolean(KEY_AUTO_SYNC_ENABLED, false)
        set(value) {
            putBoolean(KEY_AUTO_SYNC_ENABLED, value)
        }

    val isSending: Boolean
        get() = getBoolean(KEY_IS_SENDING, false)

    fun setIsSending(sending: Boolean) {
        putBoolean(KEY_IS_SENDING, sending)
    }

    /**
     * Each call builds a new LiveData on the same key, so separate observers each get their own
     * listener.
     */
    fun autoSync(): LiveData<Boolean> = PreferenceLiveData(preference, KEY_AUTO_SYNC_ENABLED, false)

    /**
     * A value of -1 means no count was ever stored.
     */
    val autoPlaylistCount: Int get() = getInt(KEY_AUTO_PLAYLIST_COUNT, -1)

    // Ids may be stored either as Int or as Long
    private fun getAutoPlaylistId(index: Int): Long = try {
        // getInt throws ClassCastException when the stored value is a Long, and the catch then
        // rereads it with getLong. A missing key yields -1 either way.
        getInt(KEY_AUTO_PLAYLIST_IDS + index, -1).toLong()
    } catch (_: ClassCastException) {
        getLong(KEY_AUTO_PLAYLIST_IDS + index, -1)
    }

    /**
     * With no stored count the list is just -14, the recently added default. With a count of 3 and
     * no id stored at index 1, the result holds two ids, and an error is logged for the gap.
     */
    fun getAutoPlaylistIds(): MutableList<Long> {
        val playlistIds = mutableListOf<Long>()
        val count = autoPlaylistCount
        if (count == -1) {
            playlistIds.add(-14L)
        } else {
            for (i in 0..<count) {
                val playlistId = getAutoPlaylistId(i)
                if (playlistId == -1L) {
                    Log.e(Logger.buildTag(TAG), "getAutoPlaylistIds() invalid id".prependIndent(0))
                    continue
                }
                playlistIds.add(playlistId)
            }
        }
        return playlistIds
    }

    /**
     * Default ids map to localized names and ignore any stored name. Other ids read the name
     * stored under the same index, or null if none is stored.
     */
    fun getAutoPlaylistName(index: Int): String? = getAutoPlaylistId(index).let {
        if (isDefaultPlaylist(it)) getDefaultPlaylistName(it) else getString(KEY_AUTO_PLAYLIST_NAMES + index, null)
    }

    private fun getDefaultPlaylistName(playlistId: Long): String? = context.resources.let {
        when (playlistId) {
            -11L -> it.getString(R.string.favorites)
            -12L -> it.getString(R.string.most_played)
            -13L -> it.getString(R.string.recently_played)
            -14L -> it.getString(R.string.recently_added)
            else -> null
        }
    }

    // Default playlists use the reserved ids -14..-11
    private fun isDefaultPlaylist(playlistId: Long): Boolean {
        return playlistId in -14L..-11L
    }

    companion object {

        private const val TAG = "PreferenceRepository"

        @Volatile
        private var instance: PreferenceRepository? = null

        @JvmStatic
        fun get(context: Context): PreferenceRepository {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = PreferenceRepository(context)
                    }
                }
            }
            return instance!!
        }
    }
}
