/*
 * Converts Android media-session objects and app-manager data into the data classes that become
 * outgoing messages, each built around a prepared SMediaMessageHead. The private formatters turn
 * null text into empty strings and booleans into 1 or 0. They also choose fallbacks for artist,
 * album art and queue position, so title, artist and album are never null.
 */
package com.samsung.accessory.goproviders.samusic.message

import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.PlaybackState

import com.samsung.accessory.goproviders.samusic.data.SMediaAppDataManager
import com.samsung.accessory.goproviders.samusic.data.SMediaMessageHead
import com.samsung.accessory.goproviders.samusic.data.SMediaResponseData
import com.samsung.accessory.goproviders.samusic.data.app.SMediaAppListData
import com.samsung.accessory.goproviders.samusic.data.app.SMediaAppResponseData
import com.samsung.accessory.goproviders.samusic.data.device.SMediaAttributeData
import com.samsung.accessory.goproviders.samusic.data.device.SMediaCapabilityFeatureData
import com.samsung.accessory.goproviders.samusic.data.device.SMediaSoundPathData
import com.samsung.accessory.goproviders.samusic.data.device.SMediaVolumeData
import com.samsung.accessory.goproviders.samusic.data.session.SMediaMetaData
import com.samsung.accessory.goproviders.samusic.data.session.SMediaQueueData
import com.samsung.accessory.goproviders.samusic.data.session.SMediaQueueItemData
import com.samsung.accessory.goproviders.samusic.data.session.SMediaStateData
import com.samsung.accessory.goproviders.samusic.util.SMediaImageHelper

import org.json.JSONArray
import org.json.JSONException

private const val TAG = "smedia"
private const val logHeader = "SMediaMessageUtils."

object SMediaMessageUtils {

    /**
     * queueItemId is sent as a decimal string. Duration is read with getLong, which gives 0 when
     * the key is missing.
     */
    fun makeMeta(head: SMediaMessageHead, queueItemId: Long, metadata: MediaMetadata): SMediaMetaData {
        return SMediaMetaData(
            head,
            queuePositionForJSON(metadata),
            queueItemId.toString(),
            stringForJSON(metadata.getString(MediaMetadata.METADATA_KEY_TITLE)),
            artistForJSON(metadata),
            stringForJSON(metadata.getString(MediaMetadata.METADATA_KEY_ALBUM)),
            metadata.getLong(MediaMetadata.METADATA_KEY_DURATION),
            albumArtForJSON(metadata))
    }

    /**
     * The state code is normalised by stateForJSON, and the position is passed on exactly as the
     * PlaybackState reports it.
     */
    fun makeState(head: SMediaMessageHead, playbackState: PlaybackState): SMediaStateData {
        return SMediaStateData(
            head,
            stateForJSON(playbackState.state),
            playbackState.position)
    }

    /**
     * The count is queue.size, so an empty queue gives 0 and an empty item list.
     */
    fun makeQueue(head: SMediaMessageHead, appTitle: String, queue: List<MediaSession.QueueItem>): SMediaQueueData {
        return SMediaQueueData(
            head,
            appTitle,
            queue.size,
            makeQueueItems(queue))
    }

    /**
     * Icons are fetched only when icon is true; otherwise an empty JSONArray is passed.
     */
    @Throws(JSONException::class)
    fun makeAppList(head: SMediaMessageHead, icon: Boolean): SMediaAppListData {
        return SMediaAppListData(
            head,
            SMediaAppDataManager.getAppCount(),
            SMediaAppDataManager.getAppTitleList(),
            icon,
            if(icon) SMediaAppDataManager.getAppIconList() else JSONArray())
    }

    /**
     * The response is sent as "1" or "0" through booleanForJSON.
     */
    fun makeAppResponse(head: SMediaMessageHead, response: Boolean): SMediaAppResponseData {
        return SMediaAppResponseData(
            head,
            booleanForJSON(response))
    }

    fun makeResultResponse(head: SMediaMessageHead): SMediaResponseData {
        return SMediaResponseData(head)
    }

    fun makeCapabilityFeature(
            head: SMediaMessageHead, distinct: String, maxWarning: Int, maxVolume: Int
    ): SMediaCapabilityFeatureData {
        return SMediaCapabilityFeatureData(head, distinct, maxWarning, maxVolume)
    }

    fun makeAttribute(
            head: SMediaMessageHead, repeat: String, shuffle: String, volume: Int, headset: Boolean
    ): SMediaAttributeData {
        return SMediaAttributeData(head, repeat, shuffle, volume, headset)
    }

    fun makeSoundPath(
            head: SMediaMessageHead, path: String
    ): SMediaSoundPathData {
        return SMediaSoundPathData(
            head, path
        )
    }

    fun makeVolume(head: SMediaMessageHead, volume: Int, headset: Boolean): SMediaVolumeData {
        return SMediaVolumeData(head, volume, headset)
    }

    /**
     * Keeps the queue's order, with one item for each QueueItem.
     */
    private fun makeQueueItems(queue: List<MediaSession.QueueItem>): ArrayList<SMediaQueueItemData> {
        val items = arrayListOf<SMediaQueueItemData>()
        for (queueItem in queue) {
            items.add(makeQueueItem(queueItem))
        }
        return items
    }

    /**
     * queueId becomes a decimal string, and a null title or subtitle becomes an empty string.
     */
    private fun makeQueueItem(queueItem: MediaSession.QueueItem): SMediaQueueItemData {
        return SMediaQueueItemData(
            queueItem.queueId.toString(),
            stringForJSON(queueItem.description.title),
            stringForJSON(queueItem.description.subtitle))
    }

    // formatting values
    private fun stringForJSON(str: String?): String {
        return str ?: ""
    }

    private fun stringForJSON(value: CharSequence?): String {
        return value?.toString() ?: ""
    }

    /**
     * Encoded as text; for example, true gives "1".
     */
    private fun booleanForJSON(value: Boolean): String {
        return if (value) "1" else "0"
    }

    /**
     * ALBUM_ART is preferred and ART is used only when it is missing. The bitmap may still be null
     * when it is handed to getAlbumArtString.
     */
    private fun albumArtForJSON(metadata: MediaMetadata): String {
        var bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART)
        if (bitmap == null) {
            bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART)
        }
        return SMediaImageHelper.getAlbumArtString(bitmap)
    }

    /**
     * ARTIST falls back to DISPLAY_SUBTITLE, and when both are missing the result is an empty
     * string.
     */
    private fun artistForJSON(metadata: MediaMetadata): String {
        var artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST)
        if (artist == null) {
            artist = metadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE)
        }
        return stringForJSON(artist)
    }

    /**
     * Reads a long from this custom metadata key when it is present, so 4 gives "4"; otherwise the
     * method returns "-1".
     */
    private fun queuePositionForJSON(metadata: MediaMetadata): String {
        if (metadata.containsKey("com.google.android.music.mediasession.METADATA_KEY_QUEUE_POSITION")) {
            val position = metadata.getLong("com.google.android.music.mediasession.METADATA_KEY_QUEUE_POSITION")
            return position.toString()
        }
        return "-1"
    }

    /**
     * Collapses several state codes into 2 and passes the rest through unchanged: 0, 1, 6 and 7
     * all give 2, while 3 stays 3.
     */
    private fun stateForJSON(state: Int): Int {
        if (state <= 2) return 2
        if (state == 6) return 2
        if (state == 7) return 2
        return state
    }
}
