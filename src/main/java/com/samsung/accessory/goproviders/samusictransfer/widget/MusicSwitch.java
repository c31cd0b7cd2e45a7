/*
 * Provides a Switch that, below API level 21, measures, lays out, draws and drags its thumb and
 * track itself through the inner LegacySwitch, and on newer levels leaves all of this to the
 * platform Switch. Each overridden View hook tests mLegacySwitch and either hands the call to the
 * helper or calls the superclass; some hooks call the superclass first and then the helper. The
 * helper keeps the thumb offset, the touch mode and the switch bounds as shared state. onMeasure
 * sizes the switch from the drawables, onLayout places it and resets the thumb from isChecked(),
 * onTouchEvent moves the thumb, and onDraw paints both drawables from those fields. The thumb
 * image depends on a sales-code check and the locale language.
 */
package com.samsung.accessory.goproviders.samusictransfer.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Switch;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

public class MusicSwitch extends Switch {
    private static final String TAG = MusicSwitch.class.getSimpleName();

    /**
     * Non-null only when the constructor runs below API level 21; every override tests it to
     * choose between the legacy path and the platform path.
     */
    private LegacySwitch mLegacySwitch;

    /**
     * Holds the pre-21 drawing and dragging logic; it reads and writes the outer switch through
     * MusicSwitch.this and reaches Switch's own behaviour through MusicSwitch.super.
     */
    private class LegacySwitch {
        private static final int TOUCH_MODE_DOWN = 1;
        private static final int TOUCH_MODE_DRAGGING = 2;
        private static final int TOUCH_MODE_IDLE = 0;
        /**
         * Merged into the drawable state in onCreateDrawableState when the switch is checked, so
         * selector drawables can pick their checked image.
         */
        private final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
        /**
         * Scratch rect reused by every getPadding call; its contents are only meaningful right
         * after the call that filled it.
         */
        private final Rect mTempRect = new Rect();
        private final UsModelChecker mUsModelChecker;
        private final Context mContext;

        private Drawable mThumbDrawable;
        private int mMinFlingVelocity = 0;
        private final VelocityTracker mVelocityTracker = VelocityTracker.obtain();
        private int mSwitchHeight;
        private int mSwitchWidth;
        private Drawable mTrackDrawable;
        /**
         * Horizontal thumb offset in pixels from mSwitchLeft; at rest setThumbPosition sets it,
         * and during a drag it is clamped to 0..getThumbScrollRange().
         */
        private float mThumbPosition;
        /**
         * Holds one of the TOUCH_MODE constants: IDLE becomes DOWN on a thumb hit, DOWN becomes
         * DRAGGING past the touch slop, and up or cancel returns it to IDLE.
         */
        private int mTouchMode;
        private float mTouchX;
        private float mTouchY;
        private int mTouchSlop = 0;
        /**
         * Switch bounds in view coordinates, written by onLayout and read by hitThumb and onDraw.
         */
        private int mSwitchTop;
        private int mSwitchBottom;
        private int mSwitchRight;
        private int mSwitchLeft;
        private int mThumbWidth;
        /**
         * Extra offset past each end of the scroll range where the thumb sits at rest, as applied
         * by setThumbPosition.
         */
        private final int mImageGapHorizontal;

        public LegacySwitch(Context context) {
            mContext = context;
            mUsModelChecker = new UsModelChecker();
            final Resources res = getResources();
            String language = res.getConfiguration().locale.getLanguage();
            boolean isUSModel = mUsModelChecker.isUSModel();
            // The alternate thumb is used only when the model check passes and the locale language
            // is "en"; the track drawable is the same in both branches.
            boolean isDelta = isUSModel && "en".equals(language);
            int trackId = 0;
            int thumbId = 0;

            iLog.d(TAG, "isDelta : " + isDelta + "isUSModel : " + isUSModel + ", language : " + language);
            if (isDelta) {
                thumbId = R.drawable.music_transfer_legacy_switch_thumb_selector_delta;
                trackId = R.drawable.music_transfer_legacy_switch_track_selector;
            } else {
                thumbId = R.drawable.music_transfer_legacy_switch_thumb_selector;
                trackId = R.drawable.music_transfer_legacy_switch_track_selector;
            }
            mThumbDrawable = res.getDrawable(thumbId);
            mTrackDrawable = res.getDrawable(trackId);

            mImageGapHorizontal = res.getDimensionPixelOffset(R.dimen.music_transfer_switch_image_gap_horizontal);
            ViewConfiguration viewConfig = ViewConfiguration.get(mContext);
            mTouchSlop = viewConfig.getScaledTouchSlop();
            mMinFlingVelocity = viewConfig.getScaledMinimumFlingVelocity();
            // Refreshes the drawable state and syncs the thumb offset with the current checked
            // state, so the first layout and draw match it.
            MusicSwitch.this.refreshDrawableState();
            setChecked(MusicSwitch.this.isChecked());
        }

