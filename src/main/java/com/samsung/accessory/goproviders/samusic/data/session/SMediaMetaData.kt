package com.samsung.accessory.goproviders.samusic.data.session

import android.util.Log

import com.samsung.accessory.goproviders.samusic.data.SMediaMessageData
import com.samsung.accessory.goproviders.samusic.data.SMediaMessageHead

import org.json.JSONObject

/**
 * Every session data class logs under this same tag, so one logcat filter shows them all.
 */
private const val TAG = "smedia"
private const val logHeader = "SMediaMetaData."

/**
 * Metadata details of a Session that is active (i.e., being played) in the PlugIn's MedialSession
 * This is holding the currently active media's metdata, to be sent to the Accessory
 */
data class SMediaMetaData(
    val head: SMediaMessageHead, // Media Message Head containing message type and other headers

    // Session related members
    val index: String,    // An Id of the media
    val audioId: String,  // An Id of the media
    val title: String,    // Track's Title
    val artist: String,   // Track's Artist name
    val album: String,    // Track's Album name
    val duration: Long,   // Track's Duration
    val albumArt: String, // Track's Album art

) : SMediaMessageData {

    /**
     * Returns null instead of throwing when any put fails, so a caller must treat null as "nothing
     * to send".
     */
    override fun toJSON(): JSONObject? {
        try {
            val json = JSONObject()
            // Common
            json.put("msgId", head.messageId)
            json.put("result", head.result)
            json.put("reason", head.reason)
            json.put("appId", head.appId)
            // Body
            json.put("index", index)
            json.put("audioId", audioId)
            json.put("title", title)
            json.put("artist", artist)
            json.put("album", album)
            json.put("duration", duration)
            json.put("image", albumArt)
            // Keys that are always sent empty (null)
            json.put("albumArt", null)
            json.put("artistId", null)
            json.put("albumId", null)
            json.put("favoriteStatus", null)
            json.put("playstatus", null)

            // Debug
            json.put("print", toJSONStringForDebug())
            return json
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}toJSON(): $e")
            return null
        }
    }

    /**
     * Values are pasted in unescaped, so a title holding a quote makes the output not valid JSON;
     * it is meant for logging only.
     */
    override fun toJSONStringForDebug(): String {
        val buffer = StringBuffer()
        // Common
        buffer.append("{")
        buffer.append("\"msgId\":\"" + head.messageId+"\"")
        buffer.append(",\"result\":\"" + head.result+"\"")
        buffer.append(",\"reason\":" + head.reason)
        buffer.append(",\"appId\":\"" + head.appId+"\"")
        // Body
        buffer.append(",\"index\":\"" + index+"\"")
        buffer.append(",\"audioId\":\"" + audioId+"\"")
        buffer.append(",\"title\":\"" + title +"\"")
        buffer.append(",\"artist\":\"" + artist+"\"")
        buffer.append(",\"album\":\"" + album+"\"")
        buffer.append(",\"duration\":" + duration)
        // Album art is reduced to "..." when present and "" when empty, keeping long image data
        // out of the debug string.
        buffer.append(",\"image\":\"" + (if(albumArt!="")"..." else "")+"\"")
        buffer.append("}")

        return buffer.toString()
    }
}
