/*
 * Subheader counterpart of RoundCornersWrapper. It sets the corner flags and their outer color in
 * one call, and it draws through the canvas-only or the per-view overload. Unlike
 * RoundCornersWrapper, it requires a non-null Canvas.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.sesl

import android.content.Context
import android.graphics.Canvas
import android.view.View

import androidx.appcompat.util.SeslSubheaderRoundedCorner
import androidx.core.content.res.ResourcesCompat

import com.samsung.accessory.goproviders.R

class SubHeaderRoundHelper(val context: Context) : SeslSubheaderRoundedCorner(context) {

    fun setRoundCorners(corners: Int, outerColorRes:Int = R.color.music_transfer_basics_system_background) {
        roundedCorners = corners
        // ROUND_NONE or a resource id of 0 skips setRoundedCornerColor, so only the flags change.
        if (corners != ROUND_NONE && outerColorRes > 0) {
            setRoundedCornerColor(corners, ResourcesCompat.getColor(context.resources, outerColorRes, null))
        }
    }

    fun draw(c: Canvas, view: View? = null) {
        if (view == null) drawRoundedCorner(c) else drawRoundedCorner(view, c)
    }
}
