/*
 * ViewPager whose page-change scroll duration is set by the caller. At construction, reflection
 * replaces the pager's private scroller with a ScrollController that ignores the duration
 * ViewPager asks for. setScrollSpeed then sets the duration used by later scrolls.
 */
package com.samsung.android.gearoplugin.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager {
    private ScrollController mScrollController;
    private static final String TAG = CustomViewPager.class.getSimpleName();

    /**
     * The stored value is used as the scroll duration in milliseconds, truncated to int. The
     * default of 1.0 gives a 1 ms scroll, so pages switch almost instantly until setScrollSpeed is
     * called; a value of 250.7 gives 250 ms.
     */
    public static class ScrollController extends Scroller {
        private double mSpeed = 1.0;

        public ScrollController(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setScrollSpeed(double val) {
            mSpeed = val;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) mSpeed);
        }
    }

    private void initViewPager() {
        try {
            // If the field lookup fails, the error is logged, the pager keeps its own scroller,
            // and mScrollController stays null.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            DecelerateInterpolator sInterpolator = new DecelerateInterpolator();
            mScrollController = new ScrollController(getContext(), sInterpolator);
            mScroller.set(this, mScrollController);
        } catch (Exception e) {
            Log.i(TAG, "initViewPager: Error: "+e);
        }
    }



    public CustomViewPager(Context context) {
        super(context);
        initViewPager();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewPager();
    }

    /**
     * Requires initViewPager to have assigned mScrollController; while it is null, this call
     * throws NullPointerException.
     */
    public void setScrollSpeed(double val) {
        mScrollController.setScrollSpeed(val);
    }
}
