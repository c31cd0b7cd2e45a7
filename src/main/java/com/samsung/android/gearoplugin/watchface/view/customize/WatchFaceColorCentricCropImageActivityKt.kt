/*
 * File-private constants: two sampler item width limits and a crop gesture processing time.
 */
package com.samsung.android.gearoplugin.watchface.view.customize

private const val MAX_WIDTH_SAMPLER_ITEM_SW523 = 5
private const val MAX_WIDTH_SAMPLER_ITEM_NORMAL = 3
private const val CROP_VIEW_GESTURE_PROCESSING_TIME = 400L
