/*
 * Records how the music-transfer screens are used: each public method maps a UI action to a fixed
 * screen ID and, where needed, an event code and a detail value, then calls one of three private
 * sendLog overloads that build a SamsungAnalytics screen-view or event log. Status values take
 * another path: they are not sent but written into a private SharedPreferences file opened through
 * an encryption context, and nothing is stored when that context is null. Every analytics call
 * goes through one lazily created SamsungAnalytics instance, and each send can also be echoed to
 * logcat when DEV is set or the app log level allows it.
 */
package com.samsung.accessory.goproviders.samusictransfer.utils.log

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.appLogLevel
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils
import com.samsung.context.sdk.samsunganalytics.LogBuilders
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics
import java.util.HashMap

object SALogging {

    private val TAG = "SALogging"

    /**
     * Created on the first sendLog call and reused by every later one.
     */
    private val samsungAnalytics by lazy {
        SamsungAnalytics.getInstance()
    }

    /**
     * Each log carries one of these as its screen view; the two manual IDs are picked by whether
     * hasSamsungMusic is true.
     */
    private const val SCREEN_ID_MAIN = "403"
    private const val SCREEN_ID_MANUAL = "404"
    private const val SCREEN_ID_MANUAL_NO_SAMSUNG_MUSIC = "405"
    private const val SCREEN_ID_SEARCH = "406"
    private const val SCREEN_ID_SYNC_PLAYLIST = "407"
    private const val SCREEN_ID_SYNC_PLAYLIST_DETAIL = "408"
    private const val SCREEN_ID_SEND = "409"

    fun showManualScreen() {
        sendLog(SCREEN_ID_MANUAL)
    }

    fun showSearchScreen() {
        sendLog(SCREEN_ID_SEARCH)
    }

    fun showSendScreen() {
        sendLog(SCREEN_ID_SEND)
    }

    fun showSyncPlaylistScreen() {
        sendLog(SCREEN_ID_SYNC_PLAYLIST)
    }

    private const val EVENT_SEARCH = "4017"
    private const val EVENT_VOICE_SEARCH = "4033"

    private const val EVENT_TRANSFER_TRACKS = "4010"
    private const val EVENT_SELECT_TRACKS_DONE = "4018"
    private const val EVENT_SEARCH_DONE = "4044"

    private const val EVENT_SELECT_PLAYLIST = "4031"
    private const val EVENT_SELECT_ALL = "4016"
    private const val EVENT_PLAY_THE_TRACK = "4045"

    private const val EVENT_UP_BUTTON = "1000"                              // up button

    fun launchSearchMenuOnManualScreen() {
        sendLog(
            SCREEN_ID_MANUAL,
            EVENT_SEARCH
        )
    }

    fun launchSearchByActionSearchIntent() {
        sendLog(
            SCREEN_ID_SEARCH,
            EVENT_VOICE_SEARCH
        )
    }

    fun homeAsUpOnSearchScreen() {
        sendLog(
            SCREEN_ID_SEARCH,
            EVENT_UP_BUTTON
        )
    }

    fun homeAsUpOnTransferMainScreen() {
        sendLog(
            SCREEN_ID_MAIN,
            EVENT_UP_BUTTON
        )
    }
    fun homeAsUpOnSyncPlaylistDetailScreen() {
        sendLog(
            SCREEN_ID_SYNC_PLAYLIST_DETAIL,
            EVENT_UP_BUTTON
        )
    }

    fun homeAsUpOnSyncPlaylistScreen() {
        sendLog(
            SCREEN_ID_SYNC_PLAYLIST,
            EVENT_UP_BUTTON
        )
    }

    fun launchSelectTracksOnMainScreen() {
        sendLog(
            SCREEN_ID_MAIN,
            EVENT_TRANSFER_TRACKS
        )
    }

    /**
     * Sends the manual screen with the playlist-selection event, the same pair as
     * selectPlaylistOnPlaylistScreen, so analytics cannot tell the two apart.
     */
    fun selectTracksOnPlaylistDetailScreen() {
        sendLog(
            SCREEN_ID_MANUAL,
            EVENT_SELECT_PLAYLIST
        )
    }

