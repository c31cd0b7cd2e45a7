/*
 * On devices older than Lollipop, a Switch whose thumb and track are drawn, measured, laid out and
 * dragged by this class rather than by the framework; on Lollipop and later every override simply
 * delegates to Switch. Drawable resources are chosen from the enabled and checked state,
 * DeviceUtil.isUSVender() and whether the locale language is "en", and are reselected on attach
 * and on every drawable state change. Setting a thumb or track requests layout, onMeasure then
 * stores the drawable sizes, and onLayout turns them into the switch rectangle and thumb offset.
 * onDraw and hitThumb both read that rectangle and offset, and touch handling moves the offset
 * until stopDrag commits a checked state.
 */
package com.samsung.accessory.saweather.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Switch;

import com.samsung.accessory.saweather.R;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

import java.util.Locale;

public class SAWeather_Switch extends Switch{
    private static final String TAG = SAWeather_Switch.class.getSimpleName();
    /**
     * Touch modes: IDLE tracks no gesture, DOWN means the finger landed on the thumb but has not
     * yet moved past the slop, and DRAGGING means the thumb follows the finger.
     */
    private static final int TOUCH_MODE_IDLE = 0;
    private static final int TOUCH_MODE_DOWN = 1;
    private static final int TOUCH_MODE_DRAGGING = 2;
    /**
     * Merged into the drawable state by onCreateDrawableState, so that state-list drawables can
     * pick their checked variants before Lollipop.
     */
    private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };

    /**
     * Custom thumb and track, used only before Lollipop; they stay null until setThumbDrawable or
     * setTrackDrawable runs, and onMeasure and onDraw skip the custom path while either one is
     * null.
     */
    private Drawable mThumbDrawable;
    private Drawable mTrackDrawable;
    /**
     * Thumb minimum width, captured in onMeasure and used by the hit test, the drawing code and
     * the scroll range.
     */
    private int mThumbWidth;
    private int mSwitchPadding;
    /**
     * Track minimum width and intrinsic height, captured in onMeasure and used by onLayout to size
     * the switch rectangle.
     */
    private int mSwitchWidth;
    private int mSwitchHeight;
    private int mTouchMode;
    /**
     * Touch slop in pixels. It is set only by the pre-Lollipop constructor path, and it both
     * delays the start of a drag and widens the thumb hit area.
     */
    private int mTouchSlop = 0;
    private float mTouchX;
    private float mTouchY;
    /**
     * One tracker serves the whole view lifetime. Before Lollipop it receives every touch event,
     * and it is cleared when a gesture ends without a drag.
     */
    private final VelocityTracker mVelocityTracker = VelocityTracker.obtain();
    /**
     * Minimum fling speed in pixels per second, compared against the velocity that stopDrag
     * computes with units of 1000.
     */
    private int mMinFlingVelocity = 0;
    /**
     * Thumb offset in pixels from the left edge of the track's inner area, kept between 0 and
     * getThumbScrollRange() by setThumbPosition and the drag clamp.
     */
    private float mThumbPosition;
    /**
     * Scratch rectangle for padding queries; hitThumb, onDraw and getThumbScrollRange each
     * overwrite it, so its contents are valid only right after the call that filled it.
     */
    private final Rect mTempRect = new Rect();

    /**
     * Switch rectangle in view coordinates, written by onLayout and read by onDraw and hitThumb.
     */
    private int mSwitchLeft;
    private int mSwitchTop;
    private int mSwitchRight;
    private int mSwitchBottom;

    /**
     * These casts throw ClassCastException if a resource does not decode to a BitmapDrawable.
     */
    BitmapDrawable mBdOn;
    BitmapDrawable mBdOnPressed;
    BitmapDrawable mBdOnDisabled;
    BitmapDrawable mBdOff;
    BitmapDrawable mBdOffPressed;
    BitmapDrawable mBdOffDisabled;
    /**
     * Bitmaps pulled from the drawables above; they stay null on Lollipop and later, where the
     * constructor skips this block.
     */
    Bitmap mBitOn;
    Bitmap mBitOnPressed;
    Bitmap mBitOnDisabled;
    Bitmap mBitOff;
    Bitmap mBitOffPressed;
    Bitmap mBitOffDisabled;

    public SAWeather_Switch(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Before Lollipop, the on, off and disabled images are picked by DeviceUtil.isUSVender()
        // and the language. Each pressed field loads the same resource as its default counterpart.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Resources r = getResources();
            Locale lan = getResources().getConfiguration().locale;
            String language = lan.getLanguage();

            if (DeviceUtil.isUSVender()) {
                SLog.d(TAG, "US Model.. language = " + language);
                // Only the English language on the isUSVender() branch uses the "_delta"
                // resources; every other combination uses the plain set.
                if (("en").equals(language)) {
                    mBdOn = (BitmapDrawable) r.getDrawable(R.drawable.tw_btn_switch_list_on_default_delta);
                    mBdOnPressed = (BitmapDrawable) r.getDrawable(R.drawable.tw_btn_switch_list_on_default_delta);
                    mBdOnDisabled = (BitmapDrawable) r.getDrawable(R.drawable.tw_btn_switch_on_disabled_delta);
                    mBdOff = (BitmapDrawable) r.getDrawable(R.drawable.tw_btn_switch_off_default_delta);
                    mBdOffPressed = (BitmapDrawable) r.getDrawable(R.drawable.tw_btn_switch_off_default_delta);
                    mBdOffDisabled = (BitmapDrawable) r.getDrawable(R.drawable.tw_btn_switch_off_disabled_delta);
                } else {
                    mBdOn = (BitmapDrawable) r.getDrawable(R.drawable.tw_btn_switch_list_on_default);
                    mBdOnPressed = (BitmapDrawable) r.getDrawable(R.drawable.tw_btn_switch_list_on_default);
                    mBdOnDisabled = (BitmapDrawable) r.getDrawable(R.drawable.tw_btn_switch_disabled);
                    mBdOff = (BitmapDrawable) r.getDrawable(R.drawable.tw_btn_switch_off_default);
                    mBdOffPressed = (BitmapDrawable) r.getDrawable(R.drawable.tw_btn_switch_off_default);
                    mBdOffDisabled = (BitmapDrawable) r.getDrawable(R.drawable.tw_btn_switch_disabled);
                }
            } else {
                SLog.d(TAG, "None-US,None-Korea Model.. language = " + language);
                mBdOn = (BitmapDrawable) r.getDrawable(R.drawable.tw_btn_switch_list_on_default);
                mBdOnPressed = (BitmapDrawable) r.getDrawable(R.drawable.tw_btn_switch_list_on_default);
                mBdOnDisabled = (BitmapDrawable) r.getDrawable(R.drawable.tw_btn_switch_disabled);
                mBdOff = (BitmapDrawable) r.getDrawable(R.drawable.tw_btn_switch_off_default);
                mBdOffPressed = (BitmapDrawable) r.getDrawable(R.drawable.tw_btn_switch_off_default);
                mBdOffDisabled = (BitmapDrawable) r.getDrawable(R.drawable.tw_btn_switch_disabled);
            }

            mBitOn = mBdOn.getBitmap();
            mBitOnPressed = mBdOnPressed.getBitmap();
            mBitOnDisabled = mBdOnDisabled.getBitmap();
            mBitOff = mBdOff.getBitmap();
            mBitOffPressed = mBdOffPressed.getBitmap();
            mBitOffDisabled = mBdOffDisabled.getBitmap();

            // Slop and fling velocity come from ViewConfiguration, so they are scaled for the
            // display density.
            final ViewConfiguration config = ViewConfiguration.get(context);
            mTouchSlop = config.getScaledTouchSlop();
            mMinFlingVelocity = config.getScaledMinimumFlingVelocity();

            // Rebuilding the drawable state runs onCreateDrawableState and drawableStateChanged,
            // which install the thumb and track for the current state.
            refreshDrawableState();
            // This goes back through the overridden setChecked so that the thumb offset matches
            // the checked state. The offset is 0 here because no size is known yet, and onLayout
            // sets it again after measuring.
            setChecked(isChecked());
        }
    }

    /**
     * Before Lollipop, installs the thumb and track for the current enabled and checked state
     * using the same selection table as drawableStateChanged.
     */
    @Override
    public void onAttachedToWindow() {
        SLog.d(TAG, "onAttachedToWindow()");
        super.onAttachedToWindow();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Locale lan = getResources().getConfiguration().locale;
            String language = lan.getLanguage();

            if (DeviceUtil.isUSVender()) {
                SLog.d(TAG, "US Model.. language = " + language);
                // English on the isUSVender() branch uses the "_delta" thumbs, with separate on
                // and off images even when the switch is disabled.
                if (("en").equals(language)) {
                    if (isEnabled()) {
                        if (isChecked()) {
                            setThumbResource(R.drawable.tw_btn_switch_list_on_default_delta);
                            setTrackResource(R.drawable.tw_btn_switch_list_on_bg);
                        } else {
                            setThumbResource(R.drawable.tw_btn_switch_off_default_delta);
                            setTrackResource(R.drawable.tw_btn_switch_list_off_bg);
                        }
                    } else {
                        // Every disabled combination uses the disabled track background, whatever
                        // the checked state.
                        if (isChecked()) {
                            setThumbResource(R.drawable.tw_btn_switch_on_disabled_delta);
                            setTrackResource(R.drawable.tw_btn_switch_list_bg_disabled);
                        } else {
                            setThumbResource(R.drawable.tw_btn_switch_off_disabled_delta);
                            setTrackResource(R.drawable.tw_btn_switch_list_bg_disabled);
                        }
                    }
                } else {
                    // The plain resource set uses one disabled thumb for both checked states.
                    if (isEnabled()) {
                        if (isChecked()) {
                            setThumbResource(R.drawable.tw_btn_switch_list_on_default);
                            setTrackResource(R.drawable.tw_btn_switch_list_on_bg);
                        } else {
                            setThumbResource(R.drawable.tw_btn_switch_off_default);
                            setTrackResource(R.drawable.tw_btn_switch_list_off_bg);
                        }
                    } else {
                        if (isChecked()) {
                            setThumbResource(R.drawable.tw_btn_switch_disabled);
                            setTrackResource(R.drawable.tw_btn_switch_list_bg_disabled);
                        } else {
                            setThumbResource(R.drawable.tw_btn_switch_disabled);
                            setTrackResource(R.drawable.tw_btn_switch_list_bg_disabled);
                        }
                    }
                }
            } else {
                // When isUSVender() is false, the plain resource set is chosen without looking at
                // the language.
                if (isEnabled()) {
                    if (isChecked()) {
                        setThumbResource(R.drawable.tw_btn_switch_list_on_default);
                        setTrackResource(R.drawable.tw_btn_switch_list_on_bg);
                    } else {
                        setThumbResource(R.drawable.tw_btn_switch_off_default);
                        setTrackResource(R.drawable.tw_btn_switch_list_off_bg);
                    }
                } else {
                    if (isChecked()) {
                        setThumbResource(R.drawable.tw_btn_switch_disabled);
                        setTrackResource(R.drawable.tw_btn_switch_list_bg_disabled);
                    } else {
                        setThumbResource(R.drawable.tw_btn_switch_disabled);
                        setTrackResource(R.drawable.tw_btn_switch_list_bg_disabled);
                    }
                }
            }
        }
    }

    /**
     * Before Lollipop, the drawable is only stored and a layout is requested, because its size
     * takes effect through onMeasure and onLayout.
     */
    @Override
    public void setTrackDrawable(Drawable track) {
        SLog.d(TAG, "setTrackDrawable()");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.setTrackDrawable(track);
        } else {
            mTrackDrawable = track;
            requestLayout();
        }
    }

    /**
     * Before Lollipop, the resource is resolved and passed through setTrackDrawable, so both entry
     * points share one storage path.
     */
    @Override
    public void setTrackResource(int resId) {
        SLog.d(TAG, "setTrackResource()");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.setTrackResource(resId);
        } else {
            setTrackDrawable(getContext().getResources().getDrawable(resId));
        }
    }

    /**
     * Mirrors setTrackDrawable: before Lollipop the thumb is stored and layout is requested so
     * that mThumbWidth is measured again.
     */
    @Override
    public void setThumbDrawable(Drawable thumb) {
        SLog.d(TAG, "setThumbDrawable()");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.setThumbDrawable(thumb);
        } else {
            mThumbDrawable = thumb;
            requestLayout();
        }
    }

    /**
     * Before Lollipop, the resource is resolved and passed through setThumbDrawable.
     */
    @Override
    public void setThumbResource(int resId) {
        SLog.d(TAG, "setThumbResource()");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.setThumbResource(resId);
        } else {
            setThumbDrawable(getContext().getResources().getDrawable(resId));
        }
    }

    /**
     * Before Lollipop, sizes are captured from the drawables first, and then super measures the
     * text using the compound padding from the overrides below. Only the height is raised to fit
     * the track: if super measures 40 and the track is 56 tall, the result is 56.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        SLog.d(TAG, "onMeasure()");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (mTrackDrawable != null && mThumbDrawable != null) {
                final int switchWidth = mTrackDrawable.getMinimumWidth();
                final int switchHeight = mTrackDrawable.getIntrinsicHeight();
                mThumbWidth = mThumbDrawable.getMinimumWidth();
                mSwitchWidth = switchWidth;
                mSwitchHeight = switchHeight;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                final int measuredHeight = getMeasuredHeight();
                if (measuredHeight < switchHeight) {
                    // getMeasuredWidthAndState keeps the width's state bits while only the height
                    // changes.
                    setMeasuredDimension(getMeasuredWidthAndState(), switchHeight);
                }
            } else {
                // Without both drawables, measuring is left to super, and the stored switch sizes
                // keep their previous values.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * Tests a touch point against the thumb rectangle. The top, bottom and left edges are widened
     * by the slop, and all comparisons are strict. Example: switchLeft 100, offset 30, slop 8,
     * width 40 and zero padding give a thumbLeft of 122 and a thumbRight of 170, so only x values
     * strictly between those are hits.
     */
    private boolean hitThumb(float x, float y) {
        SLog.d(TAG, "hitThumb()");
        if(mThumbDrawable == null){
            return false;
        }

        // The offset is rounded to the nearest pixel, so 29.6 becomes 30.
        final int thumbOffset = (int) (mThumbPosition + 0.5f);
        mThumbDrawable.getPadding(mTempRect);
        final int thumbTop = mSwitchTop - mTouchSlop;
        final int thumbLeft = mSwitchLeft + thumbOffset - mTouchSlop;
        final int thumbRight = thumbLeft + mThumbWidth + mTempRect.left + mTempRect.right + mTouchSlop;
        final int thumbBottom = mSwitchBottom + mTouchSlop;
        return x > thumbLeft && x < thumbRight && y > thumbTop && y < thumbBottom;
    }

    /**
     * Before Lollipop, runs a small state machine: DOWN arms a possible drag, MOVE past the slop
     * starts dragging, and UP or CANCEL ends it. Events consumed by a drag never reach super, and
     * all other events still reach it, so taps keep the normal click behaviour.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return super.onTouchEvent(ev);
        }

        mVelocityTracker.addMovement(ev);
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                // A press that misses the thumb, or lands on a disabled switch, leaves the mode
                // unchanged and is handled only by super.
                if(isEnabled() && hitThumb(x, y)) {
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
                        // Movement beyond the slop on either axis starts the drag. The parent is
                        // then barred from intercepting, so a scrolling container cannot take over
                        // the gesture.
                        if (Math.abs(x - mTouchX) > mTouchSlop ||
                                Math.abs(y - mTouchY) > mTouchSlop) {
                            mTouchMode = TOUCH_MODE_DRAGGING;
                            getParent().requestDisallowInterceptTouchEvent(true);
                            mTouchX = x;
                            mTouchY = y;
                            return true;
                        }
                        break;
                    }

                    case TOUCH_MODE_DRAGGING: {
                        final float x = ev.getX();
                        final float dx = x - mTouchX;
                        // The new offset is clamped to the range from 0 to the scroll range: an
                        // offset of 10 with dx 50 and a range of 48 becomes 48. mTouchX moves only
                        // when the offset changes, so finger travel past an end must be undone
                        // before the thumb moves back.
                        float newPos = Math.max(0,
                                Math.min(mThumbPosition + dx, getThumbScrollRange()));
                        if (newPos != mThumbPosition) {
                            mThumbPosition = newPos;
                            mTouchX = x;
                            invalidate();
                        }
                        return true;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A finished drag is settled by stopDrag and consumed. Otherwise the gesture state
                // is reset and super sees the event, which can produce a normal click.
                if (mTouchMode == TOUCH_MODE_DRAGGING) {
                    stopDrag(ev);
                    return true;
                }
                mTouchMode = TOUCH_MODE_IDLE;
                mVelocityTracker.clear();
                break;
            }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Sends super a cancelling copy of the event so that its press and click tracking ends without
     * a click. The caller's event is left unchanged, and the copy is recycled.
     */
    private void cancelSuperTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Settles a drag. Only an UP on an enabled switch commits a new state; a cancel snaps the
     * thumb back to the current checked state. A fast horizontal fling decides by its direction,
     * reversed in RTL, and a slower release decides by which half of the range the thumb is in.
     */
    private void stopDrag(MotionEvent ev) {
        mTouchMode = TOUCH_MODE_IDLE;
        // getAction is compared unmasked here, which matches ACTION_UP for a single-pointer
        // release.
        final boolean commitChange = ev.getAction() == MotionEvent.ACTION_UP && isEnabled();
        cancelSuperTouch(ev);

        if (commitChange) {
            boolean newState;
            // Units of 1000 give pixels per second, matching mMinFlingVelocity.
            mVelocityTracker.computeCurrentVelocity(1000);
            float xvel = mVelocityTracker.getXVelocity();
            if (Math.abs(xvel) > mMinFlingVelocity) {
                if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    newState = xvel < 0;
                } else {
                    newState = xvel > 0;
                }
            } else {
                newState = getTargetCheckedState();
            }
            animateThumbToCheckedState(newState);
        } else {
            animateThumbToCheckedState(isChecked());
        }
    }

    /**
     * Applies the state at once through setChecked, whose override moves the thumb to the matching
     * end.
     */
    private void animateThumbToCheckedState(boolean newCheckedState) {
        setChecked(newCheckedState);
    }

    /**
     * The checked end is the right end in LTR and offset 0 in RTL. With a range of 48 in LTR, an
     * offset of 30 is at least 24 and so means checked; in RTL it means unchecked.
     */
    private boolean getTargetCheckedState() {
        boolean ret = false;
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            ret = mThumbPosition <= getThumbScrollRange() / 2.0f;
        } else {
            ret = mThumbPosition >= getThumbScrollRange() / 2.0f;
        }
        return ret;
    }

    /**
     * Places the thumb at the end for the given state: LTR puts checked at the full range, and RTL
     * puts checked at 0.
     */
    private void setThumbPosition(boolean newCheckedState) {
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            mThumbPosition = newCheckedState ? 0 : getThumbScrollRange();
        } else {
            mThumbPosition = newCheckedState ? getThumbScrollRange() : 0;
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.setChecked(checked);
        } else {
            // The offset is taken from isChecked() after super returns, so it follows whatever
            // state the switch ends up with.
            super.setChecked(checked);
            setThumbPosition(isChecked());
            invalidate();
        }
    }

    /**
     * Before Lollipop, puts the switch rectangle at the trailing edge inside the padding, on the
     * right in LTR and on the left in RTL, and places it vertically by gravity. The incoming
     * bounds parameters are reused as locals and their values are discarded.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        } else {
            // The offset is recomputed here because the scroll range depends on mSwitchWidth,
            // which is known only after measuring.
            setThumbPosition(isChecked());
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                final int switchLeft = getPaddingLeft();
                left = switchLeft;
                right = switchLeft + mSwitchWidth;
            } else {
                final int switchRight = getWidth() - getPaddingRight();
                right = switchRight;
                left = switchRight - mSwitchWidth;
            }

            final int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            switch (gravity) {
                case Gravity.CENTER_VERTICAL:
                    // Centres the track between the paddings: a height of 100 with no padding and
                    // a track height of 56 gives a top of 22 and a bottom of 78.
                    final int switchTop = ((getPaddingTop() + getHeight() - getPaddingBottom()) / 2) -
                        (mSwitchHeight / 2);
                    final int switchBottom = switchTop + mSwitchHeight;
                    top = switchTop;
                    bottom = switchBottom;
                    break;

                case Gravity.BOTTOM:
                    final int switchBottom2 = getHeight() - getPaddingBottom();
                    bottom = switchBottom2;
                    top = switchBottom2 - mSwitchHeight;
                    break;

                case Gravity.TOP:
                // Any vertical gravity other than centre or bottom aligns the track with the top
                // padding.
                default:
                    final int switchTop2 = getPaddingTop();
                    top = switchTop2;
                    bottom = switchTop2 + mSwitchHeight;
                    break;
            }

            mSwitchLeft = left;
            mSwitchTop = top;
            mSwitchBottom = bottom;
            mSwitchRight = right;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        SLog.d(TAG, "onDraw()");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onDraw(canvas);
        } else if (mTrackDrawable != null && mThumbDrawable != null) {
            final Rect tempRect = mTempRect;
            final int switchLeft = mSwitchLeft;
            final int switchTop = mSwitchTop;
            final int switchRight = mSwitchRight;
            final int switchBottom = mSwitchBottom;

            mTrackDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
            mTrackDrawable.draw(canvas);

            canvas.save();
            mTrackDrawable.getPadding(tempRect);
            final int switchInnerLeft = switchLeft + tempRect.left;
            final int switchInnerRight = switchRight - tempRect.right;
            canvas.clipRect(switchInnerLeft, switchTop, switchInnerRight, switchBottom);
            mThumbDrawable.getPadding(tempRect);
            final int thumbPos = (int) (mThumbPosition + 0.5f);
            // The thumb's own padding extends it outward. With switchLeft 200, track left padding
            // 4, thumb padding 2 on each side, width 40 and offset 24, the inner left is 204 and
            // the thumb spans 226 to 270.
            final int thumbLeft = switchInnerLeft - tempRect.left + thumbPos;
            final int thumbRight = switchInnerLeft + thumbPos + mThumbWidth + tempRect.right;
            mThumbDrawable.setBounds(thumbLeft, switchTop, thumbRight, switchBottom);
            mThumbDrawable.draw(canvas);
            Rect padding = new Rect();
            mThumbDrawable.getPadding(padding);

            canvas.translate((thumbLeft + thumbRight)/2 - mBitOn.getWidth()/2,
                    (padding.top + switchTop + (switchBottom - padding.bottom))/2 - mBitOn.getHeight()/2);
            // Restoring pairs with the earlier save and removes the clip before anything else is
            // drawn.
            canvas.restore();
        }
    }

    /**
     * Before Lollipop in RTL, the switch sits on the left, so its width is added to the left
     * padding to keep the text clear of it. mSwitchPadding is added only when there is text.
     */
    @Override
    public int getCompoundPaddingLeft() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                int padding = super.getCompoundPaddingLeft() + mSwitchWidth;
                if (!TextUtils.isEmpty(getText())) {
                    padding += mSwitchPadding;
                }
                return padding;
            }
        }
        return super.getCompoundPaddingLeft();
    }

    /**
     * Before Lollipop in LTR, mSwitchPadding is added to super's right padding when there is text;
     * every other case returns super's value.
     */
    @Override
    public int getCompoundPaddingRight() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (getLayoutDirection() != View.LAYOUT_DIRECTION_RTL) {
                int padding = super.getCompoundPaddingRight();
                if (!TextUtils.isEmpty(getText())) {
                    padding += mSwitchPadding;
                }
                return padding;
            }
        }
        return super.getCompoundPaddingRight();
    }

    /**
     * The distance the thumb can travel is the track width minus the thumb width and the track's
     * horizontal padding: 100 − 40 − 4 − 4 = 52. It is 0 without a track, and the drag clamp turns
     * a negative range into 0.
     */
    private int getThumbScrollRange() {
        if (mTrackDrawable == null) {
            return 0;
        }

        mTrackDrawable.getPadding(mTempRect);
        return mSwitchWidth - mThumbWidth - mTempRect.left - mTempRect.right;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return super.onCreateDrawableState(extraSpace);
        } else {
            // One extra slot is reserved because mergeDrawableStates needs room for the checked
            // state it adds.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            if (isChecked()) {
                mergeDrawableStates(drawableState, CHECKED_STATE_SET);
            }
            return drawableState;
        }
    }

    /**
     * Before Lollipop, passes the new state to the current drawables and then reselects the thumb
     * and track resources from the same table as onAttachedToWindow. The replacements arrive
     * through setThumbResource and setTrackResource, each of which requests layout.
     */
    @Override
    protected void drawableStateChanged() {
        SLog.d(TAG, "drawableStateChanged()");
        super.drawableStateChanged();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        } else {
            int[] myDrawableState = getDrawableState();

            if (mThumbDrawable != null) {
                mThumbDrawable.setState(myDrawableState);
            }

            if (mTrackDrawable != null) {
                mTrackDrawable.setState(myDrawableState);
            }

            Locale lan = getResources().getConfiguration().locale;
            String language = lan.getLanguage();
            SLog.d(TAG, "language = " + language);
            if (DeviceUtil.isUSVender()) {
                SLog.d(TAG, "US Model.. language = " + language);
                if (("en").equals(language)) {
                    if (isEnabled()) {
                        if (isChecked()) {
                            setThumbResource(R.drawable.tw_btn_switch_list_on_default_delta);
                            setTrackResource(R.drawable.tw_btn_switch_list_on_bg);
                        } else {
                            setThumbResource(R.drawable.tw_btn_switch_off_default_delta);
                            setTrackResource(R.drawable.tw_btn_switch_list_off_bg);
                        }
                    } else {
                        if (isChecked()) {
                            setThumbResource(R.drawable.tw_btn_switch_on_disabled_delta);
                        } else {
                            setThumbResource(R.drawable.tw_btn_switch_off_disabled_delta);
                        }
                        setTrackResource(R.drawable.tw_btn_switch_list_bg_disabled);
                    }
                } else {
                    if (isEnabled()) {
                        if (isChecked()) {
                            setThumbResource(R.drawable.tw_btn_switch_list_on_default);
                            setTrackResource(R.drawable.tw_btn_switch_list_on_bg);
                        } else {
                            setThumbResource(R.drawable.tw_btn_switch_off_default);
                            setTrackResource(R.drawable.tw_btn_switch_list_off_bg);
                        }
                    } else {
                        setThumbResource(R.drawable.tw_btn_switch_disabled);
                        setTrackResource(R.drawable.tw_btn_switch_list_bg_disabled);
                    }
                }
            } else {
                if (isEnabled()) {
                    if (isChecked()) {
                        setThumbResource(R.drawable.tw_btn_switch_list_on_default);
                        setTrackResource(R.drawable.tw_btn_switch_list_on_bg);
                    } else {
                        setThumbResource(R.drawable.tw_btn_switch_off_default);
                        setTrackResource(R.drawable.tw_btn_switch_list_off_bg);
                    }
                } else {
                    setThumbResource(R.drawable.tw_btn_switch_disabled);
                    setTrackResource(R.drawable.tw_btn_switch_list_bg_disabled);
                }
            }
            // Redraws so that the newly chosen drawables show up.
            invalidate();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.verifyDrawable(who);
        }

        // Counts the custom thumb and track as this view's drawables, in addition to those super
        // recognizes.
        return super.verifyDrawable(who) || who == mThumbDrawable || who == mTrackDrawable;
    }

    /**
     * Before Lollipop, also skips any state-transition animation on the custom thumb and track.
     */
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        } else {
            if (mThumbDrawable != null) {
                mThumbDrawable.jumpToCurrentState();
            }

            if (mTrackDrawable != null) {
                mTrackDrawable.jumpToCurrentState();
            }
        }
    }
}
