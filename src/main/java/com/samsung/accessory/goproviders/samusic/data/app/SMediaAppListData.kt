/*
 * Carries an app list reply: the shared message head plus a title count, a titles array and an
 * icon array that is included only when the icon flag is set. toJSON copies the head's msgId,
 * result and reason, then count and list. It adds iconList only when icon is true. It also stores
 * toJSONStringForDebug output under "print", so every built object carries its own log summary.
 */
package com.samsung.accessory.goproviders.samusic.data.app

import android.util.Log

import com.samsung.accessory.goproviders.samusic.data.SMediaMessageData
import com.samsung.accessory.goproviders.samusic.data.SMediaMessageHead

import org.json.JSONArray
import org.json.JSONObject

private const val TAG = "smedia"
private const val logHeader = "SMediaAppListData."

data class SMediaAppListData(
    val head: SMediaMessageHead,
    val appCount:Int,
    val appTitles:JSONArray,
    val icon:Boolean,
    val appIcons:JSONArray
): SMediaMessageData {

    override fun toJSON(): JSONObject? {
        try {
            return JSONObject().also { json ->
                json.put("msgId",head.messageId)
                json.put("result", head.result)
                json.put("reason", head.reason)
                json.put("count", appCount)
                json.put("list", appTitles)
                if(icon) {
                    json.put("iconList", appIcons)
                }
                // The debug summary is rebuilt on each toJSON call, and its icon entry is always
                // shortened.
                json.put("print",toJSONStringForDebug())
            }
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}toJSON(): $e")
        }
        return null
    }

    override fun toJSONStringForDebug():String {
        val st = StringBuffer()
        st.append("{")
            .append("\"msgId\":\"${head.messageId}\"")
            .append(",\"result\":\"${head.result}\"")
            .append(",\"reason\":${head.reason}")
            .append(",\"count\":${appCount}")
            .append(",\"list\":${appTitles}")
        if (icon) {
            // The placeholder follows appCount, not the length of appIcons: a count of 3 prints
            // "[...]" and a count of 0 prints "[]" whatever appIcons holds.
            if (appCount > 0) {
                st.append(",\"iconList\":[...]")
            } else {
                st.append(",\"iconList\":[]")
            }
        }
        st.append("}")
        return st.toString()
    }
}