    fun selectPlaylistOnPlaylistScreen() {
        sendLog(
            SCREEN_ID_MANUAL,
            EVENT_SELECT_PLAYLIST
        )
    }

    fun sendTracksOnSearchScreen() {
        sendLog(
            SCREEN_ID_SEARCH,
            EVENT_SEARCH_DONE
        )
    }

    /**
     * For example, hasSamsungMusic = false gives screen "405" with event "4018".
     */
    fun sendTracksOnNavHostScreen(hasSamsungMusic: Boolean) {
        val screenId = if (hasSamsungMusic) SCREEN_ID_MANUAL else SCREEN_ID_MANUAL_NO_SAMSUNG_MUSIC
        sendLog(
            screenId,
            EVENT_SELECT_TRACKS_DONE
        )
    }

    /**
     * The event constant is declared further down; that works because const vals in an object do
     * not depend on the order of declaration.
     */
    fun saveSelectedPlaylistOnSyncPlaylistScreen() {
        sendLog(
            SCREEN_ID_SYNC_PLAYLIST,
            EVENT_SAVE_THE_SELECTED_PLAYLIST
        )
    }

    private const val EVENT_CANCEL = "4049"

    fun cancelSendTracksOnSendScreen() {
        sendLog(
            SCREEN_ID_SEND,
            EVENT_CANCEL
        )
    }

    /**
     * Sent as the detail value of the select-all event, one value for each checkbox state.
     */
    private const val EVENT_CHECKBOX_ON   = "1"
    private const val EVENT_CHECKBOX_OFF  = "0"

    fun selectAllOnManualScreen(hasSamsungMusic: Boolean, isChecked: Boolean) {
        val screenId = if (hasSamsungMusic) SCREEN_ID_MANUAL else SCREEN_ID_MANUAL_NO_SAMSUNG_MUSIC
        sendLog(
            screenId,
            EVENT_SELECT_ALL,
            if (isChecked) EVENT_CHECKBOX_ON else EVENT_CHECKBOX_OFF
        )
    }

    private const val EVENT_AUTO_SYNC_PLAYLISTS = "4011"
    private const val EVENT_SAVE_THE_SELECTED_PLAYLIST = "4046"

    /**
     * The auto-sync switch uses these detail values, not the checkbox values "1"/"0".
     */
    private const val EVENT_ON   = "a"
    private const val EVENT_OFF  = "b"

    fun switchOnOffAutoSyncOnMainScreen(isChecked: Boolean) {
        sendLog(
            SCREEN_ID_MAIN,
            EVENT_AUTO_SYNC_PLAYLISTS,
            if (isChecked) EVENT_ON else EVENT_OFF
        )
    }

    private const val EVENT_SYNC_PLAYLIST = "4047"

    /**
     * The playlist name goes out as free text in the "det" dimension.
     */
    fun selectPlaylistItemOnSyncPlaylistScreen(playlistName: String) {
        sendLog(
            SCREEN_ID_SYNC_PLAYLIST,
            EVENT_SYNC_PLAYLIST,
            playlistName
        )
    }

    private const val EVENT_SYNC_PLAYLIST_DETAIL = "4048"

    fun launchSyncPlaylistDetailOnSyncPlaylistScreen(playlistName: String) {
        sendLog(
            SCREEN_ID_SYNC_PLAYLIST,
            EVENT_SYNC_PLAYLIST_DETAIL,
            playlistName
        )
    }

    private const val EVENT_TRACKS_TAB = "4020"
    private const val EVENT_PLAYLIST_TAB = "4019"
    private const val EVENT_ALBUMS_TAB = "4021"
    private const val EVENT_ARTISTS_TAB = "4022"
    private const val EVENT_FOLDERS_TAB = "4023"
    private const val EVENT_FAST_SCROLL = "4030"
    private const val EVENT_PLAY_THE_TRACK_WITH_MINI_PLAYER = "4029"
    private const val EVENT_RECENTLY_ADDED_TAB = "4032"


