/*
 * Gives RecyclerView the first-visible-position and scroll-with-offset operations without callers
 * knowing the layout manager type. Linear, grid and staggered grid managers are handled, and any
 * other manager falls back to position 0 or no scroll.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.ktx.widget

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

fun RecyclerView.findFirstVisiblePosition(): Int {
    // With no children nothing is visible, so this returns NO_POSITION before asking the layout
    // manager.
    if (childCount == 0) {
        return RecyclerView.NO_POSITION
    }

    return when (val lm = layoutManager) {
        is LinearLayoutManager -> lm.findFirstVisibleItemPosition()
        is GridLayoutManager -> lm.findFirstVisibleItemPosition()
        is StaggeredGridLayoutManager -> {
            // Gets one position per span and reports only span 0's position; a negative entry such
            // as NO_POSITION becomes 0.
            val spanFirstPosition = IntArray(lm.spanCount)
            lm.findFirstVisibleItemPositions(spanFirstPosition)
            spanFirstPosition[0].let {
                if (it >= 0) {
                    it
                } else {
                    0
                }
            }
        }

        else -> 0
    }
}

fun RecyclerView.scrollToPositionWithOffset(index: Int, offset: Int) {
    // Any other layout manager leaves the scroll position unchanged.
    when (val lm = layoutManager) {
        is LinearLayoutManager -> lm.scrollToPositionWithOffset(index, offset)
        is GridLayoutManager -> lm.scrollToPositionWithOffset(index, offset)
        is StaggeredGridLayoutManager -> lm.scrollToPositionWithOffset(index, offset)
    }
}

/**
 * Returns null when the view has no view holder.
 */
fun RecyclerView.getItemViewType(child: View): Int? =
    getChildViewHolder(child)?.itemViewType
