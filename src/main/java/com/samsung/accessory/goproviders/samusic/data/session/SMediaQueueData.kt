/*
 * Builds the queue message for the active session. toJSON copies the head's msgId, result, reason
 * and appId, plus the app title and count. It then asks each SMediaQueueItemData for its own JSON
 * and nests those objects under list. The short text from toJSONStringForDebug is added under
 * print. Any exception makes toJSON log and return null instead of throwing.
 */
package com.samsung.accessory.goproviders.samusic.data.session

import android.util.Log

import com.samsung.accessory.goproviders.samusic.data.SMediaMessageData
import com.samsung.accessory.goproviders.samusic.data.SMediaMessageHead

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

private const val TAG = "smedia"
private const val logHeader = "SMediaQueueData."

/**
 * Queue representation of the active MedialSession in the PlugIn
 * This is holding the Media Queue list, to be sent to the Accessory
 */
data class SMediaQueueData(
    val head: SMediaMessageHead,          // Media Message Head containing message type and other headers
    val appTitle: String,                 // App title
    val queueCount: Int,                  // Number of queue items being held
    val queueItems: ArrayList<SMediaQueueItemData>   // Queue items being held
) : SMediaMessageData {

    override fun toJSON(): JSONObject? {
        try {
            val json = JSONObject()
            json.put("msgId", head.messageId)
            json.put("result", head.result)
            json.put("reason", head.reason)
            json.put("appId", head.appId)
            json.put("appName", appTitle)
            // count is taken from queueCount as given, not from queueItems.size, so it can differ
            // from the number of entries under list.
            json.put("count", queueCount)

            val arr = JSONArray()
            for(item in queueItems) {
                val obj = item.toJSON()
                // Items whose toJSON returned null are skipped, so with three items and one
                // failure the list holds two objects.
                if(obj!=null) arr.put(obj)
            }
            json.put("list", arr)
            json.put("print", toJSONStringForDebug())
            return json

        } catch (e : Exception) {
            Log.e(TAG, "${logHeader}toJSON(): $e")
            return null
        }
    }

    override fun toJSONStringForDebug(): String {
        var buffer = StringBuffer()
        buffer.append("{")
        buffer.append("\"msgId\":\"" + head.messageId+"\"")
        buffer.append(",\"result\":\"" + head.result+"\"")
        buffer.append(",\"reason\":" + head.reason)
        buffer.append(",\"appId\":\"" + head.appId+"\"")
        buffer.append(",\"appName\":\"" + appTitle+"\"")
        buffer.append(",\"count\":" + queueCount)

        // The debug text only marks whether the queue is empty, so no item titles appear in it.
        if(queueItems.size>0) {
            buffer.append(",\"queue\":[...]")
        } else {
            buffer.append(",\"queue\":[]")
        }

        buffer.append("}")
        return buffer.toString()
    }

    private fun toJSONStringOfQueueItems() : String {
        var buffer = StringBuffer()
        buffer.append("[")
        // Commas go between items only: for two items, index 0 gets a trailing comma and index 1
        // (size minus one) does not.
        for((itemIndex, item) in queueItems.withIndex()) {
            buffer.append(item.toJSONStringForDebug())
            if(itemIndex < queueItems.size - 1) buffer.append(",") // If not last item
        }
        buffer.append("]")

        return buffer.toString()
    }

}
