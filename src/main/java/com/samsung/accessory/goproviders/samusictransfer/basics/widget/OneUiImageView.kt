/*
 * Image view styled by OneUiHelper in image-view mode, so an outline trims half its width off the
 * corner radius; its attrs also go to a FlexibleHelper.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class OneUiImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    private val oneUiHelper = OneUiHelper(this, true)
    private val flexibleHelper = FlexibleHelper(this)

    init {
        oneUiHelper.init(attrs)
        flexibleHelper.init(attrs)
    }
}
