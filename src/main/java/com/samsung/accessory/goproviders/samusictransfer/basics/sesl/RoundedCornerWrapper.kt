/*
 * Short aliases for SeslRoundedCorner's corner flags, used as the corners argument of
 * setRoundCorners.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.sesl

import androidx.appcompat.util.SeslRoundedCorner

const val ROUND_NONE = SeslRoundedCorner.ROUNDED_CORNER_NONE
const val ROUND_TOP_LEFT = SeslRoundedCorner.ROUNDED_CORNER_TOP_LEFT
const val ROUND_TOP_RIGHT = SeslRoundedCorner.ROUNDED_CORNER_TOP_RIGHT
/**
 * Composite masks join the single-corner flags with bitwise or: ROUND_TOP and ROUND_BOTTOM each
 * hold two corners, and ROUND_ALL holds all four.
 */
const val ROUND_TOP = SeslRoundedCorner.ROUNDED_CORNER_TOP_LEFT or SeslRoundedCorner.ROUNDED_CORNER_TOP_RIGHT
const val ROUND_BOTTOM = SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_LEFT or SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_RIGHT
const val ROUND_ALL = SeslRoundedCorner.ROUNDED_CORNER_TOP_LEFT or SeslRoundedCorner.ROUNDED_CORNER_TOP_RIGHT or SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_LEFT or SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_RIGHT
