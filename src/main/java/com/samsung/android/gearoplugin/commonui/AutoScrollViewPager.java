/*
 * Uses a runnable on a main-looper handler that advances the page every 5 seconds and reposts
 * itself. Attaching to a window starts it, detaching pauses it, and stopAutoScroll ends it for
 * good. The touch overrides only gate user swipes.
 */
package com.samsung.android.gearoplugin.commonui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that moves to the next page (wrapping to the first) every few seconds while it is
 * shown, until stopAutoScroll(); swiping can be turned off with setPagingEnabled(false).
 */
public class AutoScrollViewPager extends ViewPager {
    private static final long AUTO_SCROLL_INTERVAL_MS = 5000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mPagingEnabled = true;
    /**
     * Once set it is never cleared, so a later re-attach does not restart the scrolling.
     */
    private boolean mAutoScrollStopped = false;

    /**
     * The runnable reposts itself even when it does not scroll, so a pager whose adapter is set or
     * grows later starts moving. With 3 pages and page 2 shown, (2 + 1) % 3 moves to page 0.
     */
    private final Runnable mAutoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            mHandler.postDelayed(this, AUTO_SCROLL_INTERVAL_MS);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    public void stopAutoScroll() {
        mAutoScrollStopped = true;
        mHandler.removeCallbacks(mAutoScrollRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mAutoScrollStopped) {
            // Removing first keeps a repeated attach from queuing a second runnable that would
            // double the rate.
            mHandler.removeCallbacks(mAutoScrollRunnable);
            mHandler.postDelayed(mAutoScrollRunnable, AUTO_SCROLL_INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mAutoScrollRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, false means the pager neither takes nor handles the gesture, while the
        // runnable's setCurrentItem still scrolls.
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onTouchEvent(ev);
    }
}
