/*
 * Response message that wraps a header and writes its four fields under msgId, result, reason and
 * appId, either as a JSONObject or as a debug string built by hand.
 */
package com.samsung.accessory.goproviders.samusic.data

import android.util.Log

import org.json.JSONObject

data class SMediaResponseData(val head: SMediaMessageHead) : SMediaMessageData {
    override fun toJSON(): JSONObject? {
        // Any exception from building the object is logged and returned as null, so callers must
        // handle null.
        return try {
            val jso = JSONObject()
            jso.put("msgId", head.messageId)
            jso.put("result", head.result)
            jso.put("reason", head.reason)
            jso.put("appId", head.appId)
            jso
        } catch (e: Exception) {
            Log.e("smedia", "SMediaResponseData.toJSON(): $e")
            null
        }
    }

    override fun toJSONStringForDebug(): String {
        // Values are inserted without JSON escaping, and reason is written unquoted as a number.
        val str = StringBuffer()
                .append("{").append("\"msgId\":\"" + head.messageId + "\"")
                .append(",\"result\":\"" + head.result + "\"")
                .append(",\"reason\":" + head.reason)
                .append(",\"appId\":\"" + head.appId + "\"")
                .append("}")
                .toString()
        return str
    }
}
