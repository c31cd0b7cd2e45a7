/*
 * Turns a view's OneUi and Roundable XML attributes into its background, clipping and outline.
 * init reads both attribute sets once. It then installs a rounded-rect or oval drawable with
 * clipping, or, when no shape is set, only the window background color. Inner margins and the
 * separate outline view wait for doOnAttach because they need the view to have a parent. The
 * outline is added only when the view or its parent is a OneUiConstraintLayout.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnAttach

import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.constraint.connect
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.content.getColor
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.content.isNightMode
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.setMargins
import com.samsung.accessory.goproviders.samusictransfer.basics.widget.round.RoundOutlineView
import com.samsung.accessory.goproviders.samusictransfer.basics.widget.round.RoundRectDrawable

/**
 * Holds the view that init styles; isOneUiImageView only changes the rounded-rect radius when an
 * outline is drawn.
 */
class OneUiHelper(internal val view: View, private val isOneUiImageView: Boolean = false) {
    /**
     * The SHAPE and CORNER values are compared with the integers read from the Roundable shape and
     * roundCorner attributes.
     */
    companion object {
        const val SHAPE_RECT = 0
        const val SHAPE_OVAL = 1

        const val CORNER_TOP = 0
        const val CORNER_ALL = 1

        /**
         * Picks the dark or light window background color from the context's night mode.
         */
        fun getOneUiWindowBackgroundColor(context: Context): Int {
            return if (context.isNightMode) {
                context.getColor(R.color.music_transfer_basics_one_ui_window_background_dark, null)
            } else {
                context.getColor(R.color.music_transfer_basics_one_ui_window_background_light, null)
            }
        }
    }

    /**
     * Any attribute missing from attrs, or a null attrs, keeps its default: shape -1, radius and
     * stroke -1, corner CORNER_ALL, inner false.
     */
    fun init(attrs: AttributeSet?) {
        var paletteColor: ColorStateList? = null
        var color: Int? = null
        var stroke = 0f
        var strokeColor = -1
        var hasStrokeColor = false
        var shape = -1
        var corner = 1
        var radius = -1f
        var inner = false

        val context = view.context
        // Read first so the window background wins over roundBackground, which is only read below
        // when no palette color is set yet.
        context.theme.obtainStyledAttributes(attrs, R.styleable.OneUi, 0, 0).apply {
            if (getBoolean(R.styleable.OneUi_oneUiWindowBackground, false)) {
                color = getOneUiWindowBackgroundColor(context)
                paletteColor = ColorStateList.valueOf(color!!)
            }
            recycle()
        }
        context.theme.obtainStyledAttributes(attrs, R.styleable.Roundable, 0, 0).apply {
            shape = getInt(R.styleable.Roundable_shape, -1)
            radius = getDimensionPixelSize(R.styleable.Roundable_radius, -1).toFloat()
            if (paletteColor == null) {
                if (hasValue(R.styleable.Roundable_roundBackground)) {
                    paletteColor = getColorStateList(R.styleable.Roundable_roundBackground)
                }
            }
            // An unset width stays -1, which keeps hasOutline false.
            stroke = getDimensionPixelSize(R.styleable.Roundable_outlineWidth, -1).toFloat()
            strokeColor = getColor(R.styleable.Roundable_outlineColor, -1)
            hasStrokeColor = hasValue(R.styleable.Roundable_outlineColor)
            corner = getInt(R.styleable.Roundable_roundCorner, CORNER_ALL)
            inner = getBoolean(R.styleable.Roundable_roundInner, false)
            recycle()
        }

        if (shape != -1) {
            // An outline needs a positive width and an outline color attribute that is set.
            val hasOutline = stroke > 0 && hasStrokeColor
            val drawable: Drawable = when (shape) {
                SHAPE_RECT -> {
                    // shape is inner or image view and outline exist
                    val adjustedRadius = if (inner || (isOneUiImageView && hasOutline)) radius - stroke / 2 else radius
                    RoundRectDrawable(paletteColor, adjustedRadius, corner)
                }

                SHAPE_OVAL -> {
                    val shape = OvalShape()
                    ShapeDrawable(shape).apply {
                        val colorStateList = paletteColor ?: ColorStateList.valueOf(Color.TRANSPARENT)
                        // The color is resolved once against the drawable's state when it is
                        // built, falling back to the list's default; with no palette the oval is
                        // transparent.
                        val _color = colorStateList.getColorForState(state, colorStateList.defaultColor)
                        paint.color = _color
                    }
                }

                else -> {
                    throw RuntimeException("invalid shape=$shape")
                }
            }

            view.run {
                background = drawable
                // Clips the view's content to the outline of the new background, so children
                // follow its rounded or oval shape.
                clipToOutline = true
                if (inner) {
                    // doOnAttach runs at once if the view is already attached, otherwise on its
                    // next attach; the inset equals the stroke width, and CORNER_TOP passes only
                    // three values to setMargins.
                    doOnAttach {
                        when (corner) {
                            CORNER_ALL -> this.setMargins(stroke.toInt(), stroke.toInt(), stroke.toInt(), stroke.toInt())
                            CORNER_TOP -> this.setMargins(stroke.toInt(), stroke.toInt(), stroke.toInt())
                        }
                    }
                }
            }
            if (hasOutline) {
                view.doOnAttach {
                    val ctx = view.context
                    val roundOutlineView = RoundOutlineView(ctx, outlineWidth = stroke, outlineColor = strokeColor, outlineRadius = radius, outlineShape = shape, corner = corner)
                    // A OneUiConstraintLayout hosts the outline as its own child under a fixed id
                    // connected to PARENT_ID. Any other view gets it as a sibling inside a
                    // OneUiConstraintLayout parent, and with neither no outline is added.
                    if (view is OneUiConstraintLayout) {
                        roundOutlineView.id = R.id.outlineViewGroup
                        view.addView(roundOutlineView)
                        ConstraintSet().apply {
                            clone(view as ConstraintLayout)
                            connect(R.id.outlineViewGroup, ConstraintSet.PARENT_ID)
                            applyTo(view as ConstraintLayout)
                        }
                    } else {
                        (view.parent as? OneUiConstraintLayout)?.let { parent ->
                            roundOutlineView.id = View.generateViewId()
                            parent.addView(roundOutlineView)
                            if (drawable is RoundRectDrawable) {
                                // Only a rounded-rect background is offset by the stroke; an oval
                                // background is left as is.
                                drawable.offset = stroke.toInt()
                            }
                            ConstraintSet().apply {
                                clone(parent as ConstraintLayout)
                                connect(roundOutlineView.id, view.id)
                                applyTo(parent as ConstraintLayout)
                            }
                        }
                    }
                }
            }
        } else {
            // Without a shape only the window background color is applied; a roundBackground read
            // above is not used on this path.
            color?.let { view.setBackgroundColor(it) }
        }
    }
}
