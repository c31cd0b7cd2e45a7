/*
 * Shared constants: a -1 sentinel, a default free-space size, dialog intent actions built on one
 * common prefix, a default send delay, and feature and device identifiers.
 */
package com.samsung.accessory.goproviders.samusictransfer

const val UNDEFINED = -1
/**
 * 64 * 1024 * 1024 = 67,108,864, which is 64 MiB if the value is read as bytes.
 */
const val DEFAULT_FREE_SPACE_STORAGE = 64 * 1024 * 1024

const val DEBUG_NOT_INSTALLED_SAMSUNG_MUSIC = false

private const val ACTION_PREFIX = "com.samsung.android.companionapps.musictransfer.action."
const val ACTION_SHOW_FAILED = ACTION_PREFIX + "show_failed_dialog"
const val ACTION_SHOW_LOW_MEMORY_TRANSFER = ACTION_PREFIX + "show_low_memory_manual_dialog"
const val ACTION_SHOW_LOW_MEMORY_MESSAGE = ACTION_PREFIX + "show_low_memory_auto_dialog"
const val ACTION_SHOW_COOL_DOWN = ACTION_PREFIX + "cool_down_dialog"
const val ACTION_SHOW_DUPLICATE_TRACK = ACTION_PREFIX + "duplicate_track_dialog"

const val SENDING_DELAY_MILLIS_DEFAULT = 4 * 1000L

/**
 * Compares two different literals, so this is always false.
 */
val FEATURE_ENABLE_MAIN_SEARCH = "gearn".equals("gearr", ignoreCase = true)

// UPS(ultra power saving) mode
@JvmField
val GEAR_MODEL_NAME = "GearR"
val GEAR_PACKAGE_NAME = "com.samsung.android.gearrplugin"
val UPS_MODE = GEAR_PACKAGE_NAME + ".wearable.upsmode"
