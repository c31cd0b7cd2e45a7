/*
 * Turns raw MotionEvents into press, move, scroll, click, release and generic callbacks on a
 * listener, with long-press timing driven by a handler bound to the root view. A down records the
 * press point and resets a four-slot ring of recent positions and times. Moves are ignored until
 * they leave a 20 pixel box, after which the jump is eased out; up and cancel compute a fling
 * velocity from the ring. A click fires on up only if the long-press timer has not elapsed and the
 * finger never strayed more than 45 pixels.
 */
package com.sec.android.crop.glcore;

import android.view.MotionEvent;

class GlMovementDetector {

    /**
     * Release velocities below this on both axes are reported as zero.
     */
    private static final float MIN_FLING_VELOCITY = 500;
    private static final int PAST_COUNT = 4;
    /**
     * Moving farther than this from the press point on either axis cancels both click and long
     * press.
     */
    private static final int CRIT_DISTANCE = 45;
    private static final float MOUSE_SCROLL_SPEED = 100;
    private static final int LONG_PRESSED_EVT = 1;
    /**
     * A move is ignored until it reaches this distance from the press point on either axis.
     */
    private static final int THRESHOLD_DISTANCE = 20;

    private int mPressX;
    private int mPressY;
    /**
     * Offset subtracted from reported positions so that motion starts from the press point once
     * the threshold is crossed; it shrinks by a factor of 1.1 on each move.
     */
    private float mDifX;
    private float mDifY;
    /**
     * Ring buffers of the last PAST_COUNT positions and times; mLxIndex is the next slot to write.
     */
    private int mLX[];
    private int mLY[];
    private long mLMs[];
    private long mLongPressedOccur;
    private int mLxIndex;
    private boolean mHandled;
    private boolean mInThreshold;
    private boolean mLongTmActive;
    private boolean mClickActive;
    private boolean mMovedOverClickLimit;
    private int mTEvtCount;
    private int mMovY;
    private int mMovX;
    private float mVelocityX;
    private float mVelocityY;
    private GlRootView mRootView;
    private GlHandler mHandler = null;
    private GlMoveDetectorListener mDetectListener;
    private static GlMovementDetector sInstance;

    GlMovementDetector(GlRootView v, GlMoveDetectorListener l) {
        mDifX = 0;
        mDifY = 0;
        mPressX = 0;
        mPressY = 0;
        mRootView = v;
        mLX = new int[PAST_COUNT];
        mLY = new int[PAST_COUNT];
        mLMs = new long[PAST_COUNT];
        mDetectListener = l;
        mInThreshold = false;
        mLongTmActive = false;
        mClickActive = false;
        mMovedOverClickLimit = false;
        // Delay passed to the handler for the long-press message.
        mLongPressedOccur = 500;

        // If the long-press message fires while still pending, the click is cancelled so the
        // following up does not report one.
        mHandler = new GlHandler(mRootView) {
            @Override
            public void onMessage(int code, Object data,
                    int arg1, int arg2, int message) {
                if (code == LONG_PRESSED_EVT) {
                    if (mLongTmActive && (mDetectListener != null)) {
                        mClickActive = false;
                    }
                    mLongTmActive = false;
                }
            }
        };
    }

    /**
     * The shared instance has no listener, so callers must use onTouch(event, listener). The first
     * root view passed is kept until releaseInstance.
     */
    static synchronized GlMovementDetector getInstance(GlRootView v) {
        if (sInstance == null) {
            sInstance = new GlMovementDetector(v);
        }
        return sInstance;
    }

    static synchronized void releaseInstance() {
        sInstance = null;
    }

    private GlMovementDetector(GlRootView v) {
        this(v, null);
    }

    /**
     * Stores the sample in the ring and updates the offset from the press point. On up or cancel
     * it also derives the velocity.
     */
    private void calcMovement(int x, int y, long time, int  action) {
        int index = 0;

        mLX[mLxIndex] = x;
        mLY[mLxIndex] = y;
        mLMs[mLxIndex] = time;
        mLxIndex++;
        if (mLxIndex == PAST_COUNT) {
            mLxIndex = 0;
        }
        mTEvtCount++;
        mMovX = x - mPressX;
        mMovY = y - mPressY;
        if ((Math.abs(mMovX) > CRIT_DISTANCE) || (Math.abs(mMovY) > CRIT_DISTANCE)) {
            mMovedOverClickLimit = true;
            mClickActive = false;
        }
        if (mLongTmActive && mMovedOverClickLimit) {
            mHandler.removeMessage(LONG_PRESSED_EVT);
            mLongTmActive = false;
        }
        if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {

            // With fewer than four samples, the down sample in slot 0 is the base. Otherwise
            // mLxIndex, just advanced, points at the oldest of the four stored samples. Example:
            // dx 50 over 100 ms gives 50 * 2000 / 100 = 1000, which passes the 500 floor.
            if (mTEvtCount >= PAST_COUNT) {
                index = mLxIndex;
            }
            int dx = x - mLX[index];
            int dy = y - mLY[index];
            float dt = time - mLMs[index];
            mVelocityX = dx * 2000.0f /dt;
            mVelocityY = dy * 2000.0f /dt;
            if ((Math.abs(mVelocityX) < MIN_FLING_VELOCITY)
                    && (Math.abs(mVelocityY) < MIN_FLING_VELOCITY)) {
                mVelocityX = mVelocityY = 0;
            }
        }
    }

