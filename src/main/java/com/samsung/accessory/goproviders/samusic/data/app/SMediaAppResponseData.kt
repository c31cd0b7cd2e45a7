/*
 * Carries the reply to a remote app request: the message head plus one response string. toJSON
 * writes msgId, result, reason and appId from the head and puts the response under
 * "remoteInitexec". If building the object throws, it logs the error and returns null.
 * toJSONStringForDebug repeats the same fields as text, with reason left unquoted.
 */
package com.samsung.accessory.goproviders.samusic.data.app

import android.util.Log

import com.samsung.accessory.goproviders.samusic.data.SMediaMessageData
import com.samsung.accessory.goproviders.samusic.data.SMediaMessageHead

import org.json.JSONObject

private const val TAG = "smedia"
private const val logHeader = "SMediaAppResponseData."

data class SMediaAppResponseData(
    val head: SMediaMessageHead,
    val response: String
) : SMediaMessageData {
    override fun toJSON():JSONObject? {
        try {
            return JSONObject().also { json ->
                json.put("msgId", head.messageId)
                json.put("result", head.result)
                json.put("reason", head.reason)
                // appId comes from the head, since this class keeps no app id of its own.
                json.put("appId", head.appId)
                json.put("remoteInitexec", response)
            }
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}toJSON(): $e")
        }
        return null
    }

    override fun toJSONStringForDebug():String {
        val st = StringBuffer()
        return st.append("{")
            .append("\"msgId\":\"${head.messageId}\"")
            .append(",\"result\":\"${head.result}\"")
            .append(",\"reason\":${head.reason}")
            .append(",\"appId\":\"${head.appId}\"")
            .append(",\"remoteInitexec\":\"$response\"")
            .append("}").toString()
    }
}
