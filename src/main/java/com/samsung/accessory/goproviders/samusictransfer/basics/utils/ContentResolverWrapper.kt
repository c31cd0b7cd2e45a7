/*
 * Wraps the ContentResolver query, insert, bulkInsert, delete and update calls behind one shared
 * guard. Each method gets the resolver from the given context. It returns an empty result (null or
 * 0) when that resolver is null, or when the uri has the media authority and the required
 * permission is not granted. Otherwise it forwards the call unchanged. Provider failures of the
 * UnsupportedOperationException, SecurityException and IllegalArgumentException kinds are logged
 * and turned into that same empty result, so callers must read null or 0 as "nothing done" instead
 * of expecting an exception. The object holds no state beyond its log tag, and its calls need no
 * particular order.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.util.Log

import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.simpleTag
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs
import com.samsung.accessory.goproviders.samusictransfer.basics.permission.DefaultPermission

/**
 * Stateless singleton, so its methods can be called from any caller without setup.
 */
object ContentResolverWrapper {
    private val TAG = this.simpleTag()

    // Only URIs of the media provider are checked against the required permission.
    private fun hasNoPermission(context: Context, uri: Uri?): Boolean {
        // A null uri is logged but reported as not lacking permission, so this check alone never
        // blocks such a call.
        if (uri == null) {
            Log.e(Logger.buildTag(TAG), "hasNoPermission() uri is null".prependIndent(0))
            return false
        }
        // Any authority other than media, such as an app's own provider, returns false and is
        // never checked against the permission.
        if ("media" != uri.authority) {
            return false
        }
        // True means the caller is blocked; every public method then logs the uri and returns null
        // or 0 without calling the resolver.
        return !PermissionCheckUtil.hasPermission(context, DefaultPermission.REQUIRED_PERMISSION)
    }

    /**
     * JvmStatic lets Java code call this without INSTANCE. It unpacks QueryArgs into the
     * selection-based overload below, leaving the cancellation signal at its null default.
     */
    @JvmStatic
    fun query(context: Context, args: QueryArgs): Cursor? {
        return query(context, args.uri, args.projection, args.selection, args.selectionArgs, args.orderBy)
    }

    /**
     * JvmOverloads also generates a Java overload without cancellationSignal; the default null
     * means the query cannot be cancelled.
     */
    @JvmOverloads
    fun query(
        context: Context,
        uri: Uri,
        projection: Array<out String?>?,
        selection: String?,
        selectionArgs: Array<out String?>?,
        sortOrder: String?,
        cancellationSignal: CancellationSignal? = null
    ): Cursor? {
        val resolver = context.contentResolver
        // The try also covers the null and permission checks, but exceptions can only come from
        // the resolver call itself.
        return try {
            if (resolver == null) {
                Log.e(Logger.buildTag(TAG), "query() resolver is null".prependIndent(0))
                null
            } else if (hasNoPermission(context, uri)) {
                Log.e(Logger.buildTag(TAG), "query() hasNoPermission=$uri".prependIndent(0))
                null
            } else {
                // A null Cursor returned by the resolver is passed through as is, so a null result
                // can mean blocked, failed or provider-null.
                resolver.query(
                    uri,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder,
                    cancellationSignal
                )
            }
        } catch (e: UnsupportedOperationException) {
            Log.e(Logger.buildTag(TAG), "query() exception=$e".prependIndent(0))
            null
        } catch (e: SecurityException) {
            Log.e(Logger.buildTag(TAG), "query() exception=$e".prependIndent(0))
            null
        } catch (e: IllegalArgumentException) {
            Log.e(Logger.buildTag(TAG), "update() exception=$e".prependIndent(0))
            null
        } catch (e: SQLiteException) {
            // SQLiteException is absorbed only for the media provider; for any other authority it
            // is rethrown, so callers of those providers still see database errors.
            if ("media" == uri.authority) {
                Log.e(Logger.buildTag(TAG), "query() exception=$e".prependIndent(0))
                // An explicit return is needed here because the other branch throws instead of
                // yielding a value for the try expression.
                return null
            } else {
                throw e
            }
        }
    }

    /**
     * Bundle-based variant: selection, sort order and similar options travel inside queryArgs as
     * the platform's Bundle query overload expects. The null, permission and exception handling
     * match the selection-based query exactly.
     */
    fun query(context: Context, uri: Uri, projection: Array<out String?>?, queryArgs: Bundle?
        , cancellationSignal: CancellationSignal?): Cursor? {
        val resolver = context.contentResolver
        return try {
            if (resolver == null) {
                Log.e(Logger.buildTag(TAG), "query() resolver is null".prependIndent(0))
                null
            } else if (hasNoPermission(context, uri)) {
                Log.e(Logger.buildTag(TAG), "query() hasNoPermission uri=$uri".prependIndent(0))
                null
            } else {
                resolver.query(uri, projection, queryArgs, cancellationSignal)
            }
        } catch (e: UnsupportedOperationException) {
            Log.e(Logger.buildTag(TAG), "query() exception=$e".prependIndent(0))
            null
        } catch (e: SecurityException) {
            Log.e(Logger.buildTag(TAG), "query() exception=$e".prependIndent(0))
            null
        } catch (e: IllegalArgumentException) {
            Log.e(Logger.buildTag(TAG), "query() exception=$e".prependIndent(0))
            null
        } catch (e: SQLiteException) {
            if ("media" == uri.authority) {
                Log.e(Logger.buildTag(TAG), "query() exception=$e".prependIndent(0))
                return null
            } else {
                throw e
            }
        }
    }

