/*
 * Builds a drag shadow about a tenth larger than the dragged view, held at the middle of its width
 * and 60% down its height.
 */
package com.samsung.android.gearoplugin.activity.mirroring.quicksettings

import android.graphics.Canvas
import android.graphics.Point
import android.view.View
import kotlin.math.roundToInt

class QuickPanelItemShadowBuilder(view: View) : View.DragShadowBuilder(view) {
    companion object {
        const val SCALE_PERCENTAGE = 10F
    }

    override fun onProvideShadowMetrics(outShadowSize: Point?, outShadowTouchPoint: Point?) {
        // Each side grows by a rounded tenth: a 200 x 85 view gives 220 x 94 (8.5 rounds to 9),
        // and integer division then puts the touch point at (110, 56).
        val width = view.width + (view.width / SCALE_PERCENTAGE).roundToInt()
        val height = view.height + (view.height / SCALE_PERCENTAGE).roundToInt()
        outShadowSize?.set(width, height)
        outShadowTouchPoint?.set(width * 5/10, height * 6/10)
    }

    override fun onDrawShadow(canvas: Canvas?) {
        // This scale matches the enlarged size reported above, so the view draws itself unchanged
        // and fills the larger shadow.
        canvas?.scale(1.10F, 1.10F)
        view.draw(canvas)
    }
}
