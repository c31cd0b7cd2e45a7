/*
 * Draws a draggable scroll thumb in a MusicListView's overlay and keeps it in step with the list.
 * Scroll callbacks turn the first visible item into a fraction in [0,1] and move the thumb
 * vertically by translation. Each scroll that changes the first visible item shows the thumb and
 * schedules a fade-out after FADE_TIMEOUT. Touches are handled in two stages:
 * onInterceptTouchEvent arms a pending drag on a down inside the thumb, and movement past the slop
 * or a long enough press turns it into a drag that maps the finger's Y back to a list position. A
 * three-state machine (none, visible, dragging) drives the fade and slide animations, and
 * updateLayout places the thumb against the scrollbar side.
 */
package com.samsung.accessory.goproviders.samusictransfer.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.Log;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.utils.ResourcesCompat;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.SAMTransferLogUtil;

class FastScroller {

    private static final String TAG = FastScroller.class.getSimpleName();

    private static final int STATE_NONE = 0;
    private static final int STATE_VISIBLE = 1;
    private static final int STATE_DRAGGING = 2;

    private static final long FADE_TIMEOUT = 2500;
    private static final int DURATION_FADE_OUT = 167;
    private static final long DURATION_FADE_IN = DURATION_FADE_OUT;
    private final MusicListView mListView;

    /**
     * Stays -1 until the first setState; onScroll treats -1 as not yet initialised and only hides
     * the thumb.
     */
    private int mState = -1;
    private final ImageView mThumbImage;
    private int mWidth;
    private boolean mLayoutFromRight;
    /**
     * Starts at -1 so the first setScrollbarPosition call always sees a change and lays the thumb
     * out.
     */
    private int mScrollbarPosition = -1;
    private final Rect mContainerRect = new Rect();
    private final int mThumbMarginEnd;
    private AnimatorSet mDecorAnimation;
    /**
     * First visible item from the previous onScroll; starts at 0.
     */
    private int mFirstVisibleItem;
    /**
     * Uptime deadline in ms after which a press held inside the thumb becomes a drag; -1 means no
     * press is pending.
     */
    private long mPendingDrag = -1;
    private float mInitialTouchY;
    private final int mScaledTouchSlop;
    private static final long TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    /**
     * Extra horizontal reach, in pixels, added beyond the thumb's inner edge for hit testing.
     */
    private float mAdditionalTouchArea = 0;
    private boolean mEnabled;
    /**
     * Counts from the last onItemCountChanged, used to skip recomputing when nothing has changed.
     */
    private int mOldChildCount;
    private int mOldItemCount;
    /**
     * Re-entry guard for updateLayout.
     */
    private boolean mUpdatingLayout;
    private final Rect mTempBounds = new Rect();
    private final Rect mTempMargins = new Rect();

    public FastScroller (MusicListView listView) {
        mListView = listView;
        final Context context = mListView.getContext();
        // Baseline counts, so the first onItemCountChanged acts only if they differ from those at
        // construction.
        mOldItemCount = mListView.getCount();
        mOldChildCount = mListView.getChildCount();
        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        final Resources res = mListView.getResources();
        final Drawable thumbDrawable = ResourcesCompat.getDrawable(res,
                R.drawable.music_transfer_fast_scroll_thumb, null);
        // Tints the thumb with the primary color over the drawable's own pixels (SRC_ATOP).
        thumbDrawable
                .setColorFilter(ResourcesCompat.getColor(res, R.color.music_transfer_color_primary, null),
                        PorterDuff.Mode.SRC_ATOP);
        mThumbImage = new ImageView(context);
        mThumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
        mThumbImage.setImageDrawable(thumbDrawable);
        // Starts fully transparent; transitionToVisible fades it in.
        mThumbImage.setAlpha(0f);
        int maxWidth = 0;
        if (thumbDrawable != null) {
            maxWidth = Math.max(maxWidth,thumbDrawable.getIntrinsicWidth());
        }
        // The thumb's width is its drawable's intrinsic width, or 0 without a drawable;
        // updateContainerRect uses it for the inset scrollbar style.
        mWidth = maxWidth;
        mThumbMarginEnd = res
                .getDimensionPixelOffset(R.dimen.music_transfer_fast_scroll_thumb_margin_end);
        mAdditionalTouchArea = res
                .getDimension(R.dimen.music_transfer_fast_scroll_additional_touch_area);
        // The thumb lives in the list's overlay, so it draws over the rows without being a child,
        // and only layout() and the translations set here position it.
        mListView.getOverlay().add(mThumbImage);
        // Resolves which side the thumb sits on and performs the first layout.
        setScrollbarPosition(mListView.getVerticalScrollbarPosition());
    }

