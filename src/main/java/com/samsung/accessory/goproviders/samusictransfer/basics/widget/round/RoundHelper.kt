/*
 * Reads the Roundable attributes of a view and, when a shape is given, replaces its background
 * with a rounded-rectangle or oval drawable and clips the view to its outline. With roundInner set
 * it adds margins equal to the outline width, and when both an outline width and an outline color
 * are set it adds a RoundOutlineView through a ConstraintSet, inside either the view itself or its
 * parent, whichever is a OneUiConstraintLayout. Margins and the outline view need an attached
 * view, so each is applied at once when the view is attached or postponed to a one-shot attach
 * listener. Nothing happens until init(attrs) is called.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.widget.round

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.constraint.connect
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.setMargins
import com.samsung.accessory.goproviders.samusictransfer.basics.widget.OneUiConstraintLayout

/**
 * isOneUiImageView only matters for rectangles with an outline, where it shrinks the corner radius
 * by half the outline width.
 */
class RoundHelper constructor(
    private val view: View,
    private val isOneUiImageView: Boolean = false
) {

    /**
     * Compared with the integers read from the shape and roundCorner attributes.
     */
    companion object {
        const val SHAPE_RECT = 0
        const val SHAPE_OVAL = 1
        const val CORNER_TOP = 0
        const val CORNER_ALL = 1
    }

    fun init(attrs: AttributeSet?) {
        // The -1 values mark attributes that were not set.
        var radius = -1f
        var background: ColorStateList? = null
        var outlineWidth = 0f
        var outlineColor = -1
        var hasOutlineColor = false
        var shape = -1
        var corner = CORNER_ALL
        var inner: Boolean

        view.context.theme.obtainStyledAttributes(attrs, R.styleable.Roundable, 0, 0).apply {
            shape = getInt(R.styleable.Roundable_shape, -1)
            radius = getDimensionPixelSize(R.styleable.Roundable_radius, -1).toFloat()
            if (hasValue(R.styleable.Roundable_roundBackground)) {
                background = getColorStateList(R.styleable.Roundable_roundBackground)
            }
            outlineWidth = getDimensionPixelSize(R.styleable.Roundable_outlineWidth, -1).toFloat()
            // hasValue is checked separately because a real color can equal the -1 default.
            outlineColor = getColor(R.styleable.Roundable_outlineColor, -1)
            hasOutlineColor = hasValue(R.styleable.Roundable_outlineColor)
            corner = getInt(R.styleable.Roundable_roundCorner, CORNER_ALL)
            inner = getBoolean(R.styleable.Roundable_roundInner, false)
        }.recycle()

        // Without a shape the view keeps its background, margins and children.
        if (shape == -1) {
            return
        }

        // A missing width reads as -1, so both an explicit positive width and a color are
        // required.
        val hasOutline = outlineWidth > 0 && hasOutlineColor
        val drawable: Drawable = when(shape) {
            SHAPE_RECT -> {
                // Example: radius 20 and outline width 4 give a corner radius of 18 when inset.
                val roundRectRadius =
                    if (inner || (isOneUiImageView && hasOutline)) radius - (outlineWidth / 2)
                    else radius
                RoundRectDrawable(background, roundRectRadius, corner)
            }
            SHAPE_OVAL -> {
                // Transparent when no background is given; the color is chosen once from the
                // drawable's state at creation, so later state changes do not recolor it.
                val defaultBackgroundColor = background ?: ColorStateList.valueOf(Color.TRANSPARENT)
                ShapeDrawable(OvalShape()).apply {
                    paint.color = defaultBackgroundColor.getColorForState(state, defaultBackgroundColor.defaultColor)
                }
            }
            else -> {
                // Any shape value other than 0 or 1 fails here.
                throw RuntimeException("invalid shape=$shape")
            }
        }
        view.background = drawable
        // Content is clipped to whatever outline the new background reports.
        view.clipToOutline = true

        if (inner) {
            // Truncated to whole pixels, so 2.7f gives a margin of 2.
            val margin = outlineWidth.toInt()
            if (ViewCompat.isAttachedToWindow(view)) {
                when (corner) {
                    CORNER_TOP -> {
                        view.setMargins(margin, margin, margin)
                    }
                    CORNER_ALL -> {
                        view.setMargins(margin, margin, margin, margin)
                    }
                }
            } else {
                view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        // The listener removes itself first, so the margins are applied only on
                        // the first attach.
                        view.removeOnAttachStateChangeListener(this)
                        when (corner) {
                            CORNER_TOP -> {
                                view.setMargins(margin, margin, margin)
                            }
                            CORNER_ALL -> {
                                view.setMargins(margin, margin, margin, margin)
                            }
                        }
                    }
                    override fun onViewDetachedFromWindow(v: View) {
                    }
                })
            }
        }

        // Without an outline, the background and margins are all that is applied.
        if (!hasOutline) {
            return
        }

        // The outline view takes the unreduced radius, not the value given to the rectangle
        // drawable.
        if (ViewCompat.isAttachedToWindow(view)) {
            val outlineView = RoundOutlineView(
                view.context,
                null,
                0,
                outlineWidth,
                outlineColor,
                radius,
                shape,
                corner
            )
            // If neither the view nor its parent is a OneUiConstraintLayout, no outline view is
            // added at all.
            if (view is OneUiConstraintLayout) {
                // view is a ViewGroup -> add the outline view as its own child
                outlineView.id = R.id.outlineViewGroup
                view.addView(outlineView)
                // The set is cloned after addView so it includes the new child; applyTo then
                // writes the constraints made by connect back into the layout.
                ConstraintSet().run {
                    clone(view as ConstraintLayout)
                    connect(R.id.outlineViewGroup, 0)
                    applyTo(view)
                }
            } else if (view.parent is OneUiConstraintLayout) {
                val constraintLayoutParent = view.parent as OneUiConstraintLayout
                // A generated id keeps several outlined siblings in the same parent apart.
                outlineView.id = View.generateViewId()
                constraintLayoutParent.addView(outlineView)
                if (drawable is RoundRectDrawable) {
                    // The offset is set only in the parent case, where the outline view sits
                    // beside the view rather than inside it.
                    drawable.offset = outlineWidth.toInt()
                }
                ConstraintSet().run {
                    clone(constraintLayoutParent)
                    // Relies on view.id to locate the rounded view in the parent's constraint set.
                    connect(outlineView.id, view.id)
                    applyTo(constraintLayoutParent)
                }
            }
        } else {
            // Repeats the attached branch on first attach, using the drawable and attribute values
            // captured from init.
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    view.removeOnAttachStateChangeListener(this)
                    val outlineView = RoundOutlineView(
                        view.context,
                        null,
                        0,
                        outlineWidth,
                        outlineColor,
                        radius,
                        shape,
                        corner
                    )
                    if (view is OneUiConstraintLayout) {
                        outlineView.id = R.id.outlineViewGroup
                        view.addView(outlineView)
                        ConstraintSet().run {
                            clone(view)
                            connect(R.id.outlineViewGroup, 0)
                            applyTo(view)
                        }
                    } else if (view.parent is OneUiConstraintLayout) {
                        val constraintLayoutParent = view.parent as OneUiConstraintLayout
                        outlineView.id = View.generateViewId()
                        constraintLayoutParent.addView(outlineView)
                        if (drawable is RoundRectDrawable) {
                            drawable.offset = outlineWidth.toInt()
                        }
                        ConstraintSet().run {
                            clone(constraintLayoutParent)
                            connect(outlineView.id, view.id)
                            applyTo(constraintLayoutParent)
                        }
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                }
            })
        }
    }
}