    boolean onTouch(MotionEvent event, GlMoveDetectorListener l) {
        mDetectListener = l;
        return onTouch(event);
    }

    boolean onTouch(MotionEvent event) {
        mHandled = false;

        int action = event.getAction();
        long time = event.getEventTime();
        int x = (int)event.getX();
        int y = (int)event.getY();

        // Down resets the ring with the press as slot 0 and arms the long-press message.
        if (action == MotionEvent.ACTION_DOWN) {
            mDifX = 0;
            mDifY = 0;
            mPressX = x;
            mPressY = y;
            mLX[0] = x;
            mLY[0] = y;
            mLMs[0] = time;
            mLxIndex = 1;
            mTEvtCount = 1;
            mHandled = mDetectListener.onPress(mPressX, mPressY);
            mHandler.sendMessageDelayed(LONG_PRESSED_EVT, mPressX, mPressY, 0, mLongPressedOccur);
            mInThreshold = true;
            mLongTmActive = true;
            mClickActive = true;
            mMovedOverClickLimit = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            int fx;
            int fy;

            // Inside the threshold box the move is swallowed and reported handled. On crossing,
            // the whole offset is stored so the first reported position equals the press point.
            // Example: press at (100,100), then move to (125,100): offset 25, fx 100, and the
            // offset drops to about 22.7. A next move to (130,100) gives fx 107 and onMove(7, 0).
            if (mInThreshold) {
                if ((Math.abs(x - mPressX) >= THRESHOLD_DISTANCE)
                        || (Math.abs(y - mPressY) >= THRESHOLD_DISTANCE)) {
                    mDifX = x - mPressX ;
                    mDifY = y - mPressY ;
                    mInThreshold = false;
                } else {
                    return true;
                }
            }
            fx = (int)(x - mDifX);
            fy = (int)(y - mDifY);
            mDifX /= 1.1f;
            mDifY /= 1.1f;
            calcMovement(fx, fy, time, action);
            mHandled |= mDetectListener.onMove(fx - mPressX, fy - mPressY);
        } else if (action == MotionEvent.ACTION_SCROLL) {
            // The vertical wheel axis is scaled by MOUSE_SCROLL_SPEED and reported as dy, with dx
            // 0.
            int sspeed = (int)(event.getAxisValue(MotionEvent.AXIS_VSCROLL) *  MOUSE_SCROLL_SPEED);
            mHandled |= mDetectListener.onScroll(0, sspeed, x, y);
        } else if (action == MotionEvent.ACTION_UP) {
            // Up cancels a pending long press before deciding on the click.
            if (mLongTmActive) {
                mHandler.removeMessage(LONG_PRESSED_EVT);
                mLongTmActive = false;
            }
            int fx = (int)(x - mDifX);
            int fy = (int)(y - mDifY);
            calcMovement(fx, fy, time, action);
            if (mClickActive && (mMovedOverClickLimit == false)) {
                /* Click should be sent only if
                 * Long Press not get activated and
                 * pressed always in single node.
                 */
                mHandled |= mDetectListener.onClick();
            }
            mClickActive = false;
            // mMovX and mMovY are the eased offset from the press point, computed in calcMovement.
            mHandled |= mDetectListener.onRelease(mMovX, mMovY, (int)mVelocityX, (int)mVelocityY);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            if (mLongTmActive) {
                mHandler.removeMessage(LONG_PRESSED_EVT);
                mLongTmActive = false;
            }
            mClickActive = false;
            int fx = (int)(x - mDifX);
            int fy = (int)(y - mDifY);
            calcMovement(fx, fy, time, action);
            // Cancel ignores the listener's answer and always reports handled.
            mDetectListener.onRelease(mMovX, mMovY, (int)mVelocityX, (int)mVelocityY);
            mHandled = true;
        } else if ((action == 1000)
               || (action == 1002)
               || (action == 1003)) { /* Only that are not handled */

            // For action values 1000, 1002 or 1003 only the generic callback runs, and its result
            // replaces mHandled.
            mHandled = mDetectListener.onGenericMotionTouch((int)event.getX(), (int)event.getY());
        }
        return mHandled;
    }

    /**
     * Each callback returns whether it handled the event; onTouch combines these into its result
     * with OR, except for cancel and the generic case.
     */
    interface GlMoveDetectorListener {
        boolean onPress(int x, int y);
        boolean onMove(int x, int y);
        boolean onScroll(int dx, int dy, int x, int y);
        boolean onRelease(int dx, int dy, int xVelocity, int yVelocity);
        boolean onClick();
        boolean onGenericMotionTouch(int x, int y);
    }
}
