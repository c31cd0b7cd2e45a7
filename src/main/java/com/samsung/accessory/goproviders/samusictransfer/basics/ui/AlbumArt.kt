/*
 * Holds the base content URI for album art, to which album ids are appended, and the default cover
 * drawable shown when no art loads.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.ui

import android.net.Uri

import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.utils.MediaContents

object AlbumArt {

    val LOCAL_URI: Uri = MediaContents.AlbumArt.MEDIA_PROVIDER_CONTENT_URI

    val DEFAULT = R.drawable.music_transfer_image_default_cover
}
