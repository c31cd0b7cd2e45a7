/*
 * Formats peer agents and throwables into log text, and writes batches of messages to a content
 * provider under one of three paths: sap_log, error_log or send_history_log. The three public log
 * helpers all pass their messages to insertLogInternal. It turns each message into a row, and when
 * an insert fails it writes the error with Logger.buildTag and Log.e instead of throwing.
 * encodeStringResource returns its input unchanged when isDebuggable() is true, and otherwise
 * scrambles each byte with a fixed bit swap.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.debug

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.util.Log
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents
import com.samsung.android.sdk.accessory.SAAgentV2
import com.samsung.android.sdk.accessory.SAPeerAgent
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.PrintStream
import java.io.UnsupportedEncodingException
import java.nio.charset.StandardCharsets

object LogDumpUtil {
    private const val TAG = "LogDumpUtil"

    /**
     * Returns "SAPeerAgent: " followed by the peer, container and accessory ids, or "NULL object"
     * when peerAgent is null.
     */
    @JvmStatic
    fun getPeerAgentLog(peerAgent: SAPeerAgent?): String {
        return StringBuilder().append("SAPeerAgent: ").append(
            peerAgent?.let {
                "peerId:${peerAgent.peerId}, " +
                    "containerId:${peerAgent.containerId}, " +
                    "accessoryId:${peerAgent.accessoryId}"
            } ?: "NULL object"
        ).toString()
    }

    /**
     * Has the same shape as the SAPeerAgent overload, but reports the service profile id and name
     * of an SAAgentV2.
     */
    @JvmStatic
    fun getPeerAgentLog(peerAgent: SAAgentV2?): String {
        return StringBuilder().append("SAAgentV2: ").append(
            peerAgent?.let {
                "getServiceProfileId:${peerAgent.serviceProfileId}, " +
                    "getServiceProfileName:${peerAgent.serviceProfileName}"
            } ?: "NULL object"
        ).toString()
    }

    @JvmStatic
    fun sapLog(context: Context, vararg messages: String) {
        insertLogInternal(context, "sap_log", *messages)
    }

    @JvmStatic
    fun errorLog(context: Context, vararg messages: String) {
        insertLogInternal(context, "error_log", *messages)
    }

    @JvmStatic
    fun sendHistoryLog(context: Context, vararg messages: String) {
        insertLogInternal(context, "send_history_log", *messages)
    }

    private fun insertLogInternal(context: Context, insertPath: String, vararg params: String) {
        // One row per message, each holding its text under the "message" key; with no messages the
        // array is empty.
        val contentValues = arrayOfNulls<ContentValues>(params.size)
        for (i in params.indices) {
            contentValues[i] = ContentValues().apply {
                put("message", params[i])
            }
        }
        // Every row goes in one bulkInsert at the provider authority plus insertPath, for example
        // the authority followed by sap_log for sapLog. Any exception is caught and logged with
        // its stack trace, so callers never see the failure.
        try {
            context.contentResolver.bulkInsert(
                Uri.parse(MediaContents.MUSIC_TRANSFER_PROVIDER_CONTGENT_AUTHORITY_SLASH + insertPath),
                contentValues
            )
        } catch (e: Exception) {
            Log.e(
                Logger.buildTag(TAG),
                ("insert log failed " + e.toCallStackString()).prependIndent(0)
            )
        }
    }

    /**
     * Prints the stack trace into an in-memory UTF-8 PrintStream and returns it as text. It
     * returns null only if that stream cannot be created. Unlike toCallStackString, it catches
     * encoding and close errors instead of throwing them.
     */
    @JvmStatic
    fun getCallStackString(t: Throwable): String? {
        val baos = ByteArrayOutputStream()
        val ps: PrintStream
        try {
            ps = PrintStream(baos, true, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            return null
        }
        t.printStackTrace(ps)
        val result = String(baos.toByteArray(), StandardCharsets.UTF_8)
        ps.close()
        try {
            baos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result
    }

    // Swaps bits 0/1 and bits 3/4 of every byte.
    @JvmStatic
    fun encodeStringResource(str: String?): String? {
        // Debuggable builds keep the text readable and skip the swap.
        if (isDebuggable()) {
            return str
        }
        if (str == null) {
            return null
        }
        val encoded = str.toByteArray()
        var i = 0
        val length = str.toByteArray().size
        // Bit 7 is never touched, so ASCII stays ASCII, and because each pair is exchanged,
        // running ASCII output through again restores the input. For example, 'a' is 0x61, binary
        // 0110 0001: bit 0 moves to bit 1, and bits 3 and 4 are both zero, giving 0x62, which is
        // 'b'.
        while (i < length) {
            val original = encoded[i].toInt()
            var data = original
            // Each if/else copies one bit into its partner position: OR sets the target bit, and
            // the AND masks 254, 253, 247 and 239 each clear only that bit. The tests read
            // original, not data, so earlier changes never affect later tests.
            if (original and 2 != 0) {
                data = data or 1
            } else {
                data = data and 254
            }
            if (original and 1 != 0) {
                data = data or 2
            } else {
                data = data and 253
            }
            if (original and 16 != 0) {
                data = data or 8
            } else {
                data = data and 247
            }
            if (original and 8 != 0) {
                data = data or 16
            } else {
                data = data and 239
            }
            encoded[i] = data.toByte()
            i++
        }
        return String(encoded)
    }
}
