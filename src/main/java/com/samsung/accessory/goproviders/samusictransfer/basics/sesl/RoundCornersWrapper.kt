/*
 * Extends SeslRoundedCorner with one call that sets the corner flags and their outer color from a
 * color resource. It also adds a draw method that picks the whole-canvas or the per-view drawing
 * overload.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.sesl

import android.content.Context
import android.graphics.Canvas
import android.view.View

import androidx.appcompat.util.SeslRoundedCorner
import androidx.core.content.res.ResourcesCompat

import com.samsung.accessory.goproviders.R

class RoundCornersWrapper(val context: Context) : SeslRoundedCorner(context) {
    fun setRoundCorners(corners: Int, outerColorRes:Int = R.color.music_transfer_basics_system_background) {
        roundedCorners = corners
        // The color call is skipped for ROUND_NONE or a resource id of 0; for example,
        // setRoundCorners(ROUND_TOP) paints the top corners with the system background color.
        if (corners != ROUND_NONE && outerColorRes > 0) {
            setRoundedCornerColor(corners, ResourcesCompat.getColor(context.resources, outerColorRes, null))
        }
    }
    fun draw(c: Canvas?, view: View? = null) {
        if (view == null) drawRoundedCorner(c) else drawRoundedCorner(view, c)
    }
}
