/*
 * A GridView that, when expanded, measures itself tall enough for every row instead of scrolling
 * inside a fixed height. When its bounds change, it sets up the shared item layout from the column
 * count and has its adapter size items to one column's width.
 */
package com.samsung.android.gearoplugin.watchface.view.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.samsung.android.gearoplugin.activity.clocks.watchfacecategory.GridViewItemLayout;

public class WfExpandableHeightGridView extends GridView {

    /**
     * This is off by default; a change takes effect at the next measure pass.
     */
    boolean expanded = false;

    public WfExpandableHeightGridView(Context context) {
        super(context);
    }

    public WfExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WfExpandableHeightGridView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
    }

    public WfExpandableHeightGridView(Context context, AttributeSet attrs,
                                      int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When expanded, measure with the largest allowed height so all rows are laid out
        if (isExpanded()) {
            // Integer.MAX_VALUE >> 7 is 16777215, which fits in the size bits a MeasureSpec can
            // hold next to its mode bits; it is a huge AT_MOST bound, so the grid measures to its
            // full content height.
            int expandSpec = View.MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 7, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            // Storing the measured height in the layout params keeps the full height;
            // getLayoutParams must not be null here.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            // The adapter must be a WfCategoryContentsAdapter or this cast throws; each item width
            // is the measured width split evenly, e.g. 1080 px over 3 columns gives 360.
            WfCategoryContentsAdapter categoryContentsAdapter = (WfCategoryContentsAdapter) getAdapter();
            int columns = getNumColumns();
            GridViewItemLayout.initItemLayout(columns, categoryContentsAdapter.getCount());

            if (columns > 1) {
                categoryContentsAdapter.measureItems(getMeasuredWidth() / columns);
            }
        }

        super.onLayout(changed, l, t, r, b);
    }
}
