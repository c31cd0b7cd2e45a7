package com.samsung.accessory.goproviders.samusictransfer.ui.list.repository

private const val SEPARATOR = "/"
private const val EXTERNAL_SDCARD_STORAGE_PATH_UNDER_M = "/storage/extSdCard"
/**
 * Matches a volume directory named by two 4-hex-digit groups joined by a dash.
 */
private const val EXTERNAL_SDCARD_STORAGE_PATH_N_TO_O = "/storage/[:xdigit:]{4}-[:xdigit:]{4}"
private const val EXTERNAL_SDCARD_STORAGE_PATH_OVER_P = "/mnt/media_rw/[:xdigit:]{4}-[:xdigit:]{4}"
/**
 * Unicode left-to-right embedding mark.
 */
private const val UNICODE_LTR_EMBEDDING = "\u202A"
