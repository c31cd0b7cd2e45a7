/*
 * Uri helpers that read and add query parameters and trailing numeric ids, handing limit, notify
 * and delete-before-insert URIs to MediaContents.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.ktx.net

import android.content.ContentUris
import android.net.Uri
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents

val Uri.limit: String?
    get() = this.getQueryParameter("limit")

fun Uri.buildLimit(limit: String?): Uri {
    return MediaContents.getLimitAppendedUri(this, limit)
}

val Uri.id: Long
    get() = ContentUris.parseId(this)

fun Uri.appendId(id: Long): Uri {
    return ContentUris.withAppendedId(this, id)
}

val Uri.notifyDisabled: Boolean
    get() = MediaContents.isNotifyDisabledUri(this)

/**
 * This is true only when the parameter value is exactly "delete"; a missing parameter gives false.
 */
val Uri.deleteBeforeInsert: Boolean
    get() = this.getQueryParameter("delete_before_insert") == "delete"

fun Uri.toDeleteBeforeInsertUri(): Uri {
    // The !! throws a NullPointerException if MediaContents returns null.
    return MediaContents.getDeleteBeforeInsertUri(this)!!
}

fun Uri.appendQueryParameter(key: String, value: String): Uri {
    return this.buildUpon().appendQueryParameter(key, value).build()
}
