/*
 * Carries a device's repeat, shuffle, volume and headset state along with the shared message head,
 * and turns it into either a JSON object for sending or a hand-built string for logging. Both
 * outputs use the same keys, so a key renamed in one method should be renamed in the other.
 */
package com.samsung.accessory.goproviders.samusic.data.device

import android.util.Log
import com.samsung.accessory.goproviders.samusic.data.SMediaMessageData
import com.samsung.accessory.goproviders.samusic.data.SMediaMessageHead
import org.json.JSONObject

private const val TAG = "smedia"
private const val logHeader = "SMediaAttributeData."

data class SMediaAttributeData(
    val head: SMediaMessageHead,
    val repeat: String,
    val shuffle: String,
    val volume: Int = 0,
    val headset: Boolean = false
) : SMediaMessageData {

    /**
     * The object is assigned to json only after every put has run, so an exception is logged and
     * null is returned, never a half-filled object.
     */
    override fun toJSON(): JSONObject? {
        var json: JSONObject? = null
        try {
            json = JSONObject().apply {
                put("msgId", head.messageId)
                put("result", head.result)
                put("reason", head.reason)
                put("appId", head.appId)
                put("repeat", repeat)
                put("shuffle", shuffle)
                put("volume", volume)
                // The headset flag travels under the key earjack, not under its property name.
                put("earjack", headset)
            }
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}toJSON(): $e")
        }
        return json
    }

    override fun toJSONStringForDebug(): String {
        val sb = StringBuffer()
        sb.append("{")
        sb.append("\"msgId\":\"" + head.messageId + "\"")
        sb.append(",\"result\":\"" + head.result + "\"")
        sb.append(",\"reason\":" + head.reason)
        sb.append(",\"appId\":\"" + head.appId + "\"")
        sb.append(",\"repeat\":\"" + repeat + "\"")
        sb.append(",\"shuffle\":\"" + shuffle + "\"")
        sb.append(",\"volume\":" + volume)
        // With volume 5 and headset true, the tail reads ,"volume":5,"earjack":true} with numbers
        // and booleans left unquoted.
        sb.append(",\"earjack\":" + headset)
        sb.append("}")
        return sb.toString()
    }
}
