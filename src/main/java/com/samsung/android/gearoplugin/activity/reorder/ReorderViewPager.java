/*
 * A ViewPager whose swiping can be turned off through enableScroll. When scrolling is off, it
 * neither intercepts touches from its children nor handles them itself, returning false so the
 * events are not consumed.
 */
package com.samsung.android.gearoplugin.activity.reorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ReorderViewPager extends ViewPager {

    private boolean scrollEnabled = true;

    public ReorderViewPager(Context context) {
        super(context);
    }

    public ReorderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here lets child views keep receiving the gesture.
        if (!this.scrollEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!this.scrollEnabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void enableScroll(boolean enable) {
        this.scrollEnabled = enable;
    }

    public boolean isEnabledScroll() {
        return this.scrollEnabled;
    }
}
