/*
 * Fills a rectangle with a color chosen by drawable state, rounding either the top corners or all
 * four, with optional tinting. Bounds changes pass through updateBounds, which insets them by
 * offset, stores float and int copies and drops the cached path. draw rebuilds that path and fills
 * it. State changes recolor the paint and rebuild the tint filter.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.widget.round

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import kotlin.LazyThreadSafetyMode

class RoundRectDrawable(
    backgroundColor: ColorStateList? = null,
    private val radius: Float,
    private val corner: Int
) : Drawable() {

    /**
     * Pixels trimmed from every side of the bounds. It takes effect only at the next bounds
     * change, because setting it does not call updateBounds.
     */
    var offset = 0

    private val paint: Paint = Paint(Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG)

    private var background: ColorStateList? = null
    private var tint: ColorStateList? = null
    private var tintFilter: PorterDuffColorFilter? = null
    /**
     * SRC_IN is the default, so a tint given without a mode replaces the fill color and keeps its
     * alpha.
     */
    private var tintMode: PorterDuff.Mode? = PorterDuff.Mode.SRC_IN

    /**
     * Inset bounds are kept as floats for the path and as ints for the outline.
     */
    private val boundsF = RectF()
    private val boundsI = Rect()

    /**
     * corner 0 rounds only the top corners, 1 rounds all four, and other values leave square
     * corners.
     */
    private val leftTopRadius by lazy(LazyThreadSafetyMode.NONE) {
        when(corner) {
            0, 1 -> radius
            else -> 0f
        }
    }

    private val rightTopRadius by lazy(LazyThreadSafetyMode.NONE) {
        when(corner) {
            0, 1 -> radius
            else -> 0f
        }
    }

    private val leftBottomRadius by lazy(LazyThreadSafetyMode.NONE) {
        when(corner) {
            1 -> radius
            else -> 0f
        }
    }

    private val rightBottomRadius by lazy(LazyThreadSafetyMode.NONE) {
        when(corner) {
            1 -> radius
            else -> 0f
        }
    }

    /**
     * Holds x and y radius pairs per corner. Both bottom entries always match, so their order has
     * no visible effect.
     */
    private val radiusArr by lazy(LazyThreadSafetyMode.NONE) {
        floatArrayOf(
            leftTopRadius, leftTopRadius,
            rightTopRadius, rightTopRadius,
            leftBottomRadius, leftBottomRadius,
            rightBottomRadius, rightBottomRadius
        )
    }

    private var _path: Path? = null
    /**
     * Built lazily from boundsF and reused until a bounds change clears _path.
     */
    private val path: Path get() {
        _path = _path ?: Path().apply {
            addRoundRect(boundsF, radiusArr, Path.Direction.CW)
        }
        return _path!!
    }

    init {
        setBackground(backgroundColor)
    }

    /**
     * A null list becomes transparent, and the paint takes the color for the current state,
     * falling back to the list's default.
     */
    private fun setBackground(color: ColorStateList?) {
        background = color ?: ColorStateList.valueOf(Color.TRANSPARENT)
        paint.color = background!!.getColorForState(state, background!!.defaultColor)
    }

    override fun draw(canvas: Canvas) {
        // A filter set through setColorFilter takes precedence over the tint. The tint filter is
        // attached only for this draw and then removed, so paint.colorFilter stays null for the
        // next check.
        val requireAdjustColorFilter = tintFilter != null && paint.colorFilter == null
        if (requireAdjustColorFilter) {
            paint.colorFilter = tintFilter
        }
        canvas.drawPath(path, paint)
        if (requireAdjustColorFilter) {
            paint.colorFilter = null
        }
    }

    private fun updateBounds(bounds: Rect?) {
        // For example, bounds (0, 0, 100, 60) with offset 4 become (4, 4, 96, 56) before being
        // copied into boundsF and boundsI.
        val bounds = bounds ?: getBounds()
        bounds.left += offset
        bounds.top += offset
        bounds.right -= offset
        bounds.bottom -= offset

        boundsF.set(bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat())
        boundsI.set(bounds)

        // Boundaries changed, need to reset
        _path = null
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        updateBounds(bounds)
    }

    override fun getOutline(outline: Outline) {
        // For top-only rounding, the outline starts at the origin and is extended below by radius,
        // so its rounded bottom corners fall outside the drawable. For example, 100x60 with radius
        // 10 gives an outline of height 70.
        if (corner == 0) {
            outline.setRoundRect(0, 0, boundsI.width(), (boundsI.height() + radius).toInt(), radius)
        } else {
            outline.setRoundRect(boundsI, radius)
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * Rebuilds the filter from the new list and the current mode, then asks for a redraw.
     */
    override fun setTintList(tint: ColorStateList?) {
        this.tint = tint
        tintFilter = createTintFilter(tint, tintMode)
        invalidateSelf()
    }

    override fun setTintMode(tintMode: PorterDuff.Mode?) {
        this.tintMode = tintMode
        tintFilter = createTintFilter(tint, tintMode)
        invalidateSelf()
    }

    override fun onStateChange(stateSet: IntArray): Boolean {
        // The return value is true when the fill color changes or a tint is active, which tells
        // the caller to redraw.
        var newColor = background!!.getColorForState(stateSet, background!!.defaultColor)
        var invalidateNeeded = newColor != paint.color
        if (invalidateNeeded) {
            paint.color = newColor
        }

        if (tint != null && tintMode != null) {
            tintFilter = createTintFilter(tint, tintMode)
            invalidateNeeded = true
        }

        return invalidateNeeded
    }

    override fun isStateful(): Boolean {
        // Reporting true when either color list varies by state is what makes onStateChange
        // receive state updates.
        if (tint?.isStateful == true || background?.isStateful == true) {
            return true
        }
        return super.isStateful()
    }

    private fun createTintFilter(
        tint: ColorStateList?, tintMode: PorterDuff.Mode?
    ): PorterDuffColorFilter? {
        // Returns null unless both tint and mode are set. The color follows the current state,
        // falling back to transparent.
        if (tint == null || tintMode == null) return null
        var color = tint.getColorForState(getState(), Color.TRANSPARENT)
        return PorterDuffColorFilter(color, tintMode)
    }
}
