/*
 * Finds the height of the tallest page when the parent gives no exact height, and fixes the
 * pager's own height to that value before the normal ViewPager measure runs.
 */
package com.samsung.android.gearoplugin.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the safety (SOS) screens: its height wraps the tallest page, so it can stand in a
 * scroll view with wrap_content.
 */
public class CustomViewPagerSafety extends ViewPager {

    public CustomViewPagerSafety(Context context) {
        super(context);
    }

    public CustomViewPagerSafety(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height, such as a fixed size, is kept as given. Otherwise pages of 300 and 420
        // pixels give an exact 420, and with no pages added yet the height is 0.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
