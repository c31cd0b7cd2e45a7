/*
 * Builds and runs content-provider queries in one of two forms. On Android R and later, for
 * MediaStore URIs, the selection, sort, limit and group-by go into a Bundle of ContentResolver
 * query arguments. Otherwise the limit is folded into the URI and the sort options are rendered as
 * an SQL ORDER BY string. QueryParam gathers the arguments, lets callers add more selection
 * clauses, and is then passed to the second query overload.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.utils

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.appLogLevel
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.content.query
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.net.buildLimit
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import java.util.Locale
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.withContext

object DbUtils {

    suspend fun query(
        context: Context,
        uri: Uri,
        projection: Array<String>?,
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        sortOptions: Array<SortOption>? = null,
        limit: Int? = null,
        groupBy: String? = null
    ): Cursor? = withContext(coroutineContext) {
        // Only this Bundle path uses groupBy; the URI-and-string path below never passes it on.
        if (useBundle(uri)) {
            val bundle = makeBundle(selection, selectionArgs, sortOptions, limit, groupBy)
            context.query(uri, projection, bundle)

        } else {
            var uri = uri
            if (limit != null) {
                // If buildLimit yields null, the query runs on the original URI with no limit.
                uri = uri.buildLimit(limit.toString()) ?: uri
            }

            // Each option becomes "column [COLLATE ...] DIRECTION", and options are joined with ",
            // ". For example, SortOption("title", DESC, LOCALIZED) followed by SortOption("_id")
            // gives "title COLLATE LOCALIZED DESC, _id ASC".
            val order = sortOptions?.joinToString(", ") { option ->
                if (option.collate != null) {
                    option.column + " ${toStr(option.collate)} ${toStr(option.direction)}"
                } else {
                    option.column + " ${toStr(option.direction)}"
                }
            }

            if (DEV || appLogLevel <= Log.DEBUG) Log.d(Logger.buildTag("DbUtils"), "query() uri=${uri}, order=${order}".prependIndent(0))
            context.query(uri, projection, selection, selectionArgs, order)
        }
    }

    suspend fun query(
        context: Context,
        param: QueryParam
    ): Cursor? = withContext(coroutineContext) {
        // groupBy is not forwarded, so queries built from a QueryParam carry no grouping.
        query(
            context,
            param.uri,
            param.projection,
            param.selection,
            param.selectionArgs,
            param.sortOptions,
            param.limit
        )
    }

    /**
     * Both conditions must hold. Non-MediaStore authorities and older platforms always take the
     * string-based query.
     */
    fun useBundle(uri: Uri): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && uri.authority == MediaStore.AUTHORITY

    fun makeBundle(
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        sortOptions: Array<SortOption>? = null,
        limit: Int? = null,
        groupBy: String? = null
    ): Bundle {
        val data = Bundle()

        if (selection != null) {
            data.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
        }

        if (selectionArgs != null) {
            data.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
        }

        // Every sort column goes into the Bundle, but only one direction is stored for all of
        // them. It is descending if any option is DESC, so [a ASC, b DESC] sorts both a and b
        // descending.
        val order = sortOptions?.map { it.column }?.toTypedArray()
        if (order != null) {
            data.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, order)
        }

        val direction = sortOptions?.firstOrNull { it.direction == SortOption.Direction.DESC }
        if (direction != null) {
            data.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING)
        }

        // Only LOCALIZED sets a sort locale, taken from the current default locale. An option with
        // NATURAL alone adds nothing here.
        val collate = sortOptions?.firstOrNull { it.collate == SortOption.Collate.LOCALIZED }
        if (collate != null) {
            val locale = Locale.getDefault().toString()
            data.putString(ContentResolver.QUERY_ARG_SORT_LOCALE, locale)
        }

        if (limit != null) {
            data.putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
        }

        if (groupBy != null) {
            data.putString(ContentResolver.QUERY_ARG_SQL_GROUP_BY, groupBy)
        }

        return data
    }

    /**
     * A column defaults to ascending order with no collation. The collation affects the ORDER BY
     * string and, in the Bundle, only whether a locale is set.
     */
    data class SortOption(
        val column: String,
        val direction: Direction = Direction.ASC,
        val collate: Collate? = null
    ) {
        enum class Direction {
            ASC,
            DESC
        }

        enum class Collate {
            LOCALIZED,
            NATURAL
        }
    }

    class QueryParam(
        val uri: Uri,
        var projection: Array<String>?,
        var selection: String? = null,
        var selectionArgs: Array<String>? = null,
        var sortOptions: Array<SortOption>? = null,
        var limit: Int? = null
    ) {
        /**
         * New clauses are combined with the existing selection, and both sides are wrapped in
         * parentheses to keep operator precedence. Starting from "a=?" with args ["1"], calling
         * addSelection(AND, "b=?", ["2"]) gives "(a=?) AND (b=?)" with args ["1", "2"].
         * Placeholders must be added in the same order as their arguments.
         */
        fun addSelection(operator: Operator, selection: String, selectionArgs: Array<String>? = null) {
            if (this.selection.isNullOrBlank()) {
                this.selection = selection
            } else {
                this.selection = "(${this.selection}) ${toStr(operator)} ($selection)"
            }

            if (selectionArgs != null) {
                if (this.selectionArgs.isNullOrEmpty()) {
                    this.selectionArgs = selectionArgs
                } else {
                    // The non-null assertion holds because the isNullOrEmpty check above ruled out
                    // null.
                    this.selectionArgs = this.selectionArgs!! + selectionArgs
                }
            }
        }

        enum class Operator {
            AND,
            OR
        }

        private fun toStr(operator: Operator) = when (operator) {
            Operator.AND -> "AND"
            Operator.OR -> "OR"
        }
    }

    private fun toStr(direction: SortOption.Direction): String {
        return when (direction) {
            SortOption.Direction.ASC -> "ASC"
            SortOption.Direction.DESC -> "DESC"
        }
    }

    /**
     * LOCALIZED always maps to "COLLATE LOCALIZED". NATURAL maps to "COLLATE LOCALIZED_NATURAL"
     * only on API 28 or later, and below that it falls back to "COLLATE LOCALIZED".
     */
    private fun toStr(collate: SortOption.Collate): String {
        var result = "COLLATE LOCALIZED"

        if (collate != SortOption.Collate.LOCALIZED) {
            if (Build.VERSION.SDK_INT >= 28 && collate == SortOption.Collate.NATURAL) result = "COLLATE LOCALIZED_NATURAL"
        }

        return result
    }
}
