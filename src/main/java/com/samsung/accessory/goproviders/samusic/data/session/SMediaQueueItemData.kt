/*
 * Holds one queue entry and turns it into the JSON object that SMediaQueueData nests under its
 * list key, with the keys queueID, title and artist.
 */
package com.samsung.accessory.goproviders.samusic.data.session

import android.util.Log

import com.samsung.accessory.goproviders.samusic.data.SMediaMessageData

import org.json.JSONObject

private const val TAG = "smedia"
private const val logHeader = "SMediaQueueItemData."

data class SMediaQueueItemData(
    val queueId: String, // Queue ID
    val title: String,   // Queue item's title
    val artist: String   // Queue item's artist
) : SMediaMessageData {

    override fun toJSON(): JSONObject? {
        try {
            val json = JSONObject()
            json.put("queueID", queueId)
            json.put("title", title)
            json.put("artist", artist)

            return json
        } catch (e : Exception) {
            Log.e(TAG, "${logHeader}toJSON(): $e")
            return null
        }
    }

    override fun toJSONStringForDebug(): String {
        var buffer = StringBuffer()
        // Common
        buffer.append("{")
        // Values are placed between quotes as they are, with no escaping applied.
        buffer.append("\"queueID\":\"" + queueId+"\"")
        buffer.append(",\"title\":\"" + title+"\"")
        buffer.append(",\"artist\":\"" + artist+"\"")
        buffer.append("}")
        return buffer.toString()
    }
}
