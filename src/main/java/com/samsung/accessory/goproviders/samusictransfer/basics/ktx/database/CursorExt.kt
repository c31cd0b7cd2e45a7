/*
 * Cursor helpers that skip a null or empty cursor, visiting every row or only the first.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.ktx.database

import android.database.Cursor

inline fun <reified T: Cursor?> T.forEach(body: (T) -> Unit) {
    if (this == null) return
    if (!moveToFirst()) return
    do {
        body(this)
    } while (moveToNext())
}

inline fun <reified T : Cursor?, R> T.first(body: (T) -> R): R? {
    if (this == null) return null
    if (!moveToFirst()) return null
    
    return body(this)
}

inline fun <reified T : Cursor?, R> T.useFirst(body: (T) -> R): R? {
    use {
        // use closes the cursor on every exit, including this early null return.
        if (it == null || !it.moveToFirst()) return null
        return body(it)
    }
}