        void setTrackDrawable(Drawable track) {
            mTrackDrawable = track;
            // The switch size is derived from the drawables in onMeasure, so a new drawable needs
            // a new layout pass.
            MusicSwitch.this.requestLayout();
        }

        void setTrackResource(int resId) {
            setTrackDrawable(MusicSwitch.this.getContext().getResources().getDrawable(resId));
        }

        void setThumbDrawable(Drawable thumb) {
            mThumbDrawable = thumb;
            MusicSwitch.this.requestLayout();
        }

        void setThumbResource(int resId) {
            setThumbDrawable(MusicSwitch.this.getContext().getResources().getDrawable(resId));
        }

        /**
         * Takes the switch width from the track's minimum width and the height from the thumb's
         * intrinsic height, lets Switch measure text and padding, then raises the measured height
         * to the switch height if it came out smaller. Nothing is measured here unless both
         * drawables exist.
         */
        void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (mTrackDrawable != null && mThumbDrawable != null) {
                final int switchWidth = mTrackDrawable.getMinimumWidth();
                final int switchHeight = mThumbDrawable.getIntrinsicHeight();
                mThumbWidth = mThumbDrawable.getMinimumWidth();
                mSwitchWidth = switchWidth;
                mSwitchHeight = switchHeight;

                MusicSwitch.super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                // For example, a measured height of 30 with a thumb 40 high becomes 40, while the
                // measured width and its state flags are kept.
                if (MusicSwitch.this.getMeasuredHeight() < switchHeight) {
                    MusicSwitch.this.setMeasuredDimension(MusicSwitch.this.getMeasuredWidthAndState(), switchHeight);
                }
            }
        }

        /**
         * Runs the touch state machine and returns true only while a drag is starting, in progress
         * or ending; otherwise the outer onTouchEvent also hands the event to Switch, which
         * handles plain taps.
         */
        boolean onTouchEvent(MotionEvent ev) {
            // Every event is recorded so that stopDrag can read the release velocity.
            mVelocityTracker.addMovement(ev);
            final boolean result = false;
            final int action = ev.getActionMasked();

            switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                // Only a press inside the enlarged thumb area of an enabled switch arms a drag;
                // any other press leaves the mode unchanged.
                if (MusicSwitch.this.isEnabled() && hitThumb(x, y)) {
                    mTouchMode = TOUCH_MODE_DOWN;
                    mTouchX = x;
                    mTouchY = y;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                switch (mTouchMode) {
                case TOUCH_MODE_IDLE:
                    break;

                case TOUCH_MODE_DOWN: {
                    final float x = ev.getX();
                    final float y = ev.getY();
                    // Movement past the touch slop on either axis starts a drag, and the parent is
                    // told not to intercept so a scrolling container cannot take over the gesture.
                    if (Math.abs(x - mTouchX) > mTouchSlop ||
                            Math.abs(y - mTouchY) > mTouchSlop) {
                        mTouchMode = TOUCH_MODE_DRAGGING;
                        MusicSwitch.this.getParent().requestDisallowInterceptTouchEvent(true);
                        mTouchX = x;
                        mTouchY = y;
                        return true;
                    }

                    break;
                }

                case TOUCH_MODE_DRAGGING: {
                    final float x = ev.getX();
                    final float dx = x - mTouchX;
                    // Clamps the new offset to 0..scroll range, so with range 52, offset 50 and dx
                    // 10 the result is 52. Because the rest positions lie mImageGapHorizontal
                    // outside this range, the first drag step pulls the thumb inside it.
                    float newPos = Math.max(0, Math.min(mThumbPosition + dx, getThumbScrollRange()));
                    if (newPos != mThumbPosition) {
                        mThumbPosition = newPos;
                        // mTouchX stays put while the clamp holds the thumb at an end, so on
                        // reversing, the thumb only moves once the finger comes back past that
                        // point.
                        mTouchX = x;
                        MusicSwitch.this.invalidate();
                    }
                    return true;
                }
                }

                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A finished drag is settled by stopDrag; a tap, or a press that never left the
                // slop, just resets the mode and velocity history and falls through to Switch.
                if (mTouchMode == TOUCH_MODE_DRAGGING) {
                    stopDrag(ev);
                    return true;
                }
                mTouchMode = TOUCH_MODE_IDLE;
                mVelocityTracker.clear();
                break;
            }
            }

