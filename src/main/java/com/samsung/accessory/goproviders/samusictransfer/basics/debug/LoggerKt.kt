/*
 * Holds the process-wide log settings that Logger reads, level constants mirroring
 * android.util.Log, and a helper that renders a stack trace as text.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.debug

import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.charset.StandardCharsets

const val VERBOSE = Log.VERBOSE
const val DEBUG = Log.DEBUG
const val INFO = Log.INFO
const val WARN = Log.WARN
const val ERROR = Log.ERROR
const val ASSERT = Log.ASSERT

private const val PREFIX_TAG = "SAMT-"
val DEV = false
/**
 * Lowering this below ASSERT enables the filtered levels and makes isDebuggable return true.
 */
var appLogLevel = ASSERT
var version: String = ""

fun isDebuggable() = DEV || appLogLevel < ASSERT

/**
 * Throws on stream errors instead of returning null as LogDumpUtil.getCallStackString does.
 */
fun Throwable.toCallStackString(): String {
    val baos = ByteArrayOutputStream()
    val ps = PrintStream(baos, true, "UTF-8")
    this.printStackTrace(ps)
    val result = String(baos.toByteArray(), StandardCharsets.UTF_8)
    ps.close()
    baos.close()
    return result
}
