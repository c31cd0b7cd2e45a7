/*
 * Draws a divider across a vertical RecyclerView between its attached children, inside the list's
 * left and right padding.
 */
package com.samsung.android.gearoplugin.activity.setting.textinput;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Draws the given divider below every item of a vertical list but the last. */
public class NormalDividerItemDecorator extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public NormalDividerItemDecorator(Drawable divider) {
        mDivider = divider;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Without a drawable nothing is drawn and the list looks undecorated.
        if (mDivider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // Stopping at childCount - 1 skips the last attached child: with five children, dividers
        // go under children 0 to 3.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            // At least one pixel is drawn, since a drawable with no intrinsic height reports -1.
            int bottom = top + Math.max(1, mDivider.getIntrinsicHeight());
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }
}
