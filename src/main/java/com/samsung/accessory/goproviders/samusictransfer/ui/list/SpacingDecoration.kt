/*
 * Pads the start and end of each list row with a base spacing that, per view type, can be dropped
 * or topped up with an extra inner amount. The total is then multiplied by a scale that
 * FlexibleHelper.calScale derives from the RecyclerView's width. The setters only change stored
 * values, which are read again on the next getItemOffsets pass.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.dpToPx
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.widget.getItemViewType
import com.samsung.accessory.goproviders.samusictransfer.basics.widget.FlexibleHelper

import kotlin.LazyThreadSafetyMode

/**
 * Adds spacing at the beginning and end of list item.
 * Start and end padding is scaled to the parent width.
 */
class SpacingDecoration(
    root: View,
    start: Int = 20.dpToPx(),
    end: Int = 20.dpToPx()
) : RecyclerView.ItemDecoration() {

    data class Spacing(val start: Int, val end: Int)

    private var spacing = Spacing(start, end)
    private val excludeSpacings: HashMap<Int, Spacing> by lazy(LazyThreadSafetyMode.NONE) { hashMapOf() }
    private val innerSpacings: HashMap<Int, Spacing> by lazy(LazyThreadSafetyMode.NONE) { hashMapOf() }

    /**
     * An excluded type starts from 0 instead of the base, then any inner amount is added; e.g.
     * base 40 px, excluded, inner 16 px gives 16 px.
     */
    private fun getSpaceStart(viewType: Int): Int {
        val start = excludeSpacings[viewType]?.start
            ?: spacing.start
        return start + (innerSpacings[viewType]?.start ?: 0)
    }

    private fun getSpaceEnd(viewType: Int): Int {
        val end = excludeSpacings[viewType]?.end
            ?: spacing.end
        return end + (innerSpacings[viewType]?.end ?: 0)
    }

    fun addExcludeSpacing(viewType: Int) {
        excludeSpacings[viewType] = Spacing(0, 0)
    }

    /**
     * Takes dp and converts here, unlike setSpacing, which stores its arguments as pixels.
     */
    fun addInnerSpacing(viewType: Int, start: Int = 0, end: Int = 0) {
        innerSpacings[viewType] = Spacing(start.dpToPx(), end.dpToPx())
    }

    fun setSpacing(start: Int = 20.dpToPx(), end: Int = 20.dpToPx()) {
        spacing = Spacing(start, end)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val viewType = parent.getItemViewType(view) ?: return
        val width = parent.width
        val scale = FlexibleHelper.calScale(width)

        // Scaling truncates toward zero: 40 px at scale 1.5 gives 60, and at 1.27 gives 50.
        val newStart = (getSpaceStart(viewType) * scale).toInt()
        val newEnd = (getSpaceEnd(viewType) * scale).toInt()

        // The spacing goes into the item view's own relative padding, keeping its top and bottom
        // padding; outRect is left as it is.
        view.setPaddingRelative(newStart, view.paddingTop, newEnd, view.paddingBottom)
    }
}
