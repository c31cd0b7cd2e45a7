/*
 * Loads a JSON asset from the app's assets and flattens five string arrays found under its
 * "blocked_apps" object into a single list. retrieveBlockedApps calls retrieveJSONObject, which
 * returns null on any read or parse failure. It then appends the voip, sds_knox, basic_app,
 * uplus_operator and verification arrays in that fixed order, keeping any duplicates. A missing
 * file, object or array only leaves entries out, and errors are logged rather than thrown.
 */
package com.samsung.accessory.goproviders.samusic.util

import android.content.Context
import android.util.Log
import org.json.JSONObject
import java.io.InputStream

internal object SMediaAssetReader {
    private const val blocked_key_version = "blocked_apps_version"
    private const val blocked_key_apps = "blocked_apps"
    private const val blocked_key_voip = "voip"
    private const val blocked_key_sds_knox = "sds_knox"
    private const val blocked_key_basic_app = "basic_app"
    private const val blocked_key_uplus_operator = "uplus_operator"
    private const val blocked_key_verification = "verification"
    private const val mediaControlPhoneAssetFile = "samusic/mediacontrol_phone.json"
    private const val TAG = "smedia"
    private const val logHeader = "SMediaAssetReader."

    /**
     * Arrays that are absent are skipped, so the result can be empty but never null. If an
     * exception occurs partway through, the entries added before it are still returned.
     */
    fun retrieveBlockedApps(context: Context): ArrayList<String> {
        val result = ArrayList<String>()
        try {
            val mediacontrolPhoneJSON = retrieveJSONObject(context, mediaControlPhoneAssetFile)
            mediacontrolPhoneJSON?.let { json ->
                Log.i(TAG, "${logHeader}retrieveBlockedApps(): version [${json.optString(blocked_key_version, "")}]")
                json.optJSONObject(blocked_key_apps)?.let { apps ->
                    apps.optJSONArray(blocked_key_voip)?.let { voip ->
                        for (i in 0 until voip.length()) {
                            // Each element is converted with toString(), so a number entry 5
                            // becomes "5" rather than being rejected.
                            result.add(voip[i].toString())
                        }
                    }
                    apps.optJSONArray(blocked_key_sds_knox)?.let { sds_knox ->
                        for (i in 0 until sds_knox.length()) {
                            result.add(sds_knox[i].toString())
                        }
                    }
                    apps.optJSONArray(blocked_key_basic_app)?.let { basic_app ->
                        for (i in 0 until basic_app.length()) {
                            result.add(basic_app[i].toString())
                        }
                    }
                    apps.optJSONArray(blocked_key_uplus_operator)?.let { uplus_operator ->
                        for (i in 0 until uplus_operator.length()) {
                            result.add(uplus_operator[i].toString())
                        }
                    }
                    apps.optJSONArray(blocked_key_verification)?.let { verification ->
                        for (i in 0 until verification.length()) {
                            result.add(verification[i].toString())
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}retrieveBlockedApps(): $e")
        }
        return result
    }

    /**
     * Returns null if the asset cannot be opened, read or parsed, and the cause is only logged.
     */
    private fun retrieveJSONObject(context: Context, fileName: String): JSONObject? {
        var result : JSONObject? = null
        var inputStream : InputStream? = null
        try {
            inputStream = context.resources.assets.open(fileName)
            val text = inputStream.bufferedReader().readText()
            result = JSONObject(text)
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}retrieveJSONObject(): $e")
        }
        // The close happens after the try block, so the stream is closed whether parsing succeeded
        // or failed; it is null only when open() itself failed.
        inputStream?.close()
        return result
    }
}
