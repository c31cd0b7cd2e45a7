/*
 * Carries one app's id, title, version and icon as a message payload and turns it into output in
 * two ways. toJSON builds an org.json object under the keys appId, appTitle, appVersion and
 * appIcon. toJSONStringForDebug hand-builds a similar string in which the icon is masked.
 */
package com.samsung.accessory.goproviders.samusic.data.app

import android.util.Log

import com.samsung.accessory.goproviders.samusic.data.SMediaMessageData

import org.json.JSONObject

private const val TAG = "smedia"
private const val logHeader = "SMediaAppData."

data class SMediaAppData(val id:String, val title:String, val version:String, val icon:String): SMediaMessageData {
    override fun toJSON(): JSONObject? {
        try {
            return JSONObject().also { json ->
                json.put("appId", id)
                json.put("appTitle", title)
                json.put("appVersion", version)
                json.put("appIcon", icon)
            }
        } catch (e:Exception) {
            // The exception is only logged, so callers must handle the null returned below instead
            // of an object.
            Log.e(TAG, "${logHeader}toJSON(): $e")
        }
        return null
    }

    override fun toJSONStringForDebug():String {
        val st = StringBuffer()

        return st.append("{")
            .append("\"appId\":\"$id\"")
            .append(",\"appTitle\":\"$title\"")
            .append(",\"appVersion\":\"$version\"")
            .append(",\"appIcon\":\"${if(icon!="")"1" else ""}\"")
            .append("}").toString()
    }
}
