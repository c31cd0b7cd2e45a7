package com.sec.android.crop.util;

import android.content.Context;

/**
 * Spacing of the color-centric pattern grid: items of itemWidth spread evenly over spanCount
 * columns, with rows spaced like the columns' outer gap.
 */
public class ColorCentricItemDecoration extends ClockSettingCommonRecyclerItemDecoration {
    public ColorCentricItemDecoration(Context context, int spanCount, int itemWidth) {
        super(context, spanCount, itemWidth, 0);
    }
}
