/*
 * Splits a long list of values into batched content queries against one URI, each using an IN
 * clause with up to queryLimit placeholders. Callers pass values one at a time to query, which
 * runs a batch whenever the buffer fills, then call flush once to run the remainder and merge
 * every batch's cursor into one.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.util

import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.content.query
import com.samsung.accessory.goproviders.samusictransfer.basics.list.CustomMergeCursor
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Helper class for querying with lots of items in the QueryArgs selection.
 *
 * Produces multiple queries using the same selection initially, but where the actual selection args are recalculated, then re-queried.
 * Your query is broken up into chunks, and added to a CustomMergeCursor instance.
 */
class MultipleQueryHelper(
    private val context: Context,
    private val queryUri: Uri,
    private val queryProjection: Array<String>,
    private val multipleArgsSelectionColumn: String,
    private val baseSelection: String? = null,
    private val baseSelectionArgs: Array<String>? = null
) {

    /**
     * Keeps the total bound arguments per query at 990 by subtracting the base arguments; with 3
     * base args each batch holds 987 values.
     */
    private val queryLimit = 990 - (baseSelectionArgs?.size?:0)

    /**
     * One cursor per executed batch, in execution order; flush wraps all of them.
     */
    private val cursorList: MutableList<Cursor> = mutableListOf()

    private val paramArgs = ArrayList<String>()
    private val paramValues = ArrayList<String>()

    /**
     * Buffers one placeholder and its value; on reaching queryLimit it runs the batch, keeps a
     * non-null cursor, and clears both buffers so the next value starts a new batch.
     */
    suspend fun query(param: String) = withContext(Dispatchers.IO) {
        paramArgs.add("?")
        paramValues.add(param)
        if (paramArgs.size >= queryLimit) {
            val cursor = queryInternal()
            if (cursor != null) {
                cursorList.add(cursor)
            }
            paramArgs.clear()
            paramValues.clear()
        }
    }

    /**
     * Must be called after the last query call; returns null when no batch produced a cursor.
     */
    suspend fun flush(): CustomMergeCursor? = withContext(Dispatchers.IO) {
        val cursor = queryInternal()
        if (cursor != null) {
            cursorList.add(cursor)
        }
        paramArgs.clear()
        paramValues.clear()

        if (cursorList.isNotEmpty()) {
            CustomMergeCursor(*cursorList.toTypedArray())
        } else {
            null
        }
    }

    private fun queryInternal(): Cursor? {
        val query = QueryArgs().apply {
            uri = queryUri
            projection = queryProjection
            selection = with(StringBuilder()) {
                baseSelection?.let { append(it) }
                // joinToString uses ", ", so three values give "col IN (?, ?, ?)".
                append("$multipleArgsSelectionColumn IN (${paramArgs.joinToString()})")
            }.toString()
            // Base args go first because baseSelection's placeholders precede the IN list.
            selectionArgs = combine(baseSelectionArgs, paramValues.toTypedArray())
        }
        return context.query(query)
    }

    /**
     * Returns userArgs unchanged when prepend is null or empty; otherwise a new array of prepend
     * followed by userArgs.
     */
    private fun combine(prepend: Array<String>?, userArgs: Array<String>?): Array<String>? {
        if(prepend.isNullOrEmpty()) {
            return userArgs
        }

        val combined = mutableListOf<String>()
        combined.addAll(prepend)
        if(userArgs != null) combined.addAll(userArgs)

        return combined.toTypedArray()
    }
}
