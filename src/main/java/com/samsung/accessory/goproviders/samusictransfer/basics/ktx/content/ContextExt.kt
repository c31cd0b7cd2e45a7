/*
 * Gives Context shortcuts for preferences, UI mode, color, layout direction, permission checks and
 * toasts, plus content-provider calls. Each query overload ends in ContentResolverWrapper:
 * QueryArgs feeds the five-argument form, which adds a null cancellation signal and calls the
 * six-argument form. Observer registration goes through the application context's resolver, so
 * registration and unregistration use the same resolver whatever the receiver is.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.ktx.content

import android.app.UiModeManager
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.view.View
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.ContentResolverWrapper

/**
 * Every caller shares one private preferences file under this fixed name, so keys from different
 * screens can collide.
 */
fun Context.preferences(): SharedPreferences =
    this.getSharedPreferences("com.samsung.accessory.goproviders_music_preferences", Context.MODE_PRIVATE)!!

fun Context.uiModeManager(): UiModeManager =
    this.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager

val Context.isNightMode: Boolean
    get() {
        // Only an explicit night setting counts; MODE_NIGHT_AUTO and MODE_NIGHT_NO both give
        // false.
        return this.uiModeManager().nightMode == UiModeManager.MODE_NIGHT_YES
    }

@ColorInt
fun Context.getColor(@ColorRes resId: Int, theme: Resources.Theme?) =
    ResourcesCompat.getColor(resources, resId, theme)

val Context.isRtl: Boolean
    get() = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

fun Context.hasPermission(permission: String) : Boolean {
    // Runtime permissions start at API 23, the first level above LOLLIPOP_MR1, so only those
    // devices are checked.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
        if (this.checkSelfPermission(permission) !=
            PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }

    // Below API 23 permissions are granted at install, so this returns true without any check.
    return true
}

fun Context.toast(text: CharSequence) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

fun Context.toast(@StringRes stringResId: Int) {
    Toast.makeText(this, getString(stringResId), Toast.LENGTH_SHORT).show()
}

fun Context.query(args: QueryArgs): Cursor? {
    // With five arguments this picks the overload whose cancellation signal is null, not the
    // six-argument one.
    return this.query(args.uri, args.projection, args.selection, args.selectionArgs, args.orderBy)
}

fun Context.notifyChange(notifyUri: Uri) {
    this.contentResolver.notifyChange(notifyUri, null)
}

// Query the given URI, returning a [Cursor] over the result set, without cancellation support.
fun Context.query(
    uri: Uri, projection: Array<String>?,
    selection: String? = null, selectionArgs: Array<String>? = null, sortOrder: String? = null
): Cursor? {
    // The explicit null picks the six-argument overload rather than calling this function again.
    return this.query(uri, projection, selection, selectionArgs, sortOrder, null)
}

fun Context.query(
    uri: Uri, projection: Array<String>?,
    selection: String?,
    selectionArgs: Array<String>?,
    sortOrder: String?,
    cancellationSignal: CancellationSignal?
): Cursor ?{
    return ContentResolverWrapper.query(
        this, uri, projection, selection, selectionArgs, sortOrder, cancellationSignal
    )
}

fun Context.query(
    uri: Uri, projection: Array<String>?,
    queryArgs: Bundle, cancellationSignal: CancellationSignal? = null
): Cursor ?{

    // Uses the Bundle form of query arguments instead of separate selection and sort strings.
    return ContentResolverWrapper.query(this, uri, projection, queryArgs, cancellationSignal)
}

fun Context.delete(uri: Uri, where: String?, selectionArgs: Array<String>? = null): Int {
    return ContentResolverWrapper.delete(this, uri, where, selectionArgs)
}

fun Context.update(uri: Uri, values: ContentValues, where: String?, selectionArgs: Array<String>? = null): Int {
    return ContentResolverWrapper.update(this, uri, values, where, selectionArgs)
}

fun Context.bulkInsert(uri: Uri, values: Array<ContentValues>) : Int {
    return ContentResolverWrapper.bulkInsert(this, uri, values)
}
fun Context.insert(uri: Uri, values: ContentValues): Uri? {
    return ContentResolverWrapper.insert(this, uri, values)
}

fun Context.registerContentObserver(
    uri: Uri, notifyForDescendants: Boolean,
    observer: ContentObserver
) {
    // The application context's resolver keeps the observer registered beyond the receiver's
    // lifetime until unregisterContentObserver is called.
    applicationContext.contentResolver.registerContentObserver(
        uri, notifyForDescendants, observer
    )
}

fun Context.unregisterContentObserver(observer: ContentObserver) {
    // It must use the same resolver as registerContentObserver so the observer passed in is the
    // one that was registered.
    applicationContext.contentResolver.unregisterContentObserver(observer)
}
