/*
 * Reports a volume level and a headset flag together with the shared message head, serialized to
 * JSON for sending or to a string for logs. The defaults 0 and false apply when a caller leaves
 * those arguments out.
 */
package com.samsung.accessory.goproviders.samusic.data.device

import android.util.Log
import com.samsung.accessory.goproviders.samusic.data.SMediaMessageData
import com.samsung.accessory.goproviders.samusic.data.SMediaMessageHead
import org.json.JSONObject

private const val TAG = "smedia"
private const val logHeader = "SMediaVolumeData."

data class SMediaVolumeData(
    val head: SMediaMessageHead,
    val volume: Int = 0, val headset: Boolean = false
) : SMediaMessageData {

    /**
     * Yields null and logs rather than throwing when a put fails, because json is only set after
     * the apply block finishes.
     */
    override fun toJSON(): JSONObject? {
        var json: JSONObject? = null
        try {
            json = JSONObject().apply {
                put("msgId", head.messageId)
                put("result", head.result)
                put("reason", head.reason)
                put("appId", head.appId)
                put("volume", volume)
                // The headset flag is sent under the key earjack.
                put("earjack", headset)
            }
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}toJSON(): $e")
        }
        return json
    }

    /**
     * With volume 3 and headset false, the output ends ,"volume":3,"earjack":false} with both
     * values unquoted.
     */
    override fun toJSONStringForDebug(): String {
        val sb = StringBuffer()
        sb.append("{")
        sb.append("\"msgId\":\"" + head.messageId + "\"")
        sb.append(",\"result\":\"" + head.result + "\"")
        sb.append(",\"reason\":" + head.reason)
        sb.append(",\"appId\":\"" + head.appId + "\"")
        sb.append(",\"volume\":" + volume)
        sb.append(",\"earjack\":" + headset)
        sb.append("}")
        return sb.toString()
    }
}
