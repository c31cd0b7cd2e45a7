/*
 * Contract for message payloads that turn into JSON, plus a string form for logs.
 */
package com.samsung.accessory.goproviders.samusic.data

import org.json.JSONObject

interface SMediaMessageData {
    fun toJSON(): JSONObject?

    fun toJSONStringForDebug(): String
}
