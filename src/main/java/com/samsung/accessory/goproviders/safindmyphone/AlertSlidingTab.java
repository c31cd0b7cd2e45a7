/*
 * A FrameLayout that draws its own rounded, translucent bar and adds one red handle at its start
 * edge, then moves only that handle, by translationX, while a touch that began on it is being
 * tracked. onTouchEvent keeps the drag state in mDownX and mTracking: DOWN starts it, MOVE keeps
 * the handle inside the bar, and UP or CANCEL ends it, snaps the handle back and reports to the
 * listener. The listener is optional and can be dropped at any time with resetContext.
 */
package com.samsung.accessory.goproviders.safindmyphone;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The alert's dismiss control: a handle that is dragged sideways across the bar. Dragging it more
 * than half the bar's width triggers the listener with DISMISS_HANDLE; releasing it earlier snaps
 * it back.
 */
public class AlertSlidingTab extends FrameLayout {
    /** The trigger value of a completed dismiss drag. */
    public static final int DISMISS_HANDLE = 1;
    /** Grabbed states reported to onGrabbedStateChange. */
    public static final int STATE_NORMAL = 0;
    /**
     * Sent when a drag starts; STATE_NORMAL is sent when it ends.
     */
    public static final int STATE_PRESSED = 1;

    public interface OnTriggerListener {
        void onTrigger(View v, int whichHandle);

        void onGrabbedStateChange(View v, int grabbedState);
    }

    private final TextView mHandle;
    private OnTriggerListener mListener;
    private float mDownX;
    private boolean mTracking;

    public AlertSlidingTab(Context context) {
        this(context, null);
    }

    public AlertSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and scaled by density: 64 dp at density 2 is 128 px.
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable bar = new GradientDrawable();
        bar.setColor(0x33FFFFFF);
        bar.setCornerRadius(32 * density);
        setBackground(bar);
        // The bar is at least as tall as the handle.
        setMinimumHeight((int) (64 * density));

        mHandle = new TextView(context);
        mHandle.setText(android.R.string.cancel);
        mHandle.setTextColor(Color.WHITE);
        mHandle.setGravity(Gravity.CENTER);
        GradientDrawable handle = new GradientDrawable();
        handle.setColor(0xFFD32F2F);
        handle.setCornerRadius(32 * density);
        mHandle.setBackground(handle);
        // The handle is 120 by 64 dp, at the start edge and vertically centred.
        addView(mHandle, new LayoutParams((int) (120 * density), (int) (64 * density),
                Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void setOnTriggerListener(OnTriggerListener listener) {
        mListener = listener;
    }

    /**
     * Drops the listener and puts the handle back, so the tab keeps no reference to the screen.
     */
    public void resetContext() {
        mListener = null;
        // Clearing mTracking stops a drag in progress: later MOVE events leave the handle alone,
        // and its UP sends no callbacks.
        mTracking = false;
        mHandle.setTranslationX(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch right of the handle's edge is refused by returning false, so the rest of
                // that gesture is not delivered here.
                if (event.getX() > mHandle.getRight()) {
                    return false;
                }
                // MOVE offsets are measured from this x, in this view's coordinates.
                mDownX = event.getX();
                mTracking = true;
                if (mListener != null) {
                    mListener.onGrabbedStateChange(this, STATE_PRESSED);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTracking) {
                    // For example, a 400 px bar with a 120 px handle gives max 280; a finger 300
                    // px right of mDownX moves the handle 280, and any move left of mDownX leaves
                    // it at 0.
                    float max = getWidth() - mHandle.getWidth();
                    mHandle.setTranslationX(Math.max(0, Math.min(max, event.getX() - mDownX)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTracking) {
                    mTracking = false;
                    // The handle's centre must pass the bar's centre: with 400 and 120 px,
                    // translation must exceed 140. CANCEL never triggers.
                    boolean triggered = event.getActionMasked() == MotionEvent.ACTION_UP
                            && mHandle.getTranslationX() > getWidth() / 2f - mHandle.getWidth() / 2f;
                    // The handle snaps back before the callbacks run, whether or not the drag
                    // triggered.
                    mHandle.setTranslationX(0);
                    // Without a listener, the drag still ends and the handle still resets, but
                    // nothing is reported.
                    if (mListener != null) {
                        mListener.onGrabbedStateChange(this, STATE_NORMAL);
                        if (triggered) {
                            mListener.onTrigger(this, DISMISS_HANDLE);
                        }
                    }
                }
                // UP and CANCEL are consumed even when no drag was tracked.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
