/*
 * Sends every touch to the gesture detector first when one is set, then to the normal WebView
 * handling.
 */
package com.samsung.android.gearoplugin.esim.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/** WebView of the subscription pages that also hands its touches to a gesture detector. */
public class CustomWebView extends WebView {
    private GestureDetector mGestureDetector;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        mGestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) {
            // The detector's return value is ignored, so it only observes: scrolling, links and
            // zoom in the page work as usual, and the result is always the WebView's own.
            mGestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
