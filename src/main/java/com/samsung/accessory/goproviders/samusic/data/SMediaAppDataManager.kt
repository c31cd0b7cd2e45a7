/*
 * Process-wide registry of media apps keyed by app id, plus a set of blocked ids loaded from
 * assets by start. Both are concurrent maps, so threads can read and change them at once, and stop
 * clears both. addAppData keeps one entry per id and replaces it only when the version string
 * changes. The title and icon lists export the current entries as JSON arrays of objects keyed by
 * appId.
 */
package com.samsung.accessory.goproviders.samusic.data

import android.content.Context

import com.samsung.accessory.goproviders.samusic.data.app.SMediaAppData
import com.samsung.accessory.goproviders.samusic.util.SMediaAssetReader

import java.util.concurrent.ConcurrentHashMap

import org.json.JSONArray
import org.json.JSONObject

object SMediaAppDataManager {
    /**
     * Used as a set: each key maps to itself.
     */
    private val blockedApps by lazy {
        ConcurrentHashMap<String, String>()
    }
    private val apps by lazy {
        ConcurrentHashMap<String, SMediaAppData>()
    }

    fun start(context: Context) {
        // Adds without clearing first, so repeated starts merge lists and duplicate ids collapse.
        SMediaAssetReader.retrieveBlockedApps(context).forEach {
            blockedApps[it] = it
        }
    }

    fun stop() {
        blockedApps.clear()
        apps.clear()
    }

    fun blocked(appId: String): Boolean {
        return when {
            // An empty id counts as blocked.
            appId.isEmpty() -> true
            blockedApps.containsKey(appId) -> true
            else -> false
        }
    }

    fun addAppData(app: SMediaAppData) {
        val appId = app.id
        when {
            // Apps with an empty id are never stored.
            appId.isEmpty() -> Unit
            apps.containsKey(appId) -> {
                val app2 = apps[appId]
                // Example: stored "1.0" and new "1.0" keep the old object. New "1.1" removes the
                // entry and then stores the new one. If the entry is gone between the check and
                // the read, the old version counts as empty.
                if (app.version != (app2?.version ?: "")) {
                    handleOnAppUpdated(appId)
                    apps[appId] = app
                }
            }
            else -> {
                apps[appId] = app
            }
        }
    }

    fun getAppData(appId: String): SMediaAppData? {
        return if (appId.isEmpty()) null else apps[appId]
    }

    fun getAppCount(): Int {
        return apps.size
    }

    fun getAppTitleList(): JSONArray {
        val jsonArray = JSONArray()
        // Iterating a ConcurrentHashMap does not fail on concurrent changes, and the order is not
        // defined.
        apps.entries.forEach { (appId, appData) ->
            val jsonObject = JSONObject().apply {
                put("appId", appId)
                put("appName", appData.title)
            }
            jsonArray.put(jsonObject)
        }
        return jsonArray
    }

    fun getAppIconList(): JSONArray {
        val jsonArray = JSONArray()
        apps.entries.forEach { (appId, appData) ->
            val jsonObject = JSONObject().apply {
                put("appId", appId)
                put("appIcon", appData.icon)
            }
            jsonArray.put(jsonObject)
        }
        return jsonArray
    }

    private fun handleOnAppUpdated(appId: String) {
        if (appId.isEmpty()) {
            return
        }
        apps.remove(appId)
    }
}
