/*
 * Fixed negative Long ids running from -10 down to -14, each a distinct constant under its own
 * name.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.constants

const val ID_DEFAULT_PLAYLIST_BASE      : Long = -10
const val ID_FAVORITE_TRACKS            : Long = -11
const val ID_MOST_PLAYED                : Long = -12
const val ID_RECENTLY_PLAYED            : Long = -13
const val ID_RECENTLY_ADDED             : Long = -14