    /**
     * Returns the uri of the new row from the provider, or null when blocked or failing. Unlike
     * the queries, SQLiteException is not caught here and reaches the caller.
     */
    fun insert(context: Context, uri: Uri, values: ContentValues?): Uri? {
        val resolver = context.contentResolver
        try {
            return if (resolver == null) {
                Log.e(Logger.buildTag(TAG), "insert() resolver is null".prependIndent(0))
                null
            } else if (hasNoPermission(context, uri)) {
                Log.e(Logger.buildTag(TAG), "insert() hasNoPermission uri=$uri".prependIndent(0))
                null
            } else {
                resolver.insert(uri, values)
            }
        } catch (e: UnsupportedOperationException) {
            // The catch blocks do not return; control falls through to the shared return null
            // after the try.
            Log.e(Logger.buildTag(TAG), "insert() exception=$e".prependIndent(0))
        } catch (e: SecurityException) {
            Log.e(Logger.buildTag(TAG), "insert() exception=$e".prependIndent(0))
        } catch (e: IllegalArgumentException) {
            Log.e(Logger.buildTag(TAG), "insert() exception=$e".prependIndent(0))
        }
        return null
    }

    /**
     * Returns the count the provider reports as inserted. 0 is also returned when blocked or
     * failing, so callers cannot tell an empty insert from a refused one. For example, three
     * values refused by the permission check yield 0, just like three that the provider rejected.
     */
    fun bulkInsert(context: Context, uri: Uri, values: Array<out ContentValues>): Int {
        var resolver: ContentResolver? = context.contentResolver
        try {
            return if (resolver == null) {
                Log.e(Logger.buildTag(TAG), "bulkInsert() resolver is null".prependIndent(0))
                0
            } else if (hasNoPermission(context, uri)) {
                Log.e(Logger.buildTag(TAG), "bulkInsert() hasNoPermission uri=$uri".prependIndent(0))
                0
            } else {
                resolver.bulkInsert(uri, values)
            }
        } catch (e: UnsupportedOperationException) {
            Log.e(Logger.buildTag(TAG), "bulkInsert() exception=$e".prependIndent(0))
        } catch (e: SecurityException) {
            Log.e(Logger.buildTag(TAG), "bulkInsert() exception=$e".prependIndent(0))
        } catch (e: IllegalArgumentException) {
            Log.e(Logger.buildTag(TAG), "bulkInsert() exception=$e".prependIndent(0))
        }
        return 0
    }

    /**
     * Forwards where and selectionArgs unchanged; each ? in where is filled from selectionArgs in
     * order. It returns the deleted row count, or 0 when blocked or failing.
     */
    fun delete(context: Context, uri: Uri, where: String?, selectionArgs: Array<out String?>?): Int {
        var resolver: ContentResolver? = context.contentResolver
        try {
            return if (resolver == null) {
                Log.e(Logger.buildTag(TAG), "delete() resolver is null".prependIndent(0))
                0
            } else if (hasNoPermission(context, uri)) {
                Log.e(Logger.buildTag(TAG), "delete() hasNoPermission uri=$uri".prependIndent(0))
                0
            } else {
                resolver.delete(uri, where, selectionArgs)
            }
        } catch (e: UnsupportedOperationException) {
            Log.e(Logger.buildTag(TAG), "delete() exception=$e".prependIndent(0))
        } catch (e: SecurityException) {
            Log.e(Logger.buildTag(TAG), "delete() exception=$e".prependIndent(0))
        } catch (e: IllegalArgumentException) {
            Log.e(Logger.buildTag(TAG), "delete() exception=$e".prependIndent(0))
        }
        // Reached only after one of the three caught exceptions; SQLiteException is not caught and
        // propagates.
        return 0
    }

    /**
     * Same guard and fallback as delete; values, where and selectionArgs pass straight to the
     * resolver, and the result is the provider's updated row count.
     */
    fun update(context: Context, uri: Uri, values: ContentValues?, where: String?, selectionArgs: Array<out String?>?): Int {
        var resolver: ContentResolver? = context.contentResolver
        try {
            return if (resolver == null) {
                Log.e(Logger.buildTag(TAG), "update() resolver is null".prependIndent(0))
                0
            } else if (hasNoPermission(context, uri)) {
                Log.e(Logger.buildTag(TAG), "update() hasNoPermission uri=$uri".prependIndent(0))
                0
            } else {
                resolver.update(uri, values, where, selectionArgs)
            }
        } catch (e: UnsupportedOperationException) {
            Log.e(Logger.buildTag(TAG), "update() exception=$e".prependIndent(0))
        } catch (e: SecurityException) {
            Log.e(Logger.buildTag(TAG), "update() exception=$e".prependIndent(0))
        } catch (e: IllegalArgumentException) {
            Log.e(Logger.buildTag(TAG), "update() exception=$e".prependIndent(0))
        }
        // Reached only after a caught exception, so a 0 here means the update failed, not that no
        // rows matched.
        return 0
    }
}
