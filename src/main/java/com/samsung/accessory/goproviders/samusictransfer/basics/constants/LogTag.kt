/*
 * Tag names for logging from lists, view models and the UI.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.constants

const val LOG_TAG_LIST = "UiList"
const val LOG_TAG_VIEW_MODEL = "UiViewModel"
const val LOG_TAG_UI = "Ui"
