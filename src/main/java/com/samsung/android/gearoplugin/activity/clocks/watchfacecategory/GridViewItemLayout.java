package com.samsung.android.gearoplugin.activity.clocks.watchfacecategory;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A grid cell that takes the height of the tallest cell in its row, so the rows of a grid with
 * texts of different lengths line up. The grid calls initItemLayout before its items are measured;
 * each cell is told its position with setPosition.
 */
public class GridViewItemLayout extends LinearLayout {
    private static int[] sMaxRowHeight;
    private static int sNumColumns = 1;

    private int mPosition;

    public GridViewItemLayout(Context context) {
        super(context);
    }

    public GridViewItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Resets the row heights for a grid of numColumns columns holding itemCount items. */
    public static void initItemLayout(int numColumns, int itemCount) {
        sNumColumns = Math.max(1, numColumns);
        sMaxRowHeight = new int[(itemCount + sNumColumns - 1) / sNumColumns];
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (sNumColumns <= 1 || sMaxRowHeight == null) {
            return;
        }
        int row = mPosition / sNumColumns;
        if (row < 0 || row >= sMaxRowHeight.length) {
            return;
        }
        int measuredHeight = getMeasuredHeight();
        if (measuredHeight > sMaxRowHeight[row]) {
            sMaxRowHeight[row] = measuredHeight;
        }
        setMeasuredDimension(getMeasuredWidth(), sMaxRowHeight[row]);
    }
}
