/*
 * Provides a Switch that hands its drawing, measuring, layout, touch and drawable-state handling
 * to an inner CustomSwitchManager when SAGalleryAppFeatures.isSamsungDevice() is true and
 * isOverLollipopVersion() is false; otherwise each override passes straight to the platform
 * Switch. The manager keeps its own thumb and track drawables and picks their resources from
 * isUSModel(), the locale language, and the enabled and checked state. Measure fixes the track
 * size, layout turns it into a rectangle, and draw and hit testing read that rectangle plus a
 * thumb offset. Dragging moves the offset, and release commits a state through the outer
 * setChecked, which resets the offset from isChecked().
 */
package com.samsung.accessory.goproviders.sagallery.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Switch;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryAppFeatures;

public class SAGalleryCustomSwitch extends Switch {

    private static final String TAG = SAGalleryCustomSwitch.class.getSimpleName();

    /**
     * Null unless the constructor's device check passes; every override tests it, so a null
     * manager leaves plain Switch behaviour.
     */
    private CustomSwitchManager mCustomSwitchManager;

    public SAGalleryCustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, "SAGalleryCustomSwitch - isSamsungDevice ? : " + SAGalleryAppFeatures.isSamsungDevice() + ", SDK : "
                + Build.VERSION.SDK_INT);
        // Overrides reached from inside super(context, attrs) run before this assignment, so they
        // see a null manager and take the platform path.
        if (SAGalleryAppFeatures.isSamsungDevice() && !SAGalleryAppFeatures.isOverLollipopVersion()) {
            mCustomSwitchManager = new CustomSwitchManager(context);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCustomSwitchManager != null) {
            mCustomSwitchManager.onAttachedToWindow();
        }
    }
    
	@Override
	public void setTrackDrawable(Drawable track) {
		// With a manager, only the manager keeps the drawable; the early return leaves the
		// platform Switch with the track it already had.
		if (mCustomSwitchManager != null) {
			mCustomSwitchManager.setTrackDrawable(track);
			return;
		}
		super.setTrackDrawable(track);
	}

	public void setTrackResource(int resId) {
		if (mCustomSwitchManager != null) {
			mCustomSwitchManager.setTrackResource(resId);
			return;
		}
		super.setTrackResource(resId);
    }
	
	public void setThumbDrawable(Drawable thumb) {
		if (mCustomSwitchManager != null) {
			mCustomSwitchManager.setThumbDrawable(thumb);
			return;
		}
		super.setThumbDrawable(thumb);
	}
	
	public void setThumbResource(int resId) {
		if (mCustomSwitchManager != null) {
			mCustomSwitchManager.setThumbResource(resId);
			return;
		}
		super.setThumbResource(resId);
    }
	
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so the manager can read getMeasuredHeight() and raise it only if the
        // track is taller.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mCustomSwitchManager != null) {
            mCustomSwitchManager.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    
    @Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mCustomSwitchManager != null) {
			// The manager returns true only while a thumb drag starts, continues or ends; other
			// events, taps included, reach the platform Switch and its click toggling.
			if (mCustomSwitchManager.onTouchEvent(ev)) {
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}
    
    public void setChecked(boolean checked) {
    	// super goes first because the manager reads isChecked() rather than its argument when
    	// placing the thumb.
    	super.setChecked(checked);
        if (mCustomSwitchManager != null) {
        	mCustomSwitchManager.setChecked(checked);
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	super.onLayout(changed, left, top, right, bottom);
    	if (mCustomSwitchManager != null) {
    		mCustomSwitchManager.onLayout(changed, left, top, right, bottom);
        }
    }
    
    protected void onDraw(Canvas canvas) {
		// With a manager, only its track and thumb are drawn and super.onDraw is skipped entirely.
		if (mCustomSwitchManager != null) {
			mCustomSwitchManager.onDraw(canvas);
		} else {
			super.onDraw(canvas);
		}
	}
	
	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		if (mCustomSwitchManager != null) {
			return mCustomSwitchManager.onCreateDrawableState(extraSpace);
		}
		return super.onCreateDrawableState(extraSpace);
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (mCustomSwitchManager != null) {
			mCustomSwitchManager.drawableStateChanged();
		}
	}
	
	@Override
	protected boolean verifyDrawable(Drawable who) {
		if (mCustomSwitchManager != null) {
			// Accepting either side's drawables lets invalidations scheduled by the manager's
			// thumb and track be honoured as well as the platform's.
			return super.verifyDrawable(who) || mCustomSwitchManager.verifyDrawable(who);
		}
		return super.verifyDrawable(who);
	}
	
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		if (mCustomSwitchManager != null) {
			mCustomSwitchManager.jumpDrawablesToCurrentState();
		}
	}

    /**
     * As an inner class, its unqualified calls such as isChecked(), getResources() and
     * invalidate() act on the enclosing switch, while names it declares itself, such as
     * setThumbResource and setChecked, resolve to its own methods.
     */
    class CustomSwitchManager {

        private final Context mContext;

        /**
         * Drawables used for drawing and hit testing; onMeasure and onDraw do nothing while either
         * is null.
         */
        private Drawable mThumbDrawable;
        private Drawable mTrackDrawable;
        /**
         * Taken from the drawables in onMeasure and zero before the first measure.
         */
        private int mThumbWidth;
        private int mSwitchWidth;
        private int mSwitchHeight;

        /**
         * Switch rectangle in view coordinates, written by onLayout and read by onDraw and
         * hitThumb.
         */
        private int mSwitchLeft;
        private int mSwitchTop;
        private int mSwitchRight;
        private int mSwitchBottom;

        /**
         * IDLE moves to DOWN when a press lands on the thumb, DOWN to DRAGGING once movement
         * passes mTouchSlop, and back to IDLE on up or cancel.
         */
        private static final int TOUCH_MODE_IDLE = 0;
        private static final int TOUCH_MODE_DOWN = 1;
        private static final int TOUCH_MODE_DRAGGING = 2;

        private int mTouchMode;
        private int mTouchSlop = 0;
        private float mTouchX;
        private float mTouchY;
        /**
         * Receives every event given to onTouchEvent so stopDrag can measure the release speed.
         */
        private final VelocityTracker mVelocityTracker = VelocityTracker.obtain();
        private int mMinFlingVelocity = 0;

        /**
         * Thumb offset in pixels from the inner left edge of the track, kept between 0 and
         * getThumbScrollRange().
         */
        private float mThumbPosition;

        /**
         * Shared scratch rectangle overwritten by each getPadding call, so its contents hold only
         * until the next one.
         */
        private final Rect mTempRect = new Rect();

        private final int[] CHECKED_STATE_SET = {
                android.R.attr.state_checked
        };

        /**
         * Only the width and height of this bitmap are read, in onDraw.
         */
        private final BitmapDrawable mBdOn;
		private final Bitmap mBitOn;

        public CustomSwitchManager(Context context) {
            mContext = context;

            Resources res = getResources();

            String language = res.getConfiguration().locale.getLanguage();
            if (SAGalleryAppFeatures.isUSModel()) {
                Log.v(TAG, "US Model.. language = " + language);
                if ("en".equals(language)) {
                    // The cast needs the resource to load as a BitmapDrawable; any other drawable
                    // type makes construction throw ClassCastException.
                    mBdOn = (BitmapDrawable) res.getDrawable(R.drawable.winset_switch_delta_on_normal);
                } else {
                    mBdOn = (BitmapDrawable) res.getDrawable(R.drawable.winset_switch_on_normal);
                }
            } else {
                Log.v(TAG, "None-US,None-Korea Model.. language = " + language);
                mBdOn = (BitmapDrawable) res.getDrawable(R.drawable.winset_switch_on_normal);
            }
            mBitOn = mBdOn.getBitmap();

            // Slop and fling speed are scaled to screen density, so touch thresholds match across
            // displays.
            ViewConfiguration config = ViewConfiguration.get(context);
            mTouchSlop = config.getScaledTouchSlop();
            mMinFlingVelocity = config.getScaledMinimumFlingVelocity();

            // The outer manager field is still null here, so refreshDrawableState uses the
            // platform state; with no track yet, getThumbScrollRange() is 0 and the offset starts
            // at 0.
            refreshDrawableState();
            setChecked(isChecked());
        }

        void onAttachedToWindow() {
            // On isUSModel() with English locale the delta thumbs are used and a disabled switch
            // gets separate on and off thumbs; otherwise one disabled thumb covers both.
            // drawableStateChanged repeats this table, so the two must change together.
            String language = getResources().getConfiguration().locale.getLanguage();
            if (SAGalleryAppFeatures.isUSModel()) {
                Log.v(TAG, "US Model.. language = " + language);
                if ("en".equals(language)) {
                    if (isEnabled()) {
                        if (isChecked()) {
                            setThumbResource(R.drawable.winset_switch_delta_on_normal);
                            setTrackResource(R.drawable.winset_switch_track_on_normal);
                        } else {
                            setThumbResource(R.drawable.winset_switch_delta_off_normal);
                            setTrackResource(R.drawable.winset_switch_track_off_normal);
                        }
                    } else {
                        if (isChecked()) {
                            setThumbResource(R.drawable.winset_switch_delta_on_disabled);
                        } else {
                            setThumbResource(R.drawable.winset_switch_delta_off_disabled);
                        }
                        setTrackResource(R.drawable.winset_switch_track_disabled);
                    }
                } else {
                    if (isEnabled()) {
                        if (isChecked()) {
                            setThumbResource(R.drawable.winset_switch_on_normal);
                            setTrackResource(R.drawable.winset_switch_track_on_normal);
                        } else {
                            setThumbResource(R.drawable.winset_switch_off_normal);
                            setTrackResource(R.drawable.winset_switch_track_off_normal);
                        }
                    } else {
                        setThumbResource(R.drawable.winset_switch_disabled);
                        setTrackResource(R.drawable.winset_switch_track_disabled);
                    }
                }
            } else {
                if (isEnabled()) {
                    if (isChecked()) {
                        setThumbResource(R.drawable.winset_switch_on_normal);
                        setTrackResource(R.drawable.winset_switch_track_on_normal);
                    } else {
                        setThumbResource(R.drawable.winset_switch_off_normal);
                        setTrackResource(R.drawable.winset_switch_track_off_normal);
                    }
                } else {
                    setThumbResource(R.drawable.winset_switch_disabled);
                    setTrackResource(R.drawable.winset_switch_track_disabled);
                }
            }
        }

		void setTrackDrawable(Drawable d) {
			mTrackDrawable = d;
			// A new drawable can change the track size, so a fresh measure and layout are
			// requested.
			requestLayout();
		}

		void setTrackResource(int resId) {
			setTrackDrawable(getContext().getResources().getDrawable(resId));
		}

		void setThumbDrawable(Drawable thumb) {
			mThumbDrawable = thumb;
			requestLayout();
		}

		void setThumbResource(int resId) {
			setThumbDrawable(getContext().getResources().getDrawable(resId));
		}

        void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Width comes from getMinimumWidth and height from getIntrinsicHeight; the width
            // measured by super is kept, and height grows only when smaller, e.g. measured 30 with
            // a 48 track becomes 48.
            if (mTrackDrawable != null && mThumbDrawable != null) {
                int trackWidth = mTrackDrawable.getMinimumWidth();
                int trackHeight = mTrackDrawable.getIntrinsicHeight();
                mThumbWidth = mThumbDrawable.getMinimumWidth();
                mSwitchWidth = trackWidth;
                mSwitchHeight = trackHeight;
                if (getMeasuredHeight() < trackHeight) {
                    setMeasuredDimension(getMeasuredWidthAndState(), trackHeight);
                }
            }
        }

        boolean onTouchEvent(MotionEvent ev) {
            mVelocityTracker.addMovement(ev);
            final float x = ev.getX();
            final float y = ev.getY();
            int action = ev.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    if (!isEnabled()) {
                        break;
                    }
                    // A press off the thumb leaves the mode IDLE; DOWN returns false either way,
                    // so the platform Switch also sees it.
                    if (hitThumb(x, y)) {
                        mTouchMode = TOUCH_MODE_DOWN;
                        mTouchX = x;
                        mTouchY = y;
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    switch (mTouchMode) {
                        case TOUCH_MODE_IDLE: {
                            // Didn't target the thumb, treat normally.
                            break;
                        }
                        case TOUCH_MODE_DOWN: {
                            // Movement past mTouchSlop on either axis starts a drag, and the
                            // parent is asked not to intercept so it cannot take the gesture
                            // mid-drag.
                            if (Math.abs(x - mTouchX) > mTouchSlop || Math.abs(y - mTouchY) > mTouchSlop) {
                                mTouchMode = TOUCH_MODE_DRAGGING;
                                getParent().requestDisallowInterceptTouchEvent(true);
                                mTouchX = x;
                                mTouchY = y;
                                return true;
                            }
                            break;
                        }
                        case TOUCH_MODE_DRAGGING: {
                            final float dx = x - mTouchX;
                            // Clamped to the scroll range, e.g. range 50, offset 45 and dx 12
                            // gives 57, stored as 50; only a changed offset moves mTouchX, so
                            // movement past an end is not accumulated.
                            float newPos = Math.max(0, Math.min(mThumbPosition + dx, getThumbScrollRange()));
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
                    // Only an ended drag is consumed; a release without a drag returns false so
                    // the platform click toggle runs.
                    if (mTouchMode == TOUCH_MODE_DRAGGING) {
                        stopDrag(ev);
                        return true;
                    }
                    mTouchMode = TOUCH_MODE_IDLE;
                    mVelocityTracker.clear();
                    break;
                }
            }
            return false;
        }

        void setChecked(boolean checked) {
            // Reads isChecked() instead of the argument, so callers must update the platform state
            // first.
            setThumbPosition(isChecked());
            invalidate();
        }

        void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // Resets the thumb offset, so a layout pass during a drag puts the thumb back at the
            // rest position for the current state.
            setThumbPosition(isChecked());
            int switchRight;
            int switchLeft;
            // RTL places the switch against the left padding; otherwise it sits against the right
            // padding.
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                switchLeft = getPaddingLeft();
                switchRight = switchLeft + mSwitchWidth;
            } else {
                switchRight = getWidth() - getPaddingRight();
                switchLeft = switchRight - mSwitchWidth;
            }

            final int switchTop;
            final int switchBottom;
            // Unlisted gravities fall to TOP. For CENTER_VERTICAL with height 100, padding 10 and
            // 10 and switch height 40: (10 + 100 - 10) / 2 - 20 = 30, bottom 70.
            switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
                default:
                case Gravity.TOP:
                    switchTop = getPaddingTop();
                    switchBottom = switchTop + mSwitchHeight;
                    break;

                case Gravity.CENTER_VERTICAL:
                    switchTop = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2 - mSwitchHeight / 2;
                    switchBottom = switchTop + mSwitchHeight;
                    break;

                case Gravity.BOTTOM:
                    switchBottom = getHeight() - getPaddingBottom();
                    switchTop = switchBottom - mSwitchHeight;
                    break;
            }

            mSwitchLeft = switchLeft;
            mSwitchTop = switchTop;
            mSwitchBottom = switchBottom;
            mSwitchRight = switchRight;
        }

        void onDraw(Canvas canvas) {
            if (mTrackDrawable != null && mThumbDrawable != null) {
                int switchLeft = mSwitchLeft;
                int switchTop = mSwitchTop;
                int switchRight = mSwitchRight;
                int switchBottom = mSwitchBottom;

                mTrackDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
                mTrackDrawable.draw(canvas);
                canvas.save();
                mTrackDrawable.getPadding(mTempRect);
                int switchInnerLeft = switchLeft + mTempRect.left;
                int switchInnerTop = switchTop;
                int switchInnerRight = switchRight - mTempRect.right;
                int switchInnerBottom = switchBottom;
                // Clipping to the track interior keeps thumb padding from drawing past the inner
                // track edges.
                canvas.clipRect(switchInnerLeft, switchTop, switchInnerRight, switchBottom);
                mThumbDrawable.getPadding(mTempRect);
                // Rounds the offset; e.g. inner left 205, thumb padding 3 and 3, offset 50 and
                // thumb width 40 give bounds 252 to 298.
                int thumbPos = (int) (mThumbPosition + .5f);
                int thumbLeft = switchInnerLeft - mTempRect.left + thumbPos;
                int thumbRight = switchInnerLeft + thumbPos + mThumbWidth + mTempRect.right;
                mThumbDrawable.setBounds(thumbLeft, switchInnerTop, thumbRight,
                        switchInnerBottom);
                mThumbDrawable.draw(canvas);
                Rect bound = new Rect();
				mThumbDrawable.getPadding(bound);
				// This translation centres the on-bitmap size over the thumb; restore then undoes
				// it along with the clip.
				canvas.translate((thumbLeft + thumbRight) / 2 - mBitOn.getWidth() / 2, (switchInnerTop + bound.top + (switchInnerBottom - bound.bottom)) / 2
                        - mBitOn.getHeight() / 2);
                canvas.restore();
            }
        }
        
        int[] onCreateDrawableState(int extraSpace) {
            // One extra slot is reserved for the checked state; calling through
            // SAGalleryCustomSwitch.super avoids re-entering the override that delegates here.
            final int[] drawableState = SAGalleryCustomSwitch.super.onCreateDrawableState(extraSpace + 1);
            if(isChecked()) {
                mergeDrawableStates(drawableState, CHECKED_STATE_SET);
            }
            return drawableState;
        }

		void drawableStateChanged() {
			// Pushes the current state to the held drawables, then swaps both for resources from
			// the same table as onAttachedToWindow; each swap requests a layout and invalidate
			// redraws.
			int[] myDrawableState = getDrawableState();
			if (mThumbDrawable != null) {
				mThumbDrawable.setState(myDrawableState);
			}
			if (mTrackDrawable != null) {
				mTrackDrawable.setState(myDrawableState);
			}
			String language = getResources().getConfiguration().locale.getLanguage();
			if (SAGalleryAppFeatures.isUSModel()) {
				Log.v(TAG, "US Model.. language = " + language);
				if ("en".equals(language)) {
					if (isEnabled()) {
						if (isChecked()) {
							setThumbResource(R.drawable.winset_switch_delta_on_normal);
							setTrackResource(R.drawable.winset_switch_track_on_normal);
						} else {
							setThumbResource(R.drawable.winset_switch_delta_off_normal);
							setTrackResource(R.drawable.winset_switch_track_off_normal);
						}
					} else {
						if (isChecked()) {
							setThumbResource(R.drawable.winset_switch_delta_on_disabled);
						} else {
							setThumbResource(R.drawable.winset_switch_delta_off_disabled);
						}
						setTrackResource(R.drawable.winset_switch_track_disabled);
					}
				} else {
					if (isEnabled()) {
						if (isChecked()) {
							setThumbResource(R.drawable.winset_switch_on_normal);
							setTrackResource(R.drawable.winset_switch_track_on_normal);
						} else {
							setThumbResource(R.drawable.winset_switch_off_normal);
							setTrackResource(R.drawable.winset_switch_track_off_normal);
						}
					} else {
						setThumbResource(R.drawable.winset_switch_disabled);
						setTrackResource(R.drawable.winset_switch_track_disabled);
					}
				}
			} else {
				if (isEnabled()) {
					if (isChecked()) {
						setThumbResource(R.drawable.winset_switch_on_normal);
						setTrackResource(R.drawable.winset_switch_track_on_normal);
					} else {
						setThumbResource(R.drawable.winset_switch_off_normal);
						setTrackResource(R.drawable.winset_switch_track_off_normal);
					}
				} else {
					setThumbResource(R.drawable.winset_switch_disabled);
					setTrackResource(R.drawable.winset_switch_track_disabled);
				}
			}
			invalidate();
		}

        boolean verifyDrawable(Drawable who) {
            // Identity comparison, so only the exact instances now held count.
            return who == mThumbDrawable || who == mTrackDrawable;
        }

        void jumpDrawablesToCurrentState() {
            if (mThumbDrawable != null)
                mThumbDrawable.jumpToCurrentState();
            if (mTrackDrawable != null)
                mTrackDrawable.jumpToCurrentState();
        }

        private boolean hitThumb(float x, float y) {
            final Drawable thumbDrawable = mThumbDrawable;
            if (thumbDrawable == null) {
                return false;
            }

            // Left and vertical edges widen by mTouchSlop; e.g. switch left 200, offset 50, slop
            // 8, width 40, padding 2 and 2 accept x between 242 and 294 exclusive.
            mThumbDrawable.getPadding(mTempRect);
            final int thumbTop = mSwitchTop;
            final int thumbLeft = mSwitchLeft + (int) (mThumbPosition + 0.5f) - mTouchSlop;
            final int thumbRight = thumbLeft + mThumbWidth + mTempRect.left + mTempRect.right;
            final int thumbBottom = mSwitchBottom + mTouchSlop;
            return (x > thumbLeft && x < thumbRight + mTouchSlop) && (y > thumbTop - mTouchSlop && y < thumbBottom);
        }

        private void animateThumbToCheckedState(boolean newCheckedState) {
            // No animation: the outer setChecked stores the state and the manager snaps the thumb
            // to its end.
            SAGalleryCustomSwitch.this.setChecked(newCheckedState);
        }

        private boolean getTargetCheckedState() {
            // Halfway rule: with range 50, LTR counts offset 25 or more as checked, while RTL
            // counts 25 or less, since checked rests at 0 there.
            float scrollRange = getThumbScrollRange();
            boolean isAtScrollRange;
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                isAtScrollRange = (mThumbPosition <= scrollRange / 2);
            } else {
                isAtScrollRange = (mThumbPosition >= scrollRange / 2);
            }
            return isAtScrollRange;
        }

        private void setThumbPosition(boolean checked) {
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                // In RTL checked rests at offset 0, mirroring LTR where it rests at the full
                // range.
                mThumbPosition = checked ? 0 : getThumbScrollRange();
            } else {
                mThumbPosition = checked ? getThumbScrollRange() : 0;
            }
        }

        private int getThumbScrollRange() {
            // Range is the track width minus thumb width and track padding, e.g. 100 - 40 - 5 - 5
            // = 50; without a track it is 0.
            if (mTrackDrawable == null) {
                return 0;
            }
            mTrackDrawable.getPadding(mTempRect);
            return mSwitchWidth - mThumbWidth - mTempRect.left - mTempRect.right;
        }

        private void stopDrag(MotionEvent ev) {
            mTouchMode = TOUCH_MODE_IDLE;
            // Only an UP on an enabled switch commits; a CANCEL or disabled switch returns the
            // thumb to the current state.
            final boolean commitChange = ev.getAction() == MotionEvent.ACTION_UP && isEnabled();

            // The copied event, turned into CANCEL, ends the platform's press tracking from the
            // DOWN without a click toggle.
            MotionEvent cev = MotionEvent.obtain(ev);
            cev.setAction(MotionEvent.ACTION_CANCEL);
            SAGalleryCustomSwitch.super.onTouchEvent(cev);
            cev.recycle();

            if (commitChange) {
                // Units of 1000 give pixels per second, the unit of the scaled minimum fling
                // velocity; a fast fling decides the state by direction instead of position.
                mVelocityTracker.computeCurrentVelocity(1000);
                float xvel = mVelocityTracker.getXVelocity();

                final boolean newState;
                if (Math.abs(xvel) > mMinFlingVelocity) {
                    boolean isRtl = (getLayoutDirection() == LAYOUT_DIRECTION_RTL);
                    newState = isRtl ? (xvel < 0) : (xvel > 0);
                } else {
                    newState = getTargetCheckedState();
                }
                // The platform checked state is stored first, and the manager's thumb position
                // then follows it.
                animateThumbToCheckedState(newState);
            } else {
                // Re-applying the current state snaps the thumb back to its rest position.
                animateThumbToCheckedState(isChecked());
            }
        }

    }
}
