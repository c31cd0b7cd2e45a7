package com.sec.android.crop.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid spacing for items of a fixed width: the free width of a row is shared out evenly, so the
 * spanCount items of a row sit with equal gaps between them and at both edges; rows are
 * verticalSpacing apart.
 */
public class ClockSettingCommonRecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private final Context mContext;
    private final int mSpanCount;
    private final int mItemWidth;
    private final int mVerticalSpacing;

    public ClockSettingCommonRecyclerItemDecoration(Context context, int spanCount, int itemWidth, int verticalSpacing) {
        mContext = context;
        mSpanCount = Math.max(1, spanCount);
        mItemWidth = itemWidth;
        mVerticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % mSpanCount;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int gap = Math.max(0, (width - mItemWidth * mSpanCount) / (mSpanCount + 1));
        // Each cell is width / spanCount wide; the item keeps gap * (column + 1) to its row's start.
        int cell = width / mSpanCount;
        outRect.left = gap * (column + 1) - cell * column + mItemWidth * column;
        outRect.right = cell - mItemWidth - outRect.left;
        outRect.top = position < mSpanCount ? 0 : mVerticalSpacing;
    }
}
