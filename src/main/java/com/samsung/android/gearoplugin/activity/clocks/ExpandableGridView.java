/*
 * Makes a grid view report the full height of all its rows instead of scrolling inside its own
 * bounds, so the grid can sit inside a scrolling parent that does the scrolling.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/** A grid that always takes the full height of its rows, for use inside a scrolling list. */
public class ExpandableGridView extends GridView {

    public ExpandableGridView(Context context) {
        super(context);
    }

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so the largest size it can carry is
        // Integer.MAX_VALUE >> 2; AT_MOST with that size lets the grid measure every row.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // Writing the measured height back into the layout params makes the parent lay the
            // grid out at its full height.
            params.height = getMeasuredHeight();
        }
    }
}
