/*
 * Bridges platform media-session controllers and string commands: it reads controller state back
 * as plain values and turns command strings into controller calls. Most getters take a nullable
 * controller, catch and log any exception, and fall back to shared empty metadata, playback state
 * or queue, to "" or to -1. findActivePosition chooses which of several controllers counts as
 * current: the only one, else the most recently updated playing one, else the most recently
 * updated non-playing one that has metadata. Repeat and shuffle move as strings and are converted
 * to and from ints by private extensions, while key names and actions map to KeyEvent constants.
 */
package com.samsung.accessory.goproviders.samusic.mediasession

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent

import com.samsung.accessory.goproviders.samusic.data.SMediaAppDataManager

object SMediaSessionUtils {
    private const val TAG = "smedia"
    private val logHeader = "SMediaSessionUtils."
    /**
     * Index returned by both finders and by findActivePosition when no controller qualifies, which
     * includes an empty list.
     */
    private val NO_PLAYING_ITEM_INDEX = -1
    /**
     * Built once, these empty fallbacks are the same objects returned to every caller whenever
     * real values are missing.
     */
    private val emptyMetadata = MediaMetadata.Builder().build()
    private val emptyPlaybackState = PlaybackState.Builder().build()
    private val emptyQueue = emptyList<MediaSession.QueueItem>()

    /**
     * Returns the first controller whose package name equals appId, or null when appId is empty or
     * nothing matches.
     */
    fun findController(appId: String, controllers: List<MediaController>): MediaController? {
        if (appId.isEmpty()) {
            return null
        }
        var controller: MediaController? = null
        for (media in controllers) {
            if (appId == media.packageName) {
                controller = media
                break
            }
        }
        return controller
    }

    fun invalidController(appId: String): Boolean {
        // True means SMediaAppDataManager reports the app as blocked, and only blocked apps are
        // logged.
        val isBlocked = SMediaAppDataManager.blocked(appId)
        if (isBlocked) {
            Log.i(TAG, "${logHeader}invalidController($appId)")
        }
        return isBlocked
    }