    /**
     * Indices 0–3 and 5 map to their own tabs; 4, negatives and any other index fall to
     * EVENT_PLAYLIST_TAB, so naviHostId 4 logs "4019".
     */
    fun tabSelectOnManualScreen(hasSamsungMusic: Boolean, naviHostId: Int) {
        val screenId = if (hasSamsungMusic) SCREEN_ID_MANUAL else SCREEN_ID_MANUAL_NO_SAMSUNG_MUSIC
        // naviHostId is the index of the selected tab
        val event = when (naviHostId) {
            0 -> EVENT_TRACKS_TAB
            1 -> EVENT_ALBUMS_TAB
            2 -> EVENT_ARTISTS_TAB
            3 -> EVENT_FOLDERS_TAB
            5 -> EVENT_RECENTLY_ADDED_TAB
            else -> EVENT_PLAYLIST_TAB
        }
        sendLog(
            screenId,
            event
        )
    }

    /**
     * Used as SharedPreferences keys by sendStatusLog, not as analytics event codes.
     */
    private const val STATUS_AUTO_SYNC = "4014"
    private const val STATUS_SYNC_PLAYLIST = "4015"

    fun autoSyncOnOffStatus(context: Context, autoEnabled: Boolean) {
        // Stored as an Int, 1 for enabled and 0 for disabled.
        sendStatusLog(context, STATUS_AUTO_SYNC, if (autoEnabled) 1 else 0)
    }

    fun autoSyncPlaylistCountStatus(context: Context, count: Int) {
        // Stored as a String, so a count of 3 is written as "3"; reading it back needs getString,
        // not getInt.
        sendStatusLog(context, STATUS_SYNC_PLAYLIST, count.toString())
    }

    /**
     * Logs to logcat before sending, and discards the result of the send.
     */
    private fun sendLog(screenID: String) {
        if (DEV || appLogLevel <= Log.INFO) Log.i(Logger.buildTag(TAG), "screenID = $screenID".prependIndent(0))

        samsungAnalytics.sendLog(
            LogBuilders.ScreenViewBuilder().setScreenView(screenID).build()
        )
    }

    /**
     * Has no try/catch, unlike the detail overload, so an exception thrown by the builder or by
     * sendLog reaches the caller.
     */
    private fun sendLog(screenID: String, event: String) {
        val result = samsungAnalytics.sendLog(
            LogBuilders.EventBuilder().setScreenView(screenID).setEventName(event).build()
        )
        if (DEV || appLogLevel <= Log.INFO) Log.i(Logger.buildTag(TAG), "screenID=$screenID / event=$event / result=$result".prependIndent(0))
    }



    private fun sendLog(screenID: String, event: String, detail: String) {
        try {
            // The detail travels under the single dimension key "det".
            val dimens = HashMap<String, String>().apply {
                this["det"] = detail
            }
            val result = samsungAnalytics.sendLog(
                LogBuilders.EventBuilder().setScreenView(screenID).setEventName(event)
                    .setDimension(dimens).build()
            )
            // Uses the DEBUG gate, so it stays quiet at INFO levels that still allow the other two
            // overloads to log.
            if (DEV || appLogLevel <= Log.DEBUG) Log.d(Logger.buildTag(TAG), "screenID=$screenID / event=$event / detail=$detail / result=$result".prependIndent(0))
        }
        catch(e: Exception) {
            // Any exception from building or sending is caught here and logged at error level
            // whatever the app log level is.
            Log.e(Logger.buildTag(TAG), "screenID=$screenID / event=$event / detail=$detail / error=$e".prependIndent(0))
        }
    }

    /**
     * Returns null when FileEncryptionUtils gives no encryption context; callers then store
     * nothing.
     */
    private fun statusLogPreference(context: Context): SharedPreferences? {
        val secureContext = FileEncryptionUtils.getEncryptionContext(context)
        return secureContext?.getSharedPreferences("SALOGPREF", Context.MODE_PRIVATE)
    }

    private fun sendStatusLog(context: Context, key: String, value: Int) {
        statusLogPreference(context)?.let {
            // apply() writes to disk asynchronously, and a later value under the same key replaces
            // the earlier one.
            it.edit().putInt(key, value).apply()
        }
    }

    private fun sendStatusLog(context: Context, key: String, value: String) {
        statusLogPreference(context)?.let {
            it.edit().putString(key, value).apply()
        }
    }

}
