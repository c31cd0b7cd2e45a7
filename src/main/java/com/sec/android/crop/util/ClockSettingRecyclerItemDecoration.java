/*
 * Splits the horizontal spacing H between neighbouring items by column index: column c gets c·H/n
 * on its left and H − (c+1)·H/n on its right, so the two facing edges of adjacent items always add
 * up to H.
 */
package com.sec.android.crop.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid spacing: horizontalSpacing between the spanCount columns (none at the outer edges) and
 * verticalSpacing between rows.
 */
public class ClockSettingRecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;
    private final int mSpanCount;

    public ClockSettingRecyclerItemDecoration(int horizontalSpacing, int verticalSpacing, int spanCount) {
        mHorizontalSpacing = horizontalSpacing;
        mVerticalSpacing = verticalSpacing;
        // Clamped to at least 1 so the modulo and divisions in getItemOffsets never see zero.
        mSpanCount = Math.max(1, spanCount);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % mSpanCount;
        // Example with H = 30 and n = 3: column 0 gets left 0 and right 20, column 1 gets 10 and
        // 10, and column 2 gets 20 and 0. Integer division can shift a pixel between sides, but
        // the pairs still sum to H.
        outRect.left = column * mHorizontalSpacing / mSpanCount;
        outRect.right = mHorizontalSpacing - (column + 1) * mHorizontalSpacing / mSpanCount;
        outRect.top = position < mSpanCount ? 0 : mVerticalSpacing;
    }
}
