/*
 * Guideline whose extra behaviour comes from a FlexibleHelper bound to this view: the helper gets
 * the inflation attributes at construction and any later minimum guideline end.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.widget

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.Guideline

class OneUiGuideLine @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : Guideline(context, attrs, defStyleAttr) {
    private val flexibleHelper = FlexibleHelper(this)

    init {
        flexibleHelper.init(attrs)
    }

    fun setMinimumGuideLineEnd(minGuideLineEnd: Int) {
        flexibleHelper.setMinimumGuideLineEnd(minGuideLineEnd)
    }
}