            return result;
        }

        /**
         * Repositions the thumb from isChecked() rather than from the argument; the outer
         * setChecked calls this after Switch has stored the value, so on that path the two agree.
         */
        void setChecked(boolean checked) {
            setThumbPosition(MusicSwitch.this.isChecked());
            MusicSwitch.this.invalidate();
        }

        /**
         * Recomputes the thumb's rest offset and the switch bounds after every layout.
         * Left-to-right layouts put the switch against the right padding edge and right-to-left
         * layouts against the left one; vertical placement follows the gravity, and any value
         * other than center or bottom is treated as top.
         */
        void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int switchRight;
            int switchLeft;

            setThumbPosition(MusicSwitch.this.isChecked());

            if (MusicSwitch.this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                switchLeft = MusicSwitch.this.getPaddingLeft();
                switchRight = switchLeft + mSwitchWidth;
            } else {
                switchRight = MusicSwitch.this.getWidth() - MusicSwitch.this.getPaddingRight();
                switchLeft = switchRight - mSwitchWidth;
            }

            final int switchHeight = mSwitchHeight;
            int switchTop = 0;
            int switchBottom = 0;
            switch (MusicSwitch.this.getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
            default:
            case Gravity.TOP:
                switchTop = MusicSwitch.this.getPaddingTop();
                switchBottom = switchTop + switchHeight;
                break;

            // For example, padding 4 and 4, height 48 and switch height 20 give top (4 + 48 - 4) /
            // 2 - 10 = 14 and bottom 34.
            case Gravity.CENTER_VERTICAL:
                switchTop = (MusicSwitch.this.getPaddingTop() +
                        MusicSwitch.this.getHeight() - MusicSwitch.this.getPaddingBottom()) / 2 - switchHeight / 2;
                switchBottom = switchTop + switchHeight;
                break;

            case Gravity.BOTTOM:
                switchBottom = MusicSwitch.this.getHeight() - MusicSwitch.this.getPaddingBottom();
                switchTop = switchBottom - switchHeight;
                break;
            }

            mSwitchLeft = switchLeft;
            mSwitchTop = switchTop;
            mSwitchBottom = switchBottom;
            mSwitchRight = switchRight;
        }

        /**
         * Draws the track across the laid-out bounds at its intrinsic height, then draws the thumb
         * at mThumbPosition, centred vertically on the track. On the legacy path the outer onDraw
         * calls only this, so Switch's own drawing, text included, does not happen.
         */
        void onDraw(Canvas canvas) {
            if (mTrackDrawable != null && mThumbDrawable != null) {
                final int switchLeft = mSwitchLeft;
                final int switchTop = mSwitchTop;
                mTrackDrawable.setBounds(switchLeft, switchTop,
                        mSwitchRight, switchTop + mTrackDrawable.getIntrinsicHeight());
                mTrackDrawable.draw(canvas);
                canvas.save();

                mTrackDrawable.getPadding(mTempRect);
                // The second getPadding overwrites the first, so the thumb bounds below use the
                // thumb's own padding. With switchLeft 200, offset 55, thumb width 40 and padding
                // 2 on each side, the thumb spans 253 to 297.
                mThumbDrawable.getPadding(mTempRect);
                final int thumbPos = (int) mThumbPosition;
                int tl = switchLeft - mTempRect.left + thumbPos;
                int tr = switchLeft + thumbPos + mThumbWidth + mTempRect.right;
                // Centres the thumb on the track: a 40-pixel track and a 30-pixel thumb give dh 5.
                int dh = (mTrackDrawable.getIntrinsicHeight() - mThumbDrawable.getIntrinsicHeight()) / 2;
                int th = switchTop + dh;
                mThumbDrawable.setBounds(tl, th, tr, th + mThumbDrawable.getIntrinsicHeight());
                mThumbDrawable.draw(canvas);
                canvas.restore();
            }
        }

        /**
         * Asks Switch for one extra slot and merges state_checked into it when checked, so the
         * selector drawables can show their checked images.
         */
        int[] onCreateDrawableState(int extraSpace) {
            final int[] drawableState = MusicSwitch.super.onCreateDrawableState(extraSpace + 1);
            if (MusicSwitch.this.isChecked()) {
                mergeDrawableStates(drawableState, CHECKED_STATE_SET);
            }
            return drawableState;
        }

        /**
         * Pushes the view's current state set into both drawables and redraws, so pressed, focused
         * and checked images update.
         */
        void drawableStateChanged() {
            final int[] state = MusicSwitch.this.getDrawableState();
            if (mThumbDrawable != null) {
                mThumbDrawable.setState(state);
            }
            if (mTrackDrawable != null) {
                mTrackDrawable.setState(state);
            }
            MusicSwitch.this.invalidate();
        }

        /**
         * Lets View accept invalidation and animation callbacks from the legacy drawables as
         * belonging to this view.
         */
        boolean verifyDrawable(Drawable who) {
            return who == mThumbDrawable || who == mTrackDrawable;
        }

        /**
         * Ends any running state transition in both drawables so they show the current state at
         * once.
         */
        void jumpDrawablesToCurrentState() {
            if (mThumbDrawable != null) {
                mThumbDrawable.jumpToCurrentState();
            }
            if (mTrackDrawable != null) {
                mTrackDrawable.jumpToCurrentState();
            }
        }

        /**
         * Tests the point against the thumb rectangle widened by the touch slop, using the rounded
         * offset and the thumb's padding. With mSwitchLeft 200, offset 55, slop 8, thumb width 40
         * and padding 2 and 2, x must lie strictly between 247 and 299.
         */
        private boolean hitThumb(float x, float y) {
            if (mThumbDrawable == null) {
                return false;
            }

            mThumbDrawable.getPadding(mTempRect);
            final int thumbTop = mSwitchTop - mTouchSlop;
            final int thumbLeft = mSwitchLeft + (int) (mThumbPosition + 0.5f) - mTouchSlop;
            final int thumbRight = thumbLeft + mThumbWidth + mTempRect.left + mTempRect.right + mTouchSlop;
            final int thumbBottom = mSwitchBottom + mTouchSlop;
            return x > thumbLeft && x < thumbRight && y > thumbTop && y < thumbBottom;
        }

        /**
         * Only stores the new state; the outer setChecked then places the thumb at once, with no
         * animation done here.
         */
        private void animateThumbToCheckedState(boolean newCheckedState) {
            MusicSwitch.this.setChecked(newCheckedState);
        }

        /**
         * Picks the state by the half of the range the thumb is in. With range 52 the midpoint is
         * 26, so offset 30 means checked in left-to-right layouts and unchecked in right-to-left
         * ones.
         */
        private boolean getTargetCheckedState() {
            float thumbDr = (float) getThumbScrollRange();
            boolean isRtl = MusicSwitch.this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            return isRtl ? mThumbPosition <= thumbDr / 2 : mThumbPosition >= thumbDr / 2;
        }

        /**
         * Parks the thumb just past an end of the range. In left-to-right layouts checked goes to
         * range + gap and unchecked to -gap, and right-to-left swaps them; with range 52 and gap 3
         * that is 55 or -3.
         */
        private void setThumbPosition(boolean checked) {
            if (MusicSwitch.this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                mThumbPosition = checked ? -mImageGapHorizontal : getThumbScrollRange() + mImageGapHorizontal;
            } else {
                mThumbPosition = checked ? getThumbScrollRange() + mImageGapHorizontal : -mImageGapHorizontal;
            }
        }

        /**
         * Free travel of the thumb inside the track: switch width minus thumb width minus the
         * track's left and right padding, for example 100 - 40 - 4 - 4 = 52. Returns 0 when there
         * is no track.
         */
        private int getThumbScrollRange() {
            if (mTrackDrawable == null) {
                return 0;
            }
            mTrackDrawable.getPadding(mTempRect);
            return mSwitchWidth - mThumbWidth - mTempRect.left - mTempRect.right;
        }

        /**
         * Called from onTouchEvent to end a drag operation.
         *
         * @param ev Event that triggered the end of drag mode - ACTION_UP or ACTION_CANCEL
         */
        private void stopDrag(MotionEvent ev) {
            mTouchMode = TOUCH_MODE_IDLE;

            // Commit the change if the event is up and not canceled and the switch is enabled.
            final boolean commitChange = ev.getAction() == MotionEvent.ACTION_UP && MusicSwitch.this.isEnabled();

            cancelSuperTouch(ev);

            if (commitChange) {
                // A unit of 1000 gives velocity in pixels per second, the same unit as the scaled
                // minimum fling velocity.
                mVelocityTracker.computeCurrentVelocity(1000);
                final float xVel = mVelocityTracker.getXVelocity();
                boolean newState;
                // A fast enough release decides by direction: rightward means checked in
                // left-to-right layouts and leftward means checked in right-to-left ones. A slower
                // release falls back to the thumb's position.
                if (Math.abs(xVel) > mMinFlingVelocity) {
                    boolean isRtl = MusicSwitch.this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                    newState = isRtl ? (xVel < 0) : xVel > 0;
                } else {
                    newState = getTargetCheckedState();
                }
                // Stores newState as the checked state and repositions the thumb from isChecked().
                animateThumbToCheckedState(newState);
            } else {
                // A cancelled drag, or a release on a disabled switch, returns the thumb to the
                // rest position of the unchanged state.
                animateThumbToCheckedState(MusicSwitch.this.isChecked());
            }
        }

        /**
         * Sends Switch a copy of the event turned into ACTION_CANCEL so its press ends without a
         * click, because the real up event is consumed by the helper and never reaches it. The
         * copy is recycled afterwards.
         */
        private void cancelSuperTouch(MotionEvent ev) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            MusicSwitch.super.onTouchEvent(cancel);
            cancel.recycle();
        }
    }

    /**
     * The helper is built only after super(...) returns, so any override that Switch's constructor
     * calls sees mLegacySwitch as null and takes the platform path.
     */
    public MusicSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

        iLog.d(TAG, "MusicSwitch - SDK : " + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mLegacySwitch = new LegacySwitch(context);
        }
    }

    @Override
    public void setTrackDrawable(Drawable track) {
        if (mLegacySwitch != null) {
            mLegacySwitch.setTrackDrawable(track);
        } else {
            super.setTrackDrawable(track);
        }
    }

    @Override
    public void setTrackResource(int resId) {
        if (mLegacySwitch != null) {
            mLegacySwitch.setTrackResource(resId);
        } else {
            super.setTrackResource(resId);
        }
    }

    @Override
    public void setThumbDrawable(Drawable thumb) {
        if (mLegacySwitch != null) {
            mLegacySwitch.setThumbDrawable(thumb);
        } else {
            super.setThumbDrawable(thumb);
        }
    }

    @Override
    public void setThumbResource(int resId) {
        if (mLegacySwitch != null) {
            mLegacySwitch.setThumbResource(resId);
        } else {
            super.setThumbResource(resId);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mLegacySwitch != null) {
            mLegacySwitch.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;

        if (mLegacySwitch != null) {
            // The helper sees each event first; when it consumes one, Switch never gets it, which
            // keeps Switch from reacting to drag moves.
            result = mLegacySwitch.onTouchEvent(ev) || super.onTouchEvent(ev);
        } else {
            result = super.onTouchEvent(ev);
        }

        return result;
    }

    @Override
    public void setChecked(boolean checked) {
        // Switch stores the value first so that the helper's isChecked() read returns the new
        // state.
        super.setChecked(checked);
        if (mLegacySwitch != null) {
            mLegacySwitch.setChecked(checked);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Switch lays out first; the helper then recomputes the switch bounds it uses for drawing
        // and hit testing.
        super.onLayout(changed, left, top, right, bottom);
        if (mLegacySwitch != null) {
            mLegacySwitch.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLegacySwitch != null) {
            mLegacySwitch.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (mLegacySwitch != null) {
            return mLegacySwitch.onCreateDrawableState(extraSpace);
        }

        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mLegacySwitch != null) {
            mLegacySwitch.drawableStateChanged();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        boolean result = false;

        if (mLegacySwitch != null) {
            // A drawable is accepted if it belongs either to the platform switch or to the helper.
            result = super.verifyDrawable(who) || mLegacySwitch.verifyDrawable(who);
        } else {
            result = super.verifyDrawable(who);
        }

        return result;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mLegacySwitch != null) {
            mLegacySwitch.jumpDrawablesToCurrentState();
        }
    }

    /**
     * Decides once, at construction, whether the code from getSalesCode matches any of a fixed
     * list of fifteen codes; isUSModel returns that stored result.
     */
    private static class UsModelChecker {
        private boolean mIsUsModel;

        private UsModelChecker() {
            String salesCode = getSalesCode();
            iLog.v(TAG, "Sales code = " + salesCode);
            mIsUsModel = "ATT".equals(salesCode)
                    || "VZW".equals(salesCode)
                    || "SPR".equals(salesCode)
                    || "TMB".equals(salesCode)
                    || "USC".equals(salesCode)
                    || "XAS".equals(salesCode)
                    || "VMU".equals(salesCode)
                    || "MTR".equals(salesCode)
                    || "CRI".equals(salesCode)
                    || "XAR".equals(salesCode)
                    || "CSP".equals(salesCode)
                    || "LRA".equals(salesCode)
                    || "AIO".equals(salesCode)
                    || "TFN".equals(salesCode)
                    || "BST".equals(salesCode);
        }

        private String getSalesCode() {
            return "";
        }

        private boolean isUSModel() {
            return mIsUsModel;
        }
    }
}
