/*
 * Computes item offsets for a grid RecyclerView so the columns spread evenly across the screen
 * width. The constructor works out one gap size from the display width, the item widths, the
 * padding and the margins. getItemOffsets then splits that gap between neighbouring columns so
 * that every column ends up with the same visible spacing.
 */
package com.samsung.android.gearoplugin.watchface.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.util.HostManagerUtils;

public class CustomGridItemDecoration extends RecyclerView.ItemDecoration {
    Boolean mIncludeEdge;
    private int mSpacing;
    private int mSpanCount;
    private int mTopSpace;

    public CustomGridItemDecoration(Context context, int spanCount, int itemWidth, Boolean includeEdge, int padding, int topSpace) {
        this.mSpanCount = spanCount;
        this.mIncludeEdge = includeEdge;
        this.mTopSpace = topSpace;
        int left = HostManagerUtils.measureWidthMargin(context);
        if (spanCount > 1) {
            // The gap is the width left over after the items, the padding and the margins on both
            // sides, shared among the spanCount - 1 gaps between columns. For example, width 1080,
            // 3 columns of 300, padding 20 and margin 10 give (1080 - (900 + 40 + 20)) / 2 = 60.
            this.mSpacing = (context.getResources().getDisplayMetrics().widthPixels - ((this.mSpanCount * itemWidth) + ((padding * 2) + (left * 2)))) / (spanCount - 1);
        } else {
            this.mSpacing = 0;
        }
    }

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // -1 is RecyclerView.NO_POSITION, used for a view that has no adapter position; outRect is
        // then left as it is.
        if (position != -1) {
            int column = position % this.mSpanCount;
            if (this.mIncludeEdge) {
                // With spacing 60 and 3 columns, the (left, right) offsets are column 0 (60, 20),
                // column 1 (40, 40) and column 2 (20, 60), so the outer edges also get the full
                // gap.
                outRect.left = this.mSpacing - ((this.mSpacing * column) / this.mSpanCount);
                outRect.right = ((column + 1) * this.mSpacing) / this.mSpanCount;
                if (position < this.mSpanCount) {
                    outRect.top = this.mSpacing;
                }
                outRect.bottom = this.mSpacing;
                return;
            }
            // Without edges the outer sides get nothing. With spacing 60 and 3 columns: column 0
            // (0, 40), column 1 (20, 20), column 2 (40, 0).
            outRect.left = (this.mSpacing * column) / this.mSpanCount;
            outRect.right = this.mSpacing - (((column + 1) * this.mSpacing) / this.mSpanCount);
            // Only rows after the first get top space, and that space is mTopSpace, not the column
            // gap.
            if (position >= this.mSpanCount) {
                outRect.top = this.mTopSpace;
            }
        }
    }
}