    fun packageName(controller: MediaController?): String {
        var pkg = ""
        try {
            controller?.run {
                pkg = packageName ?: ""
            }
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}packageName(): $e")
        }
        return pkg
    }

    fun mediaMetaData(controller: MediaController?): MediaMetadata {
        // Starting from the empty value means a null controller or a thrown read still yields
        // empty metadata, and the final elvis keeps the return type non-null.
        var meta: MediaMetadata? = emptyMetadata
        try {
            controller?.run {
                meta = metadata ?: emptyMetadata
            }
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}mediaMetaData(): $e")
        }
        return meta ?: emptyMetadata
    }

    fun playbackState(controller: MediaController?): PlaybackState {
        var state: PlaybackState? = emptyPlaybackState
        try {
            controller?.run {
                state = playbackState ?: emptyPlaybackState
            }
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}playbackState(): $e")
        }
        return state ?: emptyPlaybackState
    }

    fun activeQueueItemId(controller: MediaController?): Long {
        var activeQueueItemId = -1L
        try {
            controller?.run {
                // Stays -1 when the controller is null, has no playback state, or the read throws.
                activeQueueItemId = playbackState?.activeQueueItemId ?: -1L
            }
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}activeQueueItemId(): $e")
        }
        return activeQueueItemId
    }

    fun queueTitle(controller: MediaController?): String {
        var title = ""
        try {
            controller?.run {
                // The queue title is a CharSequence, so a null title becomes "".
                title = queueTitle?.toString() ?: ""
            }
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}queueTitle(): $e")
        }
        return title
    }

    fun queue(controller: MediaController?): List<MediaSession.QueueItem> {
        var queue: List<MediaSession.QueueItem>? = emptyQueue
        try {
            controller?.run {
                // getQueue can return null, and null falls back to the shared empty list.
                queue = getQueue() ?: emptyQueue
            }
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}queue(): $e")
        }
        return queue ?: emptyQueue
    }

    fun skipToSelectedQueueItem(controller: MediaController?, queueId: String) {
        // Only digit strings are sent, so "12" skips to item 12 while "-3" or "a1" is only logged.
        // A digit string too long for a Long throws in toLong, and the catch logs that.
        if (queueId.isEmpty()) return
        try {
            if (controller != null) {
                if (longTypedExtra(queueId)) {
                    controller.getTransportControls().skipToQueueItem(queueId.toLong())
                } else {
                    Log.i(TAG, "${logHeader}skipToSelectedQueueItem($queueId): No number string")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}skipToSelectedQueueItem($queueId): $e")
        }
    }

    fun setRepeatAndShuffle(controller: MediaController?, repeat: String, shuffle: String): Boolean {
        Log.i(TAG, "${logHeader}setRepeatAndShuffle($repeat, $shuffle)")
        // When both values are "nochange", nothing is sent and the result is false.
        if (repeat == "nochange" && shuffle == "nochange") return false
        var result = false
        try {
            if (controller != null) {
                controller.getTransportControls().let { control ->
                    control.sendCustomAction("com.samsung.android.bt.AVRCP", Bundle().apply {
                        if (repeat != "nochange") {
                            putInt("repeat", repeat.convertToRepeatValue())
                        }
                        if (shuffle != "nochange") {
                            putInt("shuffle", shuffle.convertToShuffleValue())
                        }
                    })
                    // True means the custom action call returned without throwing. It says nothing
                    // about whether the player applied the change.
                    result = true
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}setRepeatAndShuffle(): $e")
        }
        return result
    }

    fun getRepeatMode(controller: MediaController?): String {
        var repeat = "repeatoff"
        if (controller != null) {
            // getExtras runs outside the try, so only the getInt read and the conversion are
            // guarded. A missing key reads as 0, which becomes "repeatoff".
            val extras = controller.getExtras() ?: Bundle()
            try {
                val mode = extras.getInt("com.sec.android.app.music.EXTRA_REPEAT", 0)
                repeat = mode.convertToRepeatString()
            } catch (e: Exception) {
                Log.e(TAG, "${logHeader}getRepeatMode(): $e")
            }
        }
        return repeat
    }

    fun getShuffleMode(controller: MediaController?): String {
        var shuffle = "off"
        if (controller != null) {
            // Same as the repeat read: a missing shuffle extra reads as 0, which becomes "off",
            // and a null controller also gives "off".
            val extras = controller.getExtras() ?: Bundle()
            try {
                val mode = extras.getInt("com.sec.android.app.music.EXTRA_SHUFFLE", 0)
                shuffle = mode.convertToShuffleString()
            } catch (e: Exception) {
                Log.e(TAG, "${logHeader}getShuffleMode(): $e")
            }
        }
        return shuffle
    }

    // True only for a non-empty string made of digits
    private fun longTypedExtra(srcValue: String): Boolean {
        if (srcValue.isNotEmpty()) {
            srcValue.forEach { char ->
                if (!Character.isDigit(char)) {
                    return false
                }
            }
            return true
        }
        return false
    }

    private fun String.convertToRepeatValue(): Int {
        // Any unrecognised string maps to 0, the same value as "repeatoff".
        return when (this) {
            "repeatall" -> 2
            "repeatone" -> 1
            "repeatoff" -> 0
            else -> 0
        }
    }

    private fun String.convertToShuffleValue(): Int {
        return when (this) {
            "on" -> 1
            "off" -> 0
            else -> 0
        }
    }

    /**
     * Inverse of convertToRepeatValue. Values outside 0 to 2 read back as "repeatoff".
     */
    private fun Int.convertToRepeatString(): String {
        return when(this) {
            0 -> "repeatoff"
            1 -> "repeatone"
            2 -> "repeatall"
            else -> "repeatoff"
        }
    }

    /**
     * Inverse of convertToShuffleValue. Any value other than 1 reads as "off".
     */
    private fun Int.convertToShuffleString(): String {
        return when(this) {
            0 -> "off"
            1 -> "on"
            else -> "off"
        }
    }

    /**
     * Returns the index of the playing controller with the largest lastPositionUpdateTime. Because
     * the comparison is strict, the earlier index wins a tie, and because compareTime starts at 0,
     * a playing state with time 0 is never picked. For example, [playing 500, paused 900, playing
     * 700] gives index 2.
     */
    private fun findPlayingItem(mediaSessions: List<MediaController>): Int {
        var selectedItem = NO_PLAYING_ITEM_INDEX
        var compareTime = 0L
        mediaSessions.forEachIndexed { index, media ->
            Log.i(TAG, "${logHeader}findPlayingItem(): [$index] P -> [${media.getPackageName()}][${media.playbackState?.state ?: "null"}][${media.playbackState?.lastPositionUpdateTime ?: "null"}]")
            media.getPlaybackState()?.let { playback ->
                if (playback.state == PlaybackState.STATE_PLAYING && compareTime < playback.lastPositionUpdateTime) {
                    compareTime = playback.lastPositionUpdateTime
                    selectedItem = index
                }
            }
        }
        return selectedItem
    }

    /**
     * Uses the same latest-update rule, but only over controllers that are not playing and have
     * metadata. Controllers with a null playback state are skipped without logging.
     */
    private fun findNonPlayingItem(mediaSessions: List<MediaController>): Int {
        var selectedItem = NO_PLAYING_ITEM_INDEX
        var compareTime = 0L
        mediaSessions.forEachIndexed { index, media ->
            media.getPlaybackState()?.let { playback ->
                if (playback.state != PlaybackState.STATE_PLAYING) {
                    if (media.getMetadata() != null) {
                        if (compareTime < playback.lastPositionUpdateTime) {
                            compareTime = playback.lastPositionUpdateTime
                            selectedItem = index
                        }
                    } else {
                        Log.i(TAG, "${logHeader}findNonPlayingItem(): [$index][${media.getPackageName()}] META is NULL")
                    }
                }
            }
        }
        return selectedItem
    }

    fun findActivePosition(controllers: List<MediaController>): Int {
        var selected = NO_PLAYING_ITEM_INDEX
        // A single controller is chosen as index 0 without looking at its state or metadata. An
        // empty list falls through both finders and returns -1.
        if (controllers.size == 1) {
            selected = 0
        }
        if (selected == NO_PLAYING_ITEM_INDEX) {
            selected = findPlayingItem(controllers)
        }
        if (selected == NO_PLAYING_ITEM_INDEX) {
            selected = findNonPlayingItem(controllers)
        }
        Log.i(TAG, "${logHeader}findActivePosition(): [$selected]")
        return selected
    }

    fun convertKeyCode(keyCode: String): Int {
        // Unmapped names return 0, which is KeyEvent.KEYCODE_UNKNOWN.
        return when (keyCode) {
            "play" -> KeyEvent.KEYCODE_MEDIA_PLAY
            "pause" -> KeyEvent.KEYCODE_MEDIA_PAUSE
            "playpause" -> KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
            "stop" -> KeyEvent.KEYCODE_MEDIA_STOP
            "forward" -> KeyEvent.KEYCODE_MEDIA_NEXT
            "backward" -> KeyEvent.KEYCODE_MEDIA_PREVIOUS
            "fastforward" -> KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
            "rewind" -> KeyEvent.KEYCODE_MEDIA_REWIND
            else -> 0
        }
    }

    fun convertKeyAction(keyAction: String): Int {
        // Unmapped actions return -1, which matches neither ACTION_DOWN nor ACTION_UP.
        return when (keyAction) {
            "pressed" -> KeyEvent.ACTION_DOWN
            "released" -> KeyEvent.ACTION_UP
            else -> -1
        }
    }

    fun waitResponse(keyCode: Int): Boolean {
        // True for the play, pause, stop, next and previous codes. Fast-forward, rewind and any
        // other code give false.
        return when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
            KeyEvent.KEYCODE_MEDIA_PLAY,
            KeyEvent.KEYCODE_MEDIA_PAUSE,
            KeyEvent.KEYCODE_MEDIA_STOP,
            KeyEvent.KEYCODE_MEDIA_NEXT,
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> true
            else -> false
        }
    }

}
