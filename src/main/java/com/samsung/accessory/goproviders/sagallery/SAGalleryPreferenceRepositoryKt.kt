/*
 * Names the private preference file and the auto sync key used by the gallery repository, and
 * opens that file for a Context.
 */
package com.samsung.accessory.goproviders.sagallery

import android.content.Context
import android.content.SharedPreferences

private const val PREF_GALLERY = "SAGalleryTransferPreference"

internal const val KEY_GALLERY_AUTO_SYNC_ENABLED = "AutoSync OnOff"

internal fun Context.preferences(): SharedPreferences {
    return getSharedPreferences(PREF_GALLERY, Context.MODE_PRIVATE)!!
}
