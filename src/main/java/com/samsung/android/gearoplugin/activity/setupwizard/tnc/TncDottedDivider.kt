/*
 * Draws a horizontal row of small round dots along the bottom edge of the view, for use as a
 * divider. The paint, dot bounds and spacing are fixed in init. onDraw fits as many dot-plus-gap
 * units as the padded width allows and centers the row.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.tnc

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.samsung.android.gearoplugin.R

class TncDottedDivider(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val mPaint: Paint
    private val mRectF: RectF
    private val mPointSize: Int
    private val mPointSpacing: Int

    init {
        // The dot size is a fixed 6 pixels and does not scale with density, while the spacing
        // comes from a dimension resource.
        mPointSize = 6
        mPointSpacing = getResources().getDimensionPixelSize(R.dimen.grouping_sub_header_point_spacing)
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.isDither = true
        mPaint.setColor(context.resources.getColor(R.color.list_item_divider_color))
        val rect = Rect(0, 0, mPointSize, mPointSize)
        mRectF = RectF(rect)
        // The divider is decorative, so accessibility services skip it.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val drawingWidth = canvas.width - paddingLeft - paddingRight
        val pointUnitSize = mPointSize + mPointSpacing
        // Example: a width of 100 with no padding, size 6 and spacing 10 gives a unit of 16, so
        // repeat is 6 and 4 pixels are left over. The first dot then starts at x=2, and every dot
        // sits at y = height - 6.
        val repeat = drawingWidth / pointUnitSize
        val pointUnitSpace = drawingWidth - repeat * pointUnitSize
        canvas.translate((paddingLeft + pointUnitSpace / 2).toFloat(), (canvas.getHeight() - mPointSize).toFloat())
        for (i in 0 until repeat) {
            canvas.drawOval(mRectF, mPaint)
            canvas.translate(pointUnitSize.toFloat(), 0f)
        }
    }
}
