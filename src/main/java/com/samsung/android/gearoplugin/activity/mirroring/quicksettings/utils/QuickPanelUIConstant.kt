/*
 * Holds shared constants for the quick panel UI: two item labels, a minimum count of current
 * items, and image URL and name text values.
 */
package com.samsung.android.gearoplugin.activity.mirroring.quicksettings.utils

object QuickPanelUIConstant {
    const val LABEL_AVAILABLE_ITEM = "available_item"
    const val LABEL_CURRENT_ITEM = "current_item"
    const val MIN_CURRENT_ITEM_COUNT = 3
    const val ITEM_IMAGE_URL_PLACEHOLDER = ""
    const val ITEM_IMAGE_URL_PADDING = ""
    const val ITEM_NAME_PADDING = ""
    const val ITEM_NAME_PLACEHOLDER = ""
}
