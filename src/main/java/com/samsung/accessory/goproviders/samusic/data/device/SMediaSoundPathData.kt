/*
 * Pairs the shared message head with one sound path string and serializes it either to JSON or to
 * a debug string. The path goes out under the key soundPath.
 */
package com.samsung.accessory.goproviders.samusic.data.device

import android.util.Log
import com.samsung.accessory.goproviders.samusic.data.SMediaMessageData
import com.samsung.accessory.goproviders.samusic.data.SMediaMessageHead
import org.json.JSONObject

private const val TAG = "smedia"
private const val logHeader = "SMediaSoundPathData."

data class SMediaSoundPathData(
    val head: SMediaMessageHead,
    val path: String
) : SMediaMessageData {

    /**
     * Returns null after logging if building the object throws, because json is assigned only once
     * all five puts have run.
     */
    override fun toJSON(): JSONObject? {
        var json: JSONObject? = null
        try {
            json = JSONObject().apply {
                put("msgId", head.messageId)
                put("result", head.result)
                put("reason", head.reason)
                put("appId", head.appId)
                put("soundPath", path)
            }
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}toJSON(): $e")
        }
        return json
    }

    /**
     * Appends the same keys as toJSON in the same order, with reason written without quotes.
     */
    override fun toJSONStringForDebug(): String {
        val sb = StringBuffer()
        sb.append("{")
        sb.append("\"msgId\":\"" + head.messageId + "\"")
        sb.append(",\"result\":\"" + head.result + "\"")
        sb.append(",\"reason\":" + head.reason)
        sb.append(",\"appId\":\"" + head.appId + "\"")
        sb.append(",\"soundPath\":" + path)
        sb.append("}")
        return sb.toString()
    }
}
