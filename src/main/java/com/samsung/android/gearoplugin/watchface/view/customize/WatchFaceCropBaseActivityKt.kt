/*
 * Top-level constants shared by the crop screens: extra keys, size limits, message codes, a
 * timeout, compression quality and load states.
 */
package com.samsung.android.gearoplugin.watchface.view.customize

const val KEY_RETURN_DATA = "return-data"
const val KEY_DATA = "data"
const val KEY_SCALE = "scale"
const val KEY_OUTPUT_X = "outputX"
const val KEY_OUTPUT_Y = "outputY"
const val KEY_ASPECT_X = "aspectX"
const val KEY_ASPECT_Y = "aspectY"
const val KEY_SCALE_UP_IF_NEEDED = "scaleUpIfNeeded"
const val KEY_STATE = "state"
const val KEY_TAKENTIME = "takenTime"
const val KEY_LATITUDE = "latitude"
const val KEY_LONGITUDE = "longitude"
const val KEY_SPOTLIGHT_RECT = "spotlightRect"

const val MAX_PIXEL_COUNT:Int = 5000000
/**
 * 1048576 bytes is 1 MiB, so passed to scaleBitmap it allows 262144 pixels, for example 512x512;
 * 4194304 bytes is 4 MiB.
 */
const val MAX_PHOTO_SIZE = 1048576L
const val MAX_CROP_VIEW_PHOTO_SIZE = 4194304L
/**
 * getCorrectlyOrientedImage uses its own literal 1024, not this constant.
 */
const val MAX_PHOTO_HEIGHT_WIDTH_SIZE = 1024
const val TILE_SIZE = 512

/**
 * Message codes run from 1 to 5 and from 101 to 108 without 106; each must stay distinct.
 */
const val MSG_LARGE_BITMAP = 1
const val MSG_BITMAP = 2
const val MSG_SAVE_COMPLETE = 3
const val MSG_SHOW_SAVE_ERROR = 4
const val MSG_CANCEL_DIALOG = 5
const val MSG_TIMEOUT_BITMAP = 101
const val MSG_TIMEOUT_LARGE_BITMAP = 102
const val MSG_MENU_SAVE_SELECTED = 103
const val MSG_MENU_CANCEL_SELECTED = 104
const val MSG_MENU_HOME_SELECTED = 105
const val MSG_MENU_SAVE_ENABLE = 107
const val MSG_MENU_SAVE_DISABLE = 108

const val MIN_CROP_SIZE = 16

const val TIMEOUT_MAX = 15000

const val DEFAULT_COMPRESS_QUALITY = 100
const val TARGET_PIXELS = 25600

const val MAX_CONTACTPHOTO_SIZE = 102400
const val STATE_INIT = 0
const val STATE_LOADED = 1
const val STATE_SAVING = 2
