/*
 * Draws a horizontal divider drawable across a RecyclerView, inset from the left and right by
 * pixel margins read from dimension resources. Both constructors load the same drawable; the
 * second takes the margin resource ids from the caller instead of using fixed ones. Drawing
 * happens in onDrawOver, after the items, so the dividers sit on top of item content.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.tnc.chinadelta

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.gearoplugin.R

class ListDividerItemDecoration : RecyclerView.ItemDecoration {
    private lateinit var mDrawable: Drawable
    private var mLeftPadding: Int = 0
    private var mRightPadding: Int = 0

    constructor(context: Context) {
        mLeftPadding = context.resources.getDimensionPixelSize(R.dimen.setupwizard_china_delta_collection_item_divider_start_margin)
        mRightPadding = context.resources.getDimensionPixelSize(R.dimen.setupwizard_china_delta_collection_item_divider_end_margin)
        mDrawable = context.resources.getDrawable(R.drawable.list_item_divider_drawable, null)
    }

    /**
     * The resource ids must refer to dimension resources, because getDimensionPixelSize resolves
     * them to whole pixels.
     */
    constructor(context: Context, leftPaddingResId: Int, rightPaddingResId: Int) {
        mLeftPadding = context.resources.getDimensionPixelSize(leftPaddingResId)
        mRightPadding = context.resources.getDimensionPixelSize(rightPaddingResId)
        mDrawable = context.resources.getDrawable(R.drawable.list_item_divider_drawable, null)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        c.save()
        val left = mLeftPadding
        // right is measured back from the parent's full width: a width of 1080 with right padding
        // 24 gives 1056. left is the raw padding value and does not add the parent's own padding.
        val right = parent.width - mRightPadding
        // childCount counts only attached children, which are the rows on screen; with 0 or 1 of
        // them, the loop below draws nothing.
        val childCount = parent.childCount
        // Divider at the bottom of every child except the last one
        for (i in 0 until childCount -1) {
            val child: View = parent.getChildAt(i)
            val params = Rect()
            parent.getDecoratedBoundsWithMargins(child, params)
            // Adding translationY makes the divider follow a child while it is moved or animated.
            // The decorated bounds include margins and other decorations.
            val bottom = params.bottom + Math.round(child.translationY)
            // The divider fills the last intrinsicHeight pixels inside the bounds: a bottom of 300
            // and a height of 2 give a top of 298. It overlaps the child, because no item offset
            // is reserved for it.
            val top = bottom - mDrawable.intrinsicHeight
            mDrawable.setBounds(left, top, right, bottom)
            mDrawable.draw(c)
        }
        c.restore()
    }
}
