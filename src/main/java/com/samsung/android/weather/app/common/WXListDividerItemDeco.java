/*
 * Draws a drawable divider along the bottom of each RecyclerView child, inset by adjustable left
 * and right margins, using its own onDraw in place of DividerItemDecoration's drawing. The last
 * child gets no divider unless setAllowDividerAfterLastItem(true) has been called, and disabled
 * children are skipped.
 */
package com.samsung.android.weather.app.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public class WXListDividerItemDeco extends DividerItemDecoration {

    /**
     * Reused for every child in onDraw so that no Rect is allocated per drawn frame.
     */
    private final Rect mBounds = new Rect();
    private boolean mAllowDividerAfterLastItem = false;
    private Drawable mDivider;
    private int mLeftMargin;
    private int mRightMargin;

    public WXListDividerItemDeco(Context context, int orientation, int leftMargin, int rightMargin) {
        super(context, orientation);
        mDivider = context.getResources().getDrawable(R.drawable.list_divider);
        mLeftMargin = leftMargin;
        mRightMargin = rightMargin;
    }

    public void setAllowDividerAfterLastItem(boolean allowDividerAfterLastItem) {
        mAllowDividerAfterLastItem = allowDividerAfterLastItem;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth()-parent.getPaddingRight();
        // With five children, dividers go under indices 0 to 3 by default, and under 0 to 4 when
        // allowed after the last item.
        int childCount = mAllowDividerAfterLastItem ? parent.getChildCount() : parent.getChildCount() - 1;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if(!child.isEnabled()) {
                continue;
            }
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Adding the translation keeps the divider attached to a child while it is moved or
            // animated.
            int bottom = mBounds.bottom + Math.round(child.getTranslationY());

            // The divider's intrinsic height ends at the child's decorated bottom, so it lies
            // inside the item's bounds rather than below them.
            int top = bottom - mDivider.getIntrinsicHeight();
            mDivider.setBounds(left + mLeftMargin, top, right + mRightMargin, bottom);
            mDivider.draw(canvas);
        }
    }

    /**
     * New margins apply from the next onDraw pass.
     */
    public void setMargin(int leftMargin, int rightMargin) {
        mLeftMargin = leftMargin;
        mRightMargin = rightMargin;
    }
}