    private final AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            // While disabled, or on the first callback after construction, this only hides the
            // thumb; that first call moves mState from -1 to STATE_NONE so later callbacks go on.
            if (!mEnabled || mState == -1) {
                setState(STATE_NONE);
                return;
            }

            boolean canScroll = false;
            if (mListView.canScrollVertically(1) || mListView.canScrollVertically(-1)){
                canScroll = true;
            }
            // During a drag the finger owns the thumb position, so list scrolling does not move
            // it.
            if (canScroll && mState != STATE_DRAGGING
                    && (totalItemCount - visibleItemCount > 0)) {
                // For example, first visible 10, 5 visible and 45 in total give 10 / 40 = 0.25 of
                // the track.
                final float position = getPositionFromItemCount(firstVisibleItem, visibleItemCount, totalItemCount);
                setThumbPosition(position);
            }

            // Shows the thumb only when the first visible item really changed; postAutoHide must
            // follow setState, because setState clears any pending hide.
            if (mState != STATE_DRAGGING
                    && mFirstVisibleItem != firstVisibleItem
                    && mFirstVisibleItem >= 0
                    && firstVisibleItem >= 0) {
                setState(STATE_VISIBLE);
                postAutoHide();
            }

            mFirstVisibleItem = firstVisibleItem;

        }
    };

    /**
     * Restarts the fade-out timer: any earlier hide is dropped, so the thumb stays until
     * FADE_TIMEOUT after the latest activity.
     */
    private void postAutoHide() {
        mListView.removeCallbacks(mDeferHide);
        mListView.postDelayed(mDeferHide, FADE_TIMEOUT);

    }

    private final Runnable mDeferHide = new Runnable() {
        @Override
        public void run() {
            setState(STATE_NONE);
        }
    };

    /**
     * Registers the scroll listener only while enabled; disabling hides the thumb before removing
     * it.
     */
    void setEnabled(boolean enabled) {
        if (mEnabled != enabled) {
            mEnabled = enabled;
            if (!mEnabled) {
                setState(STATE_NONE);
                mListView.removeOnScrollListener(mOnScrollListener);
            } else {
                mListView.addOnScrollListener(mOnScrollListener);
            }
        }
    }

    /**
     * Clears a pending auto-hide on every call, even when the state is unchanged, so callers that
     * want a timed hide must call postAutoHide afterwards.
     */
    private void setState(int newState) {
        mListView.removeCallbacks(mDeferHide);

        if (newState == mState) {
            return;
        }

        switch (newState) {
            case STATE_NONE:
                transitionToHidden();
                break;
            case STATE_VISIBLE:
                transitionToVisible();
                break;
            // Dragging uses the same show animation; the pressed flag set below is what tells it
            // apart.
            case STATE_DRAGGING:
                transitionToVisible();
                break;
            default:
                break;
        }

        mState = newState;
        mThumbImage.setPressed(mState == STATE_DRAGGING);
    }

    /**
     * Cancels any running fade first, so two animation sets never compete over alpha and
     * translation.
     */
    private void transitionToVisible() {
        if (mDecorAnimation != null) {
            mDecorAnimation.cancel();
        }

        final Animator fadeIn = groupAnimatorOfFloat(View.ALPHA, 1.f, mThumbImage)
                .setDuration(DURATION_FADE_IN);
        final Animator slideIn = groupAnimatorOfFloat(View.TRANSLATION_X, 0.f, mThumbImage)
                .setDuration(DURATION_FADE_IN);

        mDecorAnimation = new AnimatorSet();
        mDecorAnimation.playTogether(fadeIn, slideIn);
        mDecorAnimation.start();
    }

    private void transitionToHidden() {
        if (mDecorAnimation != null) {
            mDecorAnimation.cancel();
        }

        final Animator fadeOut = groupAnimatorOfFloat(View.ALPHA, 0.f, mThumbImage)
                .setDuration(DURATION_FADE_OUT);
        // Slides outward by one thumb width: to the right (positive) when attached to the right
        // edge, to the left otherwise.
        final float translate = (mLayoutFromRight ? mThumbImage.getWidth() : -mThumbImage.getWidth());
        final Animator slideOut = groupAnimatorOfFloat(View.TRANSLATION_X, translate, mThumbImage)
                .setDuration(DURATION_FADE_OUT);

        mDecorAnimation = new AnimatorSet();
        mDecorAnimation.playTogether(fadeOut, slideOut);
        mDecorAnimation.start();
    }

    /**
     * Builds one set in which every view gets an ObjectAnimator to the same target value, all
     * started together; the first animator made (for the last view) anchors the builder and the
     * rest join it through with().
     */
    private static Animator groupAnimatorOfFloat(Property<View, Float> property,
            float value, View... views) {
        final AnimatorSet set = new AnimatorSet();
        AnimatorSet.Builder builder = null;
        for (int i = views.length - 1; i >= 0; i--) {
            final ObjectAnimator anim = ObjectAnimator.ofFloat(views[i], property, value);
            if (builder == null) {
                builder = set.play(anim);
            } else {
                builder.with(anim);
            }
        }
        return set;
    }

    void setScrollbarPosition(int position) {
        // The default position is resolved from the application's layout direction: RTL puts the
        // thumb on the left, anything else on the right.
        if (position == View.SCROLLBAR_POSITION_DEFAULT) {
            final Configuration config = mListView.getContext().getApplicationContext()
                    .getResources().getConfiguration();
            final boolean isLayoutRtl =
                    config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            position = isLayoutRtl ? View.SCROLLBAR_POSITION_LEFT : View.SCROLLBAR_POSITION_RIGHT;
        }
        // Any position other than left counts as right-side layout, and relayout happens only when
        // the resolved side changes.
        if (mScrollbarPosition != position) {
            mScrollbarPosition = position;
            mLayoutFromRight = position != View.SCROLLBAR_POSITION_LEFT;

            updateLayout();
        }
    }

    void updateLayout() {
        if (mUpdatingLayout) {
            return;
        }
        mUpdatingLayout = true;

        // The container rect must be current before measuring, since measureViewToSide reads it.
        updateContainerRect();

        // Top-level rect represents the thumb view.
        final Rect topBounds = mTempBounds;

        measureThumb(topBounds);
        applyLayout(mThumbImage, topBounds);
        mUpdatingLayout = false;
    }

    /**
     * Margins, in pixels, around elements of the scroll bar. These values are
     * computed in {@link #measureThumb} and used in {@link
     * #measureViewToSide}.
     */
    private void measureThumb(Rect out) {
        // The margin applies only on the edge the thumb is attached to; top and bottom are 0
        // because vertical placement comes from translationY.
        final Rect margin = mTempMargins;
        margin.top = 0;
        margin.bottom = 0;
        margin.left = mLayoutFromRight ? 0 : mThumbMarginEnd;
        margin.right = mLayoutFromRight ? mThumbMarginEnd : 0;

        measureViewToSide(mThumbImage, null, margin, out);
    }

    /**
     * The container rect represents the available view bounds + padding -
     * margin. It does not include any decor views, such as the preview or
     * scrollbar.
     */
    private void updateContainerRect() {
        // Starts from the full list size; padding is taken in only for the inside scrollbar
        // styles.
        final Rect containerRect = mContainerRect;
        containerRect.left = 0;
        containerRect.top = 0;
        containerRect.right = mListView.getWidth();
        containerRect.bottom = mListView.getHeight();

        final int scrollBarStyle = mListView.getScrollBarStyle();
        if (scrollBarStyle == View.SCROLLBARS_INSIDE_INSET
                || scrollBarStyle == View.SCROLLBARS_INSIDE_OVERLAY) {
            containerRect.left += mListView.getPaddingLeft();
            containerRect.top += mListView.getPaddingTop();
            containerRect.bottom -= mListView.getPaddingBottom();

            if (scrollBarStyle == View.SCROLLBARS_INSIDE_INSET) {
                // Move the rect out to encompass the scrollbar's width.
                final int width = mWidth;
                // Only an explicit right position widens the right edge; any other value widens
                // the left edge.
                if (mScrollbarPosition == View.SCROLLBAR_POSITION_RIGHT) {
                    containerRect.right += width;
                } else {
                    containerRect.left -= width;
                }
            }
        }
    }

    private void applyLayout(View view, Rect bounds) {
        view.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
        // The pivot X sits on the attached edge (the thumb's width when from the right, 0
        // otherwise), so any scaling grows away from the list edge.
        view.setPivotX(mLayoutFromRight ? bounds.right - bounds.left : 0);
    }

    /**
     * Measures a view and sets its bounds using the specified container rect
     * and margins.
     * <p>
     * This method will modify {@code out}.
     *
     * @param view the view to measure
     * @param previousView the previous view within the same layout direction,
     *            or {@code null} if no neighbor
     * @param margins space between the specified view and its container
     *            elements, may be {@code null} if margins are not needed
     * @param out the output rectangle in which to store computed bounds
     */
    private void measureViewToSide(
            View view, View previousView, Rect margins, Rect out) {
        final int marginLeft;
        final int marginTop;
        final int marginRight;
        if (margins == null) {
            marginLeft = 0;
            marginTop = 0;
            marginRight = 0;
        } else {
            marginLeft = margins.left;
            marginTop = margins.top;
            marginRight = margins.right;
        }

        final Rect container = mContainerRect;
        final int containerWidth = container.width();
        final int maxAvailable;
        // With no neighbor the whole container width is available; otherwise only the space
        // between the container edge and the neighbor is.
        if (previousView == null) {
            maxAvailable = containerWidth;
        } else if (mLayoutFromRight) {
            maxAvailable = previousView.getLeft();
        } else {
            maxAvailable = containerWidth - previousView.getRight();
        }

        // Clamped at 0 so large margins never give a negative measure spec.
        final int adjustedWidth = Math.max(0, maxAvailable - marginLeft - marginRight);
        final int adjustedHeight = 0;

        // Width is capped AT_MOST the available space, and height is UNSPECIFIED so the thumb
        // takes its natural height.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(adjustedWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(adjustedHeight, View.MeasureSpec.UNSPECIFIED));

        final int width = Math.min(adjustedWidth, view.getMeasuredWidth());
        final int height = view.getMeasuredHeight();
        final int right;
        final int left;
        // For example, from the right with container.right 1080, margin 16 and a 40 px thumb,
        // right is 1064 and left is 1024.
        if (mLayoutFromRight) {
            final int previousLeft = previousView == null ? container.right : previousView.getLeft();
            right = previousLeft - marginRight;
            left = right - width;
        } else {
            final int previousRight = previousView == null ? container.left : previousView.getRight();
            left = previousRight + marginLeft;
            right = left + width;
        }
        // Top is just the top margin; the thumb's place along the track is applied later through
        // translationY.
        final int top = marginTop;
        final int bottom = top + height;

        out.set(left, top, right, bottom);
    }

    /**
     * Returns the thumb drawable's intrinsic width, not the laid-out width.
     */
    int getWidth() {
        return mWidth;
    }

    private void setThumbPosition(float position) {
        // The position in [0,1] maps onto the track left after the thumb's height: a 1000 px list,
        // a 100 px thumb and position 0.25 put the thumb at 225 px. A thumb taller than the list
        // is pinned at 0.
        float availableHeight = mListView.getHeight() - mThumbImage.getHeight();
        if (availableHeight <= 0) {
            availableHeight = 0;
        }

        mThumbImage.setTranslationY(position * availableHeight);
    }

    private float getPositionFromMotionEvent(float y) {
        final int listViewHeight = mListView.getHeight();
        final int thumbHeight = mThumbImage.getHeight();
        final float availableHeight = listViewHeight - thumbHeight;

        // Prevent division by zero
        if (availableHeight <= 0) {
            return 0f;
        }

        // The inverse of setThumbPosition for a touch Y: with a 1000 px list and a 100 px thumb, y
        // 450 gives 0.5; values beyond the track clamp to 0 or 1.
        final float grabPosition = y / availableHeight;

        return MathUtils.constrain(grabPosition, 0f, 1f);
    }

    /**
     * Returns true only when it consumes a drag move or the end of a drag.
     */
    boolean onTouchEvent(MotionEvent me) {
        if (!mEnabled) {
            return false;
        }

        final int action = me.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                Log.d(TAG, "onTouchEvent() ACTION_MOVE.. mState= " + mState
                        + ", mInitialTouchY=" + mInitialTouchY);

                // A pending press becomes a drag once the finger moves past the touch slop, even
                // before the tap timeout runs out.
                if (mPendingDrag >= 0 && Math.abs(me.getY() - mInitialTouchY) > mScaledTouchSlop) {
                    beginDrag();
                }

                if (mState == STATE_DRAGGING) {

                    final float y = me.getY();
                    final float position = getPositionFromMotionEvent(y);
                    setThumbPosition(position);
                    scrollTo(position);
                    // Records an analytics event for every drag move.
                    SAMTransferLogUtil.insertSALog("404", "4030");
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                Log.d(TAG, "onTouchEvent() ACTION_UP.. mState= " + mState);

                // A pending press released without becoming a drag counts as a tap, and the list
                // jumps to the tapped point.
                if (mPendingDrag >= 0) {
                    // Allow a tap to scroll.
                    beginDrag();

                    final float y = me.getY();
                    final float position = getPositionFromMotionEvent(y);
                    setThumbPosition(position);
                    scrollTo(position);
                    Log.d(TAG, "onTouchEvent() ACTION_UP.. open() called with posY " + me.getY());
                }

                if (mState == STATE_DRAGGING) {
                    // Gives touch interception back to the parents, then starts the fade-out
                    // timer.
                    mListView.requestDisallowInterceptTouchEvent(false);
                    setState(STATE_VISIBLE);
                    postAutoHide();
                    return true;
                }

                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // On cancel there is no tap jump; a drag in progress ends as it would on release.
                cancelPendingDrag();
                if (mState == STATE_DRAGGING) {
                    mListView.requestDisallowInterceptTouchEvent(false);
                    setState(STATE_VISIBLE);
                    postAutoHide();
                }
                break;
            }
            default :
                Log.d(TAG, "onTouchEvent() INVALID ACTION.. actionMasked" + action);
                break;
        }

        return false;
    }

    /**
     * The first stage of each gesture decides, before the list handles it, whether the gesture
     * started on the thumb.
     */
    boolean onInterceptTouchEvent(MotionEvent me) {
        if (!mEnabled) {
            return false;
        }

        final int action = me.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only a down on the visible thumb, including the extra touch area, arms a pending
                // drag due at now plus the tap timeout.
                if (isPointInside(me.getX(), me.getY())) {
                    mInitialTouchY = me.getY();
                    startPendingDrag();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the thumb region cancels the pending press and lets the list scroll as
                // usual.
                if (!isPointInside(me.getX(), me.getY())) {
                    cancelPendingDrag();
                    return false;
                }

                // A press held inside the thumb past the tap timeout starts a drag without
                // movement: the list first jumps to where the finger went down, then the same
                // event goes to onTouchEvent, which now sees STATE_DRAGGING.
                if (mPendingDrag >= 0 && mPendingDrag <= SystemClock.uptimeMillis()) {
                    beginDrag();

                    final float y = mInitialTouchY;

                    final float pos = getPositionFromMotionEvent(y);
                    scrollTo(pos);
                    return onTouchEvent(me);
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelPendingDrag();
                break;
        }

        return false;
    }

    void onItemCountChanged() {
        final int childCount = mListView.getChildCount();
        final int itemCount = mListView.getCount();
        // Recomputes only when the item or child count differs from the last call, with the child
        // count used as the visible count; during a drag the finger keeps control.
        if (mOldItemCount != itemCount
                || mOldChildCount != childCount) {
            mOldItemCount = itemCount;
            mOldChildCount = childCount;

            final boolean canScroll = (itemCount - childCount) > 0;
            if (canScroll && mState != STATE_DRAGGING) {
                final int firstVisiblePosition = mListView.getFirstVisiblePosition();
                final float position =
                        getPositionFromItemCount(firstVisiblePosition, childCount, itemCount);
                setThumbPosition(position);
            }
        }
    }

    private void cancelPendingDrag() {
        mPendingDrag = -1;
    }

    private void startPendingDrag() {
        mPendingDrag = SystemClock.uptimeMillis() + TAP_TIMEOUT;
    }

    private boolean isPointInside(float x, float y) {
        // A hidden thumb (STATE_NONE) never takes touches, though its view still holds its bounds.
        return isPointInsideX(x) && isPointInsideY(y) && mState != STATE_NONE;
    }

    private boolean isPointInsideX(float x) {
        // Only the inner edge is tested: from the right, any x from the thumb's left minus the
        // extra area outward matches, and the left side is the mirror image.
        if (mLayoutFromRight) {
            return x >= (mThumbImage.getLeft() - mAdditionalTouchArea);
        } else {
            return x <= (mThumbImage.getRight() + mAdditionalTouchArea);
        }
    }

    private boolean isPointInsideY(float y) {
        // Uses the translated bounds, since the thumb's layout top stays fixed and only
        // translationY moves it.
        final float offset = mThumbImage.getTranslationY();
        final float top = mThumbImage.getTop() + offset;
        final float bottom = mThumbImage.getBottom() + offset;
        return y >= top && y <= bottom;
    }

    /**
     * Clears the pending press, stops parents from intercepting the gesture and switches to
     * dragging, which fades the thumb in and marks it pressed.
     */
    private void beginDrag() {
        Log.d(TAG, "beginDrag() !!!");
        mPendingDrag = -1;

        mListView.requestDisallowInterceptTouchEvent(true);

        setState(STATE_DRAGGING);
    }

    private void scrollTo(float position) {
        int count = mListView.getCount();
        // Turns a fraction into an adapter index: 0.5 of 45 items truncates 22.5 to 22, and
        // clamping to the last index puts position 1 on the final item.
        final int index = MathUtils.constrain((int) (position * count), 0, count - 1);
        mListView.setSelection(index);
    }

    /**
     * Return the scroll position in range [0..1] from the first visible item,
     * the visible item count and the total item count.
     */
    private float getPositionFromItemCount(int firstVisibleItem,
            int visibleItemCount, int itemCount) {
        // These inputs would give no meaningful fraction or would divide by zero, so the thumb
        // stays at the top.
        if (firstVisibleItem < 0 || visibleItemCount == 0 || itemCount == 0 || visibleItemCount == itemCount) {
            // No scrollbar
            return 0;
        }

         // Divides by the number of first-item positions past 0: first 30, with 10 of 50 visible,
         // gives 30 / 40 = 0.75.
         return (float) firstVisibleItem / (itemCount - visibleItemCount);
    }

    /**
     * Clamping helpers: they return low when the amount is below it, high when it is above, and
     * the amount otherwise.
     */
    private static final class MathUtils {
        public static float constrain(float amount, float low, float high) {
            return amount < low ? low : (amount > high ? high : amount);
        }

        public static int constrain(int amount, int low, int high) {
            return amount < low ? low : (amount > high ? high : amount);
        }
    }
}
