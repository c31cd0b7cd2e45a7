/*
 * A pull-to-refresh layout that stops intercepting touches once the finger moves sideways more
 * than a fixed distance, which leaves horizontal gestures to the child views. It compares the x of
 * the latest move against the x recorded at the last down. A static switch turns interception off
 * for all instances at once.
 */
package com.samsung.accessory.goproviders.shealthproviders.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

public class CustomSwipeLayout extends SwipeRefreshLayout {

    private static final String TAG = "SHealth_Provider - " + CustomSwipeLayout.class.getSimpleName();

    /**
     * Static, so setRefreshEnabled affects every instance; when it is false, no touch is
     * intercepted at all.
     */
    private static boolean mRefreshEnabled = true;

    private float mOldX;

    private float mNewX;

    /**
     * Horizontal threshold in the pixel units that getX reports; for example, a down at x=50 and a
     * move to x=160 differ by 110, which is more than 100, so interception is refused.
     */
    private float mDistance = 100;


    public CustomSwipeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }


    public CustomSwipeLayout(final Context context) {
        super(context);
    }


    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {

        if (!mRefreshEnabled) {
            return false;
        }

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            this.mOldX = ev.getX();
            break;
        case MotionEvent.ACTION_MOVE:
            this.mNewX = ev.getX();

            if (Math.abs(this.mNewX - this.mOldX) > this.mDistance) {
                return false;
            }

            break;
        case MotionEvent.ACTION_UP:
            // Checks the same sideways distance at release, using the x stored by the last move
            // rather than the up event's own x.
            if (Math.abs(this.mNewX - this.mOldX) > this.mDistance) {
                return false;
            }
            break;
        }

        // Only small sideways motion falls through to the normal SwipeRefreshLayout decision.
        return super.onInterceptTouchEvent(ev);
    }


    public static void setRefreshEnabled(final boolean isEnabled) {
        WLOG.i(TAG, "setRefreshEnabled() - isEnabled : " + isEnabled);
        mRefreshEnabled = isEnabled;
    }

}
