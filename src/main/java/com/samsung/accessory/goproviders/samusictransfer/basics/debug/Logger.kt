/*
 * Instance and static wrappers over android.util.Log that filter by level, prefix tags with
 * "SAMT-" and an optional version, and indent messages with prependIndent. Messages arrive as
 * lambdas, so the text is built only when the check passes. A call writes when DEV is true, when
 * the threshold is at or below the call's level, or when it is forced; error calls skip the check.
 * Set tag, minLogLevel and versionEnabled before the first log call, because logLevel and tagInfo
 * are lazy and fixed once read.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.debug

import android.util.Log
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent

class Logger() {
    /**
     * Read only through the lazy tagInfo, so changing it after the first log call has no effect.
     */
    var tag: String = ""
    var preLog: String = ""
        set(value) {
            field = "$value "
        }
    var minLogLevel = ASSERT
    /**
     * The lower of appLogLevel and minLogLevel, computed once on first use; for example, ASSERT
     * (7) and DEBUG (3) give 3, so debug and above are written.
     */
    val logLevel by lazy {
        minOf(appLogLevel, minLogLevel)
    }
    /**
     * Fixed on first use as "SAMT-" plus tag, with the version in parentheses whenever
     * versionEnabled is true, even if the version is empty.
     */
    val tagInfo: String by lazy {
        "SAMT-$tag${if (versionEnabled) "(${version})" else ""}"
    }
    var forceLog = false
    var versionEnabled = true

    companion object {
        /**
         * Unlike tagInfo, this appends the version only when it is non-empty.
         */
        fun buildTag(tag: String) =
            "SAMT-$tag${if (version != "") "(${version})" else ""}"

        /**
         * The static loggers compare against appLogLevel alone; at its default ASSERT, nothing
         * below error is written unless DEV or force is true.
         */
        fun verbose(tag: String, force: Boolean = false, indent: Int = 0, log: () -> String) {
            if (DEV || appLogLevel <= VERBOSE || force) Log.v(buildTag(tag), log().prependIndent(indent))
        }
        fun debug(tag: String, force: Boolean = false, indent: Int = 0, log: () -> String) {
            if (DEV || appLogLevel <= DEBUG || force) Log.d(buildTag(tag), log().prependIndent(indent))
        }
        fun info(tag: String, force: Boolean = false, indent: Int = 0, log: () -> String) {
            if (DEV || appLogLevel <= INFO || force) Log.i(buildTag(tag), log().prependIndent(indent))
        }
        fun warn(tag: String, force: Boolean = false, indent: Int = 0, log: () -> String) {
            if (DEV || appLogLevel <= WARN || force) Log.w(buildTag(tag), log().prependIndent(indent))
        }
        /**
         * Always writes; with callStack, a new Throwable is attached so Log.e prints the caller's
         * stack.
         */
        fun error(tag: String, indent: Int = 0, callStack: Boolean = false, log: () -> String) {
            if (callStack) {
                Log.e(buildTag(tag), log().prependIndent(indent), Throwable())
            } else {
                Log.e(buildTag(tag), log().prependIndent(indent))
            }
        }
        fun perf(msg: String) = Log.i(buildTag("Perf"), msg)
    }

    /**
     * force defaults to the instance's forceLog; the lambda runs only when the line will be
     * written.
     */
    fun verbose(force: Boolean = forceLog, indent: Int = 0, log: () -> String) {
        if (DEV || logLevel <= VERBOSE || force) Log.v(tagInfo, preLog + log().prependIndent(indent))
    }

    fun debug(force: Boolean = forceLog, indent: Int = 0, log: () -> String) {
        if (DEV || logLevel <= DEBUG || force) Log.d(tagInfo, preLog + log().prependIndent(indent))
    }

    fun info(force: Boolean = forceLog, indent: Int = 0, log: () -> String) {
        if (DEV || logLevel <= INFO || force) Log.i(tagInfo, preLog + log().prependIndent(indent))
    }

    fun warn(force: Boolean = forceLog, indent: Int = 0, log: () -> String) {
        if (DEV || logLevel <= WARN || force) Log.w(tagInfo, preLog + log().prependIndent(indent))
    }

    /**
     * No level check: errors are written whatever logLevel is.
     */
    fun error(indent: Int = 0, log: () -> String) {
        Log.e(tagInfo, preLog + log().prependIndent(indent))
    }

    /**
     * In DEV builds the message becomes a RuntimeException instead of a log line; otherwise it
     * behaves like error.
     */
    fun errorOrThrow(indent: Int = 0, log: () -> String) {
        if (DEV) throw RuntimeException(log())
        Log.e(tagInfo, preLog + log().prependIndent(indent))
    }

    /**
     * The tag property already produces a JVM setter setTag(String), so this explicit setter needs
     * another JVM name to avoid a clash; setPreLog does the same for preLog.
     */
    @JvmName("setTagName")
    fun setTag(value: String) {
        tag = value
    }

    @JvmName("setPreLogText")
    fun setPreLog(value: String) {
        preLog = value
    }

    /**
     * The short forms pass forceLog explicitly, and the String overloads wrap the message in a
     * lambda.
     */
    fun v(indent: Int = 0, log: () -> String) = verbose(forceLog, indent, log)

    fun v(msg: String, indent: Int = 0) = verbose(forceLog, indent) { msg }

    fun d(indent: Int = 0, log: () -> String) = debug(forceLog, indent, log)

    fun d(msg: String, indent: Int = 0) = debug(forceLog, indent) { msg }

    fun i(indent: Int = 0, log: () -> String) = info(forceLog, indent, log)

    fun i(msg: String, indent: Int = 0) = info(forceLog, indent) { msg }

    fun w(indent: Int = 0, log: () -> String) = warn(forceLog, indent, log)

    fun w(msg: String, indent: Int = 0) = warn(forceLog, indent) { msg }

    /**
     * Ignores forceLog, because error never filters.
     */
    fun e(indent: Int = 0, log: () -> String) = error(indent, log)

    fun e(msg: String, indent: Int = 0) = error(indent) { msg }
}
