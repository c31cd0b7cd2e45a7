/*
 * Wraps a capability report with the shared message head: a distinct state string plus a warning
 * level and a maximum volume level. It renders the report as a JSON object or as a debug string.
 * The wire keys are hyphenated names that differ from the property names, and both methods must
 * keep them in step.
 */
package com.samsung.accessory.goproviders.samusic.data.device

import android.util.Log
import com.samsung.accessory.goproviders.samusic.data.SMediaMessageData
import com.samsung.accessory.goproviders.samusic.data.SMediaMessageHead
import org.json.JSONObject

private const val TAG = "smedia"
private const val logHeader = "SMediaCapabilityFeatureData."

data class SMediaCapabilityFeatureData(
    val head: SMediaMessageHead,
    val distinct: String,
    val maxWarning: Int,
    val maxVolume: Int
) : SMediaMessageData {

    /**
     * On any exception the error is logged and null is returned, because json is set only after
     * the whole apply block completes.
     */
    override fun toJSON(): JSONObject? {
        var json: JSONObject? = null
        try {
            json = JSONObject().apply {
                put("msgId", head.messageId)
                put("result", head.result)
                put("reason", head.reason)
                put("appId", head.appId)
                put("distinct-state", distinct)
                put("warning-volumemax-state", maxWarning)
                put("volumemax-state", maxVolume)
            }
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}toJSON(): $e")
        }
        return json
    }

    /**
     * Follows the key order of toJSON; distinct-state is quoted while both volume levels are
     * written as bare numbers.
     */
    override fun toJSONStringForDebug(): String {
        val sb = StringBuffer()
        sb.append("{")
        sb.append("\"msgId\":\"" + head.messageId + "\"")
        sb.append(",\"result\":\"" + head.result + "\"")
        sb.append(",\"reason\":" + head.reason)
        sb.append(",\"appId\":\"" + head.appId + "\"")
        sb.append(",\"distinct-state\":\"" + distinct + "\"")
        sb.append(",\"warning-volumemax-state\":" + maxWarning)
        sb.append(",\"volumemax-state\":" + maxVolume)
        sb.append("}")
        return sb.toString()
    }
}
