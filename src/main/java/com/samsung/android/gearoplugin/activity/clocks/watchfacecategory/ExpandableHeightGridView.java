/*
 * A grid that, when expanded, measures every row so it can sit inside a scrolling parent. Row
 * heights are kept in GridViewItemLayout's static state. Each time the grid's bounds change, that
 * state is reset and the adapter's items are measured at one column's width. Only then are the
 * cells laid out, so each row gets the height of its tallest cell.
 */
package com.samsung.android.gearoplugin.activity.clocks.watchfacecategory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * A grid that, when expanded, takes the full height of its rows so it can sit inside a scrolling
 * parent; its cells (GridViewItemLayout) share one height per row.
 */
public class ExpandableHeightGridView extends GridView {
    private boolean mExpanded = false;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the grid is not expanded, it measures and scrolls like a plain GridView.
        if (isExpanded()) {
            int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Row heights are rebuilt only when the bounds change and the adapter is a
        // CategoryContentsAdapter.
        if (changed && getAdapter() instanceof CategoryContentsAdapter) {
            CategoryContentsAdapter adapter = (CategoryContentsAdapter) getAdapter();
            int columns = getNumColumns();
            // This must run before measureItems, so that heights from an older layout or item
            // count are cleared first.
            GridViewItemLayout.initItemLayout(columns, adapter.getCount());
            if (columns > 1) {
                // With a single column there is nothing to line up. Otherwise, for example, a
                // width of 900 with 3 columns measures each item at 300.
                adapter.measureItems(getMeasuredWidth() / columns);
            }
        }
        // The children are laid out only after the row heights have been set.
        super.onLayout(changed, l, t, r, b);
    }
}
