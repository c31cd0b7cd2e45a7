/*
 * Wraps touch, key and scale input for one layer of a GL view behind a small lifecycle. create
 * moves the layer from none to active and builds a movement detector bound to the root view; pause
 * and resume switch between active and paused; destroy returns to none and drops the detector.
 * Every dispatch method forwards only while active and otherwise returns false. Touches go through
 * the detector, whose callbacks reach the private hook methods through an anonymous listener,
 * while key and scale events call the hooks directly.
 */
package com.sec.android.crop.glcore;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.samsung.android.gearoplugin.util.Log;

import java.util.ArrayList;

class GlLayer {
    private static final String TAG = "GlLayer";

    /**
     * Lifecycle states held in mState; only ACTIVE lets input through.
     */
    private static final int LAYER_STATE_NONE = 0;
    private static final int LAYER_STATE_ACTIVE = 1;
    private static final int LAYER_STATE_PAUSED = 2;

    private GlRootView mGlRoot = null;
    private ArrayList<GlObject> mGlSubObject= null;
    /**
     * Whether the last scale gesture start was consumed by onScaleBegin; cleared at scale end, or
     * when a begin arrives while inactive.
     */
    private boolean mConsumeScale = false;
    private int mState = LAYER_STATE_NONE;
    private GlMovementDetector mMoveDetect = null;

    /**
     * Bridges detector callbacks to this layer's hooks; generic motion actions are always reported
     * as handled, so the detector returns true for them.
     */
    private GlMovementDetector.GlMoveDetectorListener mMDetectorListener
            = new GlMovementDetector.GlMoveDetectorListener() {

        @Override
        public boolean onPress(int x, int y) {
            return GlLayer.this.onPressed(x, y);
        }

        @Override
        public boolean onMove(int x, int y) {
            return GlLayer.this.onMoved(x, y);
        }

        @Override
        public boolean onScroll(int dx, int dy, int x, int y) {
            return GlLayer.this.onScrolled(dx, dy, x, y);
        }

        @Override
        public boolean onRelease(int dx, int dy, int vx, int vy) {
            return GlLayer.this.onReleased(dx, dy, vx, vy);
        }

        @Override
        public boolean onClick() {
            return GlLayer.this.onClicked();
        }

        @Override
        public boolean onGenericMotionTouch(int x, int y) {
            return true;
        }
    };

    public void setRootView(GlRootView root) {
        mGlRoot = root;
    }

    /**
     * Without a root view the object is queued in a lazily created local list; once a root is set,
     * objects go straight to it.
     */
    void addObject(GlObject obj) {
        if (mGlRoot == null) {
            if (mGlSubObject == null) {
                mGlSubObject = new ArrayList<GlObject>();
            }
            mGlSubObject.add(obj);
        } else {
            mGlRoot.addObject(obj);
        }
    }

    /**
     * The hooks default to not handled, so a touch result comes back true only where the detector
     * forces it: cancel, small moves still inside the drag threshold, and generic motion actions.
     */
    private boolean onMoved(int x, int y) {
        return false;
    }

    private boolean onScrolled(int dx, int dy, int x, int y) {
        return false;
    }

    private boolean onReleased(int dx, int dy, int xVelocity, int yVelocity) {
        return false;
    }

    private boolean onPressed(int x, int y) {
        return false;
    }

    private boolean onClicked() {
        return false;
    }

    private boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    private boolean onKeyUp(int keyCode, KeyEvent event) {
         return false;
    }

    private boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    private boolean onScaleBegin(ScaleGestureDetector detector) {
        return false;
    }

    protected boolean onTouch(MotionEvent event) {
        return false;
    }

    /**
     * Returns false while not active, which also covers the time before create has built the
     * detector.
     */
    boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = false;

        if (mState != LAYER_STATE_ACTIVE) {
            return false;
        }
        if (mMoveDetect != null) {
            handled |= mMoveDetect.onTouch(event);
        }
        return handled;
    }

    boolean dispatchKeyDown(int keyCode, KeyEvent event) {

         if (mState != LAYER_STATE_ACTIVE) {
             return false;
         }
         return onKeyDown(keyCode, event);
    }

    boolean dispatchKeyUp(int keyCode, KeyEvent event) {

         if (mState != LAYER_STATE_ACTIVE) {
             return false;
         }
         return onKeyUp(keyCode, event);
    }

    boolean dispatchKeyLongPress(int keyCode, KeyEvent event) {

        if (mState != LAYER_STATE_ACTIVE) {
             return false;
        }
        return onKeyLongPress(keyCode, event);
    }

    /**
     * The result of onScaleBegin is stored so that dispatchScaleEnd knows whether this layer owned
     * the gesture.
     */
    boolean dispatchScaleBegin(ScaleGestureDetector detector) {
        boolean handled = false;

        if (mState != LAYER_STATE_ACTIVE) {
            mConsumeScale = false;
            return false;
        }
        mConsumeScale = onScaleBegin(detector);
        handled |= mConsumeScale;
        return handled;
    }

    void dispatchScaleEnd(ScaleGestureDetector detector) {

        if (mState != LAYER_STATE_ACTIVE) {
            return;
        }
        if (mConsumeScale) {
            mConsumeScale = false;
        }
    }

    /**
     * Only a create from NONE takes effect, so repeated calls are ignored. The detector captures
     * mGlRoot at this point, so setRootView must come first for the detector to see the root.
     */
    void create() {
        Log.i(TAG, "create"+" = "+this+", state = "+mState);
        if (mState == LAYER_STATE_NONE) {
            mState = LAYER_STATE_ACTIVE;
            mMoveDetect = new GlMovementDetector(mGlRoot, mMDetectorListener);
        }
    }

    /**
     * Any state other than NONE resets to NONE and drops the detector, so a later create builds a
     * fresh one.
     */
    void destroy() {

        Log.i(TAG, "destroy"+" = "+this+", state = "+mState);
        if (mState != LAYER_STATE_NONE) {
            mState = LAYER_STATE_NONE;
            mMoveDetect = null;
        }
    }

    /**
     * Pause keeps the detector, so resume continues with the same touch state.
     */
    void pause() {
        Log.i(TAG, "pause"+" = "+this+", state = "+mState);
        if (mState == LAYER_STATE_ACTIVE) {
            mState = LAYER_STATE_PAUSED;
        }
    }

    void resume() {
        Log.i(TAG, "resume"+" = "+this+", state = "+mState);
        if (mState == LAYER_STATE_PAUSED) {
            mState = LAYER_STATE_ACTIVE;
        }
    }

    public boolean isActive() {
        return (mState == LAYER_STATE_ACTIVE) ? true : false;
    }
}
