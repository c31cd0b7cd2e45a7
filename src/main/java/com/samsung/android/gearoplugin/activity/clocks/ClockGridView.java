package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * The grid of watch faces. It takes the full height of its rows, as the screen that holds it
 * scrolls as a whole.
 */
public class ClockGridView extends GridView {

    public ClockGridView(Context context) {
        super(context);
    }

    public ClockGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClockGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
