/*
 * Draws a list divider along the bottom edge of each enabled RecyclerView child except the last
 * one. Insets default to 68dp at the start and 20dp at the end. A child that is a
 * OneUiConstraintLayout can supply an anchor view, and that view's start position replaces the
 * start inset. Layout direction decides which side each inset applies to. Subclasses choose which
 * children get a divider by overriding isEnabled.
 */
package com.samsung.accessory.goproviders.samusictransfer.ui.list

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.samsung.accessory.goproviders.R
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.dpToPx
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.view.start
import com.samsung.accessory.goproviders.samusictransfer.basics.widget.OneUiConstraintLayout

open class DividerDecoration constructor(
    context: Context,
    start: Int = dpToPx(68),
    end: Int = dpToPx(20),
) : RecyclerView.ItemDecoration() {
    private val resources: Resources by lazy(LazyThreadSafetyMode.NONE) {
        context.resources
    }
    /**
     * mutate() gives this decoration its own drawable state, separate from other drawables loaded
     * from the same resource.
     */
    private val drawable: Drawable
            by lazy(LazyThreadSafetyMode.NONE) {
                resources.getDrawable(
                    R.drawable.music_transfer_basics_list_divider,
                    null
                ).mutate()
            }

    private var insets = Insets(start, end)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val parentWidth = parent.width
        val childCount = parent.childCount

        val isLtr: Boolean = parent.layoutDirection == View.LAYOUT_DIRECTION_LTR
        for (i in 0 until parent.childCount) {
            val child: View = parent.getChildAt(i)
            // Disabled children are skipped first, and the loop stops at the last child index. For
            // example, with 5 children at most indices 0 to 3 get a divider.
            if (!isEnabled(parent, child)) continue
            if (i == childCount - 1) break

            var alignStart = insets.start
            var alignEnd = 0
            val baseline = (child as? OneUiConstraintLayout)?.getDividerAnchorView()
            // In LTR the divider runs from the anchor's start (or the start inset) to width minus
            // the end inset. For example, a width of 1080 and an end inset of 60 put the right
            // edge at 1020.
            if (isLtr) {
                alignStart = baseline?.start ?: insets.start
                alignEnd = parentWidth - insets.end
            } else {
                // In RTL the layout is mirrored: the left edge is the end inset and the right edge
                // is the anchor's start, or width minus the start inset.
                alignStart = insets.end
                alignEnd = baseline?.start ?: (parentWidth - insets.start)
            }
            // The divider is drawn inside the child, rising its intrinsic height from the child's
            // bottom.
            val top = child.bottom - drawable.intrinsicHeight
            drawable.setBounds(alignStart, top, alignEnd, child.bottom)
            drawable.draw(c)
        }
    }

    /**
     * Any side left out keeps its current inset.
     */
    fun setInsets(start: Int = insets.start, end: Int = insets.end) {
        insets = Insets(start, end)
    }

    protected open fun isEnabled(parent: RecyclerView, child: View): Boolean {
        return true
    }

    private data class Insets(val start: Int, val end: Int)
}
