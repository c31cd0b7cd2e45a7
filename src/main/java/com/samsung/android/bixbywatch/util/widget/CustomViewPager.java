/*
 * A ViewPager whose swipe and arrow-key paging can be switched off with setPagingEnabled; both
 * constructors start it enabled. While paging is off, move events never reach ViewPager, but down,
 * up and other actions still do.
 */
package com.samsung.android.bixbywatch.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    /**
     * Read on every touch and key event, so a change applies from the next event on.
     */
    private boolean isEnabled;

    public CustomViewPager(Context context) {
        super(context);

        this.isEnabled = true;
    }

    public CustomViewPager(Context context, AttributeSet attr) {
        super(context, attr);

        this.isEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.isEnabled) {
            return super.onInterceptTouchEvent(event);
        } else {
            // Without move events ViewPager never drags, so a swipe starts no page change.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                return false;
            }

            // When ViewPager would claim the gesture it still gets the event through onTouchEvent,
            // but false is returned so children keep receiving it.
            if (super.onInterceptTouchEvent(event)) {
                super.onTouchEvent(event);
            }

            return false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (this.isEnabled) {
            return super.dispatchKeyEvent(event);
        } else {
            // While disabled, DPAD_LEFT and DPAD_RIGHT are not handled; other keys go on as normal.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return false;
            }

            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.isEnabled) {
            return super.onTouchEvent(event);
        } else {
            // Same move filter as on interception, for events that reach this view directly.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                return false;
            }

            return super.onTouchEvent(event);
        }
    }

    public void setPagingEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }
}
