/*
 * Draws a stroked outline inside the view, as a rounded rectangle or an oval. Constructor values
 * fix the stroke width, color, radius and which corners are rounded. onSizeChanged sets the stroke
 * rectangle and drops the cached path, and the path getter rebuilds it on the next onDraw.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.widget.round

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.LazyThreadSafetyMode

class RoundOutlineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val outlineWidth: Float,
    private val outlineColor: Int,
    private val outlineRadius: Float,
    private val outlineShape: Int,
    private val corner: Int
) : View(context, attrs, defStyleAttr) {

    /**
     * Created on first draw. It uses stroke style so only the border is painted, with color and
     * width fixed at construction.
     */
    private val paint: Paint by lazy(LazyThreadSafetyMode.NONE) {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = outlineColor
            strokeWidth = outlineWidth
        }
    }

    /**
     * Rebuilt only after _path has been cleared, so the shape follows the latest rect. Reading it
     * before onSizeChanged has filled rect gives an empty path.
     */
    private val path: Path get() {
        _path = _path ?: Path().apply {
            addRoundRect(rect, radiusArr, Path.Direction.CW)
        }
        return _path!!
    }

    /**
     * corner 0 rounds only the top two corners, 1 rounds all four, and any other value leaves
     * every corner square.
     */
    private val leftTopRadius by lazy(LazyThreadSafetyMode.NONE) {
        when(corner) {
            0, 1 -> outlineRadius
            else -> 0f
        }
    }

    private val rightTopRadius by lazy(LazyThreadSafetyMode.NONE) {
        when(corner) {
            0, 1 -> outlineRadius
            else -> 0f
        }
    }

    private val leftBottomRadius by lazy(LazyThreadSafetyMode.NONE) {
        when(corner) {
            1 -> outlineRadius
            else -> 0f
        }
    }

    private val rightBottomRadius by lazy(LazyThreadSafetyMode.NONE) {
        when(corner) {
            1 -> outlineRadius
            else -> 0f
        }
    }

    /**
     * Each corner takes an x and a y radius. The two bottom corners always get the same value, so
     * their order does not change the shape.
     */
    private val radiusArr by lazy(LazyThreadSafetyMode.NONE) {
        floatArrayOf(
            leftTopRadius, leftTopRadius,
            rightTopRadius, rightTopRadius,
            leftBottomRadius, leftBottomRadius,
            rightBottomRadius, rightBottomRadius)
    }

    private val rect by lazy(LazyThreadSafetyMode.NONE) { RectF() }

    private var _path: Path? = null

    private var sizeChangeAction: ((Int, Int, Int, Int) -> Unit)? = null

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Any shape value other than 0 or 1 draws nothing.
        when(outlineShape) {
            0 -> canvas?.drawPath(path, paint)
            1 -> canvas?.drawOval(rect, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val offset = 0f
        // Half the stroke falls on each side of the edge, so insetting by half keeps the whole
        // stroke inside the view. For example, width 4 on a 100x50 view gives rect (2, 2, 98, 48).
        val inset = outlineWidth / 2
        rect.set(offset + inset, offset + inset, w - inset , h - inset)
        // Forces the next draw to rebuild the path for the new rect.
        _path = null
        sizeChangeAction?.invoke(w, h, oldw, oldh)
    }
}
