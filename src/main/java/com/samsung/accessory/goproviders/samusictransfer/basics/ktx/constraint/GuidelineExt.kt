package com.samsung.accessory.goproviders.samusictransfer.basics.ktx.constraint

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

/**
 * The guideline's begin offset in pixels as set in its layout params; -1 when it is placed by end
 * or percent.
 */
fun Guideline.getGuideBegin(): Int = (layoutParams as ConstraintLayout.LayoutParams).guideBegin

/**
 * The guideline's end offset in pixels as set in its layout params; -1 when it is placed by begin
 * or percent.
 */
fun Guideline.getGuideEnd(): Int = (layoutParams as ConstraintLayout.LayoutParams).guideEnd
