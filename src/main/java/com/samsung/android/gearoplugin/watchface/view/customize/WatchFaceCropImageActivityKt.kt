/*
 * File-private constants: a seek bar range and gesture and filter processing times.
 */
package com.samsung.android.gearoplugin.watchface.view.customize

private const val SEEK_BAR_RANGE = 100
private const val CROP_VIEW_GESTURE_PROCESSING_TIME = 400L
private const val FILTER_PROCESSING_TIME = 50L
