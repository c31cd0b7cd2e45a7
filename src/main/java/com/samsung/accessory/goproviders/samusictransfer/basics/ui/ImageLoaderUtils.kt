/*
 * Album cover helpers on RequestManager, exposed to Java as static methods of ImageLoaderKt. One
 * loads a cover into an ImageView by album id; the other fetches a Drawable synchronously.
 */
@file:JvmName("ImageLoaderKt")

package com.samsung.accessory.goproviders.samusictransfer.basics.ui

import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.widget.ImageView

import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.FutureTarget
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.appLogLevel
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.net.appendId

fun RequestManager.load(view: ImageView, albumId: Long?): Unit = albumId.let {
    // A null album id sets the default cover directly, with no Glide request.
    if (it == null) {
        view.setImageResource(AlbumArt.DEFAULT)
    } else {
        // Clearing first cancels any earlier request on this view, so a reused view does not
        // receive a stale cover.
        clear(view)
        load(AlbumArt.LOCAL_URI.appendId(it)).override(view.width, view.height).into(view)
    }
}

fun RequestManager.getDrawable(uri: Uri): Drawable? {
    var target: FutureTarget<Drawable>? = null
    try {
        target = asDrawable().load(uri).submit()
        // get() blocks until the load ends, so this must run off the main thread.
        return target.get()
    } catch (e: Exception) {
        if (DEV || appLogLevel <= Log.WARN) {
            Log.w(Logger.buildTag("UiList"), "Glide getDrawable() e=$e".prependIndent(0))
        }
        // target is still null when submit() itself threw; on any failure the future is cancelled
        // and null is returned.
        target?.cancel(true)
    }
    return null
}
