package com.samsung.accessory.goproviders.samusic.data.session

import android.util.Log

import com.samsung.accessory.goproviders.samusic.data.SMediaMessageData
import com.samsung.accessory.goproviders.samusic.data.SMediaMessageHead

import org.json.JSONObject

private const val TAG = "smedia"
private const val logHeader = "SMediaStateData."

/**
 * State (Playing, Paused, etc) representation of the active (being played) MedialSession's, in the PlugIn
 * This holds the data to be sent across to the Accessory
 */
data class SMediaStateData(
    val head: SMediaMessageHead,   // Media Message Head containing message type and other headers

    val state: Int,         // Playback state
    val position: Long,     // Position of Playback (i.e., current time)
) : SMediaMessageData {

    /**
     * Unlike the metadata and queue messages, this one carries no "print" debug field.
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
            json.put("playstate", state)
            json.put("position", position)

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
        buffer.append("\"msgId\":\"" + head.messageId+"\"")
        buffer.append(",\"result\":\"" + head.result+"\"")
        // "reason", like "playstate" and "position", is written without quotes, so the debug
        // output shows it as a number or literal.
        buffer.append(",\"reason\":" + head.reason)
        buffer.append(",\"appId\":\"" + head.appId+"\"")
        // Body
        buffer.append(",\"playstate\":" + state)
        // The position is printed as a raw Long in whatever unit the caller gave; nothing here
        // converts it.
        buffer.append(",\"position\":" + position)
        buffer.append("}")
        return buffer.toString()
    }

}
