/*
 * Layout, lookup and appearance helpers for a View. The size and margin setters write the edited
 * params back through layoutParams so the view lays out again. The padding setters keep the
 * current value for any side left null. Ids convert to and from resource entry names, and dim and
 * unDim toggle alpha.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view

import android.content.Context
import android.view.View
import android.view.ViewGroup

fun View.setWidth(width: Int) {
    val lp = layoutParams

    // Only writes back when the width changes, so an unchanged width does not request a fresh
    // layout.
    if (lp.width != width) {
        lp.width = width
        layoutParams = lp
    }
}

fun View.setHeight(height: Int) {
    val lp = layoutParams

    if (height != lp.height) {
        lp.height = height
        layoutParams = lp
    }
}

fun View.idName() = StringBuilder().apply {
    append("id/")
    append(
        if (this@idName.id != View.NO_ID) {
            // Yields the bare entry name, so the result looks like "id/title", or "id/no_id" when
            // no id is set.
            resources.getResourceEntryName(id)
        } else {
            "no_id"
        }
    )
}.toString()

fun View.findViewByName(idName: String): View? {
    val context = context
    val id = context.getId(idName)
    return findViewById(id)
}

private fun Context.getId(idName: String): Int {
    // Looks the trimmed name up as an "id" resource in the app's own package.
    return resources.getIdentifier(
        idName.trim { it <= ' ' },
        "id",
        packageName
    )
}

inline fun View.setPaddings(
    start: Int? = null,
    top: Int? = null,
    end: Int? = null,
    bottom: Int? = null
) {
    // Uses relative padding, so start and end follow the layout direction.
    setPaddingRelative(
        start ?: paddingStart,
        top ?: paddingTop,
        end ?: paddingEnd,
        bottom ?: paddingBottom
    )
}

inline fun View.setMargins(
    start: Int? = null,
    top: Int? = null,
    end: Int? = null,
    bottom: Int? = null,
    left: Int? = null,
    right: Int? = null
) {
    // Throws ClassCastException unless the current params support margins.
    val params = layoutParams as ViewGroup.MarginLayoutParams
    // Left and right are set before start and end.
    left?.let { params.leftMargin = left }
    right?.let { params.rightMargin = right }
    start?.let { params.marginStart = start }
    top?.let { params.topMargin = top }
    end?.let { params.marginEnd = end }
    bottom?.let { params.bottomMargin = bottom }
    layoutParams = params
}

val View.start: Int
    /**
     * Both RTL and any other direction resolve to the right edge.
     */
    inline get() = when (layoutDirection) {
        View.LAYOUT_DIRECTION_LTR -> {
            left
        }

        View.LAYOUT_DIRECTION_RTL -> {
            right
        }

        else -> right
    }

private const val NORMAL = 1.0f
/**
 * The alpha value applied by dim; unDim restores full opacity with NORMAL.
 */
private const val DIM = 0.37f

fun View.dim() {
    alpha = DIM
}

fun View.unDim() {
    alpha = NORMAL
}
