/*
 * Turns raw touch events on a view into four directional swipe callbacks that subclasses override.
 * onTouch records where a gesture started and passes every event to a GestureDetector. It clears
 * that start point when the finger lifts or the gesture is cancelled. The inner listener's onFling
 * measures travel from the down event, or from the recorded start if the detector supplies none,
 * and picks the dominant axis. startX/startY are shared between onTouch and onFling, and (0,0)
 * means no start is recorded.
 */
package com.samsung.android.gearoplugin.commonui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {
    protected MotionEvent mLastOnDownEvent = null;
    float startX = 0.0f;
    float startY = 0.0f;
    private final GestureDetector gestureDetector;

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_THRESHOLD = 25;
        private static final int SWIPE_VELOCITY_THRESHOLD = 50;

        private GestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true makes onTouchEvent report the down as handled, so the view keeps
            // receiving the rest of the gesture, which a fling needs.
            OnSwipeTouchListener.this.mLastOnDownEvent = e;
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float distanceX;
                float distanceY;
                // With no first event from the detector, the start point recorded by onTouch
                // stands in for it.
                if (e1 == null) {
                    distanceX = e2.getX() - OnSwipeTouchListener.this.startX;
                    distanceY = e2.getY() - OnSwipeTouchListener.this.startY;
                } else {
                    distanceY = e2.getY() - e1.getY();
                    distanceX = e2.getX() - e1.getX();
                }
                // The larger axis wins, and it must pass 25 px of travel and 50 px/s of speed. For
                // example, dx=-40, dy=10 and velocityX=-300 give onSwipeLeft, while dx=-20 fires
                // nothing. Screen y grows downward, so distanceY>0 means a swipe toward the
                // bottom.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    if (Math.abs(distanceX) > 25.0f && Math.abs(velocityX) > 50.0f) {
                        if (distanceX > 0.0f) {
                            OnSwipeTouchListener.this.onSwipeRight();
                        } else {
                            OnSwipeTouchListener.this.onSwipeLeft();
                        }
                    }
                } else if (Math.abs(distanceY) > 25.0f && Math.abs(velocityY) > 50.0f) {
                    if (distanceY > 0.0f) {
                        OnSwipeTouchListener.this.onSwipeBottom();
                    } else {
                        OnSwipeTouchListener.this.onSwipeTop();
                    }
                }
                // Reset so the next onTouch records a fresh start.
                OnSwipeTouchListener.this.startX = 0.0f;
                OnSwipeTouchListener.this.startY = 0.0f;
                return true;
            } catch (Exception exception) {
                exception.printStackTrace();
                return false;
            }
        }
    }

    public OnSwipeTouchListener(Context ctx) {
        this.gestureDetector = new GestureDetector(ctx, new GestureListener());
    }

    public GestureDetector getGestureDetector() {
        return this.gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // (0,0) is the unset marker, so only the first event of a gesture sets the start.
        if (this.startX == 0.0f && this.startY == 0.0f) {
            this.startX = event.getX();
            this.startY = event.getY();
        }
        boolean handled = this.gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Clearing on both UP and CANCEL keeps a stale start out of the next gesture.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            this.startX = 0.0f;
            this.startY = 0.0f;
        }
        return handled;
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }
}
