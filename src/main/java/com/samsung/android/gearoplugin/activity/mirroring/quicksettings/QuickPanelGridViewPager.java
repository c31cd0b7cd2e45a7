/*
 * A ViewGroup that lays out every adapter view at once, page after page across its width, and
 * scrolls itself to show one page. populate rebuilds the children whenever the adapter or its data
 * changes. onLayout places each child in the slot given by getSlotOfChild, which shifts items
 * around the placeholder gap and around the item being dragged. onTouchEvent tells apart a tap
 * (item click), a horizontal swipe (snapped to a page on release) and a long press that starts a
 * rearrange; mDraggedPosition and mDragTarget hold the drag until release, when finishRearrange
 * reports the move.
 */
package com.samsung.android.gearoplugin.activity.mirroring.quicksettings;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.samsung.android.gearoplugin.util.Log;

/**
 * The quick panel editor's grid: the adapter's items laid out in pages of 2 rows by colCount
 * columns, side by side, one page on screen. It swipes between pages, reports clicks, long
 * clicks and page changes, lets an item be dragged to a new place after a long press
 * (OnRearrangeListener), and can leave a gap (placeholder) where an item dragged in from the
 * available list would land.
 */
public class QuickPanelGridViewPager extends ViewGroup {
    private static final String TAG = "QuickPanelGridViewPager";
    /**
     * A page is ROW_COUNT rows of mColCount cells, so with 3 columns it holds 6 items.
     */
    private static final int ROW_COUNT = 2;
    private static final int EDGE_NONE = 0;
    private static final int EDGE_LEFT = -1;
    private static final int EDGE_RIGHT = 1;
    /**
     * Strip width at each side, in dp, that turns the page while an item is dragged; getEdgeByXY
     * converts it with the display density.
     */
    private static final int EDGE_WIDTH_DP = 30;
    private static final int SCROLL_DURATION = 300;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface OnRearrangeListener {
        void onRearrange(int oldPosition, int newPosition);
    }

    private ListAdapter mAdapter;
    /**
     * Any data change rebuilds every child from the adapter, passing no view to reuse.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };
    private OnPageChangeListener mOnPageChangeListener;
    private OnRearrangeListener mOnRearrangeListener;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener;
    private QuickPanelFragment mQuickPanelFragment;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private int mColCount = 3;
    private int mCurrentPage = 0;
    /**
     * When greater than 0 it replaces getRealPageCount in getPageCount; -1 means not set.
     */
    private int mFakePageCount = -1;
    /**
     * Item position where a gap is left for an incoming item, or -1 for none.
     */
    private int mPlaceHolderPosition = -1;
    /**
     * Set to true by finishRearrange when a move is reported; only setChanged sets it back.
     */
    private boolean mChanged = false;

    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mIsBeingDragged = false;
    /**
     * Index of the child picked up by a long press, or -1 when no item is being dragged;
     * mDragTarget is the slot it would drop into.
     */
    private int mDraggedPosition = -1;
    private int mDragTarget = -1;
    /**
     * Posted on ACTION_DOWN and removed once the finger passes the touch slop, lifts or is
     * cancelled, so it runs only for a press held for the long-press timeout. It starts an item
     * drag when the long-click listener consumes the press or a rearrange listener is set, and
     * dims the picked item to half alpha.
     */
    private final Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            int position = getPositionByXY((int) mDownX, (int) mDownY);
            if (position < 0) {
                return;
            }
            boolean consumed = mOnItemLongClickListener != null
                    && mOnItemLongClickListener.onItemLongClick(null, getChildAt(position), position, position);
            if (consumed || mOnRearrangeListener != null) {
                mDraggedPosition = position;
                mDragTarget = position;
                getChildAt(position).setAlpha(0.5f);
            }
        }
    };

    public QuickPanelGridViewPager(Context context) {
        this(context, null);
    }

    public QuickPanelGridViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickPanelGridViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Needed so that getChildDrawingOrder is used and the dragged item can be drawn on top.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setQuickPanelFragment(QuickPanelFragment fragment) {
        mQuickPanelFragment = fragment;
    }

    public void setColCount(int colCount) {
        // At least one column, so the divisions by mColCount in measuring, layout and hit testing
        // never divide by zero.
        mColCount = Math.max(1, colCount);
        requestLayout();
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // The old adapter's observer is removed so its changes stop rebuilding this view.
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        populate();
    }

    private void populate() {
        removeAllViews();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                addView(mAdapter.getView(i, null, this));
            }
        }
        // Clamps the current page when the new data needs fewer pages: page 2 with only 7 items at
        // 6 per page moves to page 1.
        if (mCurrentPage >= getPageCount()) {
            mCurrentPage = Math.max(0, getPageCount() - 1);
        }
        requestLayout();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setOnRearrangeListener(OnRearrangeListener listener) {
        mOnRearrangeListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public int getPageSize() {
        return mColCount * ROW_COUNT;
    }

    /** Pages the items need, at least one. */
    public int getRealPageCount() {
        int count = getChildCount() + (mPlaceHolderPosition >= 0 ? 1 : 0);
        // Rounds up and counts the placeholder as an item, so 6 items plus a gap on 6-item pages
        // need 2 pages.
        return Math.max(1, (count + getPageSize() - 1) / getPageSize());
    }

    /** Pages shown while an extra page is held open (-1 when none is). */
    public int getFakePageCount() {
        return mFakePageCount;
    }

    public void setFakePageCount(int count) {
        mFakePageCount = count;
        requestLayout();
    }

    public int getPageCount() {
        return mFakePageCount > 0 ? mFakePageCount : getRealPageCount();
    }

    public int getCurrentItem() {
        return mCurrentPage;
    }

    public void setCurrentItem(int page, boolean smoothScroll) {
        // The page is clamped to 0 .. getPageCount() - 1, and onPageSelected fires only when that
        // changes the page.
        int target = Math.max(0, Math.min(page, getPageCount() - 1));
        boolean changed = target != mCurrentPage;
        mCurrentPage = target;
        // Pages sit one view width apart, so page n starts at x = n * getWidth().
        int destX = target * getWidth();
        if (smoothScroll) {
            mScroller.startScroll(getScrollX(), 0, destX - getScrollX(), 0, SCROLL_DURATION);
            invalidate();
        } else {
            mScroller.abortAnimation();
            scrollTo(destX, 0);
        }
        if (changed && mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(target);
        }
    }

    public void setChanged(boolean changed) {
        mChanged = changed;
    }

    public boolean isChanged() {
        return mChanged;
    }

    /** Tells accessibility where the added item went. */
    public void setMoveDescription(int position) {
        if (position >= 0) {
            // Announces the 1-based place, so position 0 is read out as 1.
            announceForAccessibility(String.valueOf(position + 1));
        }
    }

    /** Leaves a gap at the given item position; later items move one place on. */
    public void animateGapForAdd(int position) {
        movePlaceHolder(position, true);
    }

    public void movePlaceHolder(int position, boolean animate) {
        // Only a different position triggers a new layout.
        if (mPlaceHolderPosition != position) {
            mPlaceHolderPosition = position;
            requestLayout();
        }
    }

    public void removePlaceHolder() {
        if (mPlaceHolderPosition != -1) {
            mPlaceHolderPosition = -1;
            requestLayout();
        }
    }

    /** Lays the items out again at their places. */
    public void refreshAnimation() {
        requestLayout();
        invalidate();
    }

    /** The item position under (x, y) of the current page, or -1 past the last item. */
    public int getActualTargetByXY(int x, int y) {
        int slot = getSlotByXY(x, y);
        // A slot on the current page past the last child gives -1.
        if (slot < 0 || slot >= getChildCount()) {
            return -1;
        }
        return slot;
    }

    /** -1 when (x, y) is at the left edge, 1 at the right edge, 0 elsewhere. */
    public int getEdgeByXY(int x, int y) {
        int edgeWidth = (int) (EDGE_WIDTH_DP * getResources().getDisplayMetrics().density);
        if (x < edgeWidth) {
            return EDGE_LEFT;
        }
        if (x > getWidth() - edgeWidth) {
            return EDGE_RIGHT;
        }
        return EDGE_NONE;
    }

    /** Turns one page toward the given edge. */
    public void triggerSwipe(int edge) {
        if (edge == EDGE_LEFT && mCurrentPage > 0) {
            setCurrentItem(mCurrentPage - 1, true);
        } else if (edge == EDGE_RIGHT && mCurrentPage < getPageCount() - 1) {
            setCurrentItem(mCurrentPage + 1, true);
        }
    }

    private int getSlotByXY(int x, int y) {
        int width = getWidth();
        int height = getHeight();
        // Points outside the view, and any point before the first layout (zero size), give -1.
        if (width <= 0 || height <= 0 || x < 0 || y < 0 || x >= width || y >= height) {
            return -1;
        }
        // Integer division maps x and y to a cell. In a 300x200 view with 3 columns, (250, 150) is
        // column 2, row 1: slot 5 on page 0, or 11 on page 1.
        int col = x * mColCount / width;
        int row = y * ROW_COUNT / height;
        return mCurrentPage * getPageSize() + row * mColCount + col;
    }

    private int getPositionByXY(int x, int y) {
        int slot = getSlotByXY(x, y);
        return slot >= 0 && slot < getChildCount() ? slot : -1;
    }

    /** The slot an item is shown in, counting the gap of the placeholder or of a dragged item. */
    private int getSlotOfChild(int index) {
        int slot = index;
        if (mDraggedPosition >= 0 && mDragTarget >= 0 && index != mDraggedPosition) {
            // Dragging forward closes the gap the item left: items between the old and target
            // places move back one, so dragging item 1 to slot 3 shows items 2 and 3 in slots 1
            // and 2.
            if (mDraggedPosition < mDragTarget && index > mDraggedPosition && index <= mDragTarget) {
                slot--;
            } else if (mDraggedPosition > mDragTarget && index >= mDragTarget && index < mDraggedPosition) {
                // Dragging backward makes room: items from the target up to the old place move on
                // by one.
                slot++;
            }
        } else if (index == mDraggedPosition && mDragTarget >= 0) {
            // The dragged item itself is shown in its target slot.
            slot = mDragTarget;
        }
        // The placeholder gap is applied after the drag shift, so every slot at or past it moves
        // on by one.
        if (mPlaceHolderPosition >= 0 && slot >= mPlaceHolderPosition) {
            slot++;
        }
        return slot;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Each child is measured one cell wide with free height; the tallest child sets the row
        // height unless the parent gives an exact height.
        int cellWidth = width / mColCount;
        int cellHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            cellHeight = Math.max(cellHeight, child.getMeasuredHeight());
        }
        int height = cellHeight * ROW_COUNT;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int cellWidth = width / mColCount;
        // Layout uses the height actually given, split into ROW_COUNT rows, rather than the
        // measured cell height.
        int cellHeight = (b - t) / ROW_COUNT;
        for (int i = 0; i < getChildCount(); i++) {
            int slot = getSlotOfChild(i);
            int page = slot / getPageSize();
            int inPage = slot % getPageSize();
            // Each later page is placed one full width further right, so scrolling by the width
            // shows the next page.
            int left = page * width + (inPage % mColCount) * cellWidth;
            int top = (inPage / mColCount) * cellHeight;
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
        // While a smooth scroll runs it keeps control of the position; otherwise the view snaps to
        // the current page, which also keeps the page in place after a resize.
        if (!mScroller.isFinished()) {
            return;
        }
        scrollTo(mCurrentPage * width, 0);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            if (mOnPageChangeListener != null && getWidth() > 0) {
                int x = mScroller.getCurrX();
                // Reports the page left of the scroll position, the fraction of the width past it
                // and the pixel remainder: x = 450 in a 300-wide view gives page 1, 0.5 and 150.
                mOnPageChangeListener.onPageScrolled(x / getWidth(), (x % getWidth()) / (float) getWidth(), x % getWidth());
            }
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is recorded but passed on to the children; the later move is measured from it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mLastX = mDownX;
            mIsBeingDragged = false;
            return false;
        }
        // A horizontal move beyond the touch slop takes the gesture over as a page swipe.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mIsBeingDragged = true;
            return true;
        }
        // While an item is dragged, every further event is taken here.
        return mDraggedPosition >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mLastX = x;
                mIsBeingDragged = false;
                // Starts the long-press timer; it is removed on a move past the slop, on up and on
                // cancel, so a swipe or tap never also starts a drag.
                postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDraggedPosition >= 0) {
                    int target = getSlotByXY((int) x, (int) y);
                    // Slots past the last item snap to it, so dropping in empty space moves the
                    // item to the end.
                    if (target >= getChildCount()) {
                        target = getChildCount() - 1;
                    }
                    if (target >= 0 && target != mDragTarget) {
                        mDragTarget = target;
                        requestLayout();
                    }
                    // Each move inside an edge strip asks for one more page toward that edge.
                    triggerSwipe(getEdgeByXY((int) x, (int) y));
                    return true;
                }
                if (!mIsBeingDragged && Math.abs(x - mDownX) > mTouchSlop) {
                    mIsBeingDragged = true;
                    removeCallbacks(mLongPressRunnable);
                    if (mOnPageChangeListener != null) {
                        mOnPageChangeListener.onPageScrollStateChanged(1);
                    }
                }
                if (mIsBeingDragged) {
                    int maxX = (getPageCount() - 1) * getWidth();
                    // The finger's movement scrolls the content the opposite way, clamped between
                    // the first and the last page.
                    int newX = (int) Math.max(0, Math.min(maxX, getScrollX() + (mLastX - x)));
                    scrollTo(newX, 0);
                }
                mLastX = x;
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(mLongPressRunnable);
                if (mDraggedPosition >= 0) {
                    finishRearrange();
                } else if (mIsBeingDragged) {
                    int page = mCurrentPage;
                    float moved = mDownX - x;
                    // A swipe longer than a quarter of the width turns one page: in a 400-wide
                    // view, a move left of more than 100 pixels goes to the next page, and a
                    // shorter one snaps back.
                    if (moved > getWidth() / 4f) {
                        page++;
                    } else if (moved < -getWidth() / 4f) {
                        page--;
                    }
                    setCurrentItem(page, true);
                    if (mOnPageChangeListener != null) {
                        mOnPageChangeListener.onPageScrollStateChanged(0);
                    }
                } else {
                    // With no long press and no swipe, the up is a tap on the item under the
                    // finger; a tap on an empty slot is ignored.
                    int position = getPositionByXY((int) x, (int) y);
                    if (position >= 0 && mOnItemClickListener != null) {
                        playSoundEffect(android.view.SoundEffectConstants.CLICK);
                        mOnItemClickListener.onItemClick(null, getChildAt(position), position, position);
                    }
                }
                mIsBeingDragged = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPressRunnable);
                if (mDraggedPosition >= 0) {
                    getChildAt(mDraggedPosition).setAlpha(1f);
                    mDraggedPosition = -1;
                    mDragTarget = -1;
                    requestLayout();
                }
                // A cancel snaps back to the current page.
                setCurrentItem(mCurrentPage, true);
                mIsBeingDragged = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void finishRearrange() {
        int from = mDraggedPosition;
        int to = mDragTarget;
        // Alpha and drag state are reset before the listener runs, so a listener that changes the
        // adapter and rebuilds the views finds no drag in progress.
        getChildAt(from).setAlpha(1f);
        mDraggedPosition = -1;
        mDragTarget = -1;
        Log.d(TAG, "finishRearrange() from " + from + " to " + to);
        // A drop on the original slot, or with no rearrange listener, only lays the items back in
        // their places; otherwise the listener gets (from, to) and mChanged is set.
        if (to >= 0 && to != from && mOnRearrangeListener != null) {
            mChanged = true;
            mOnRearrangeListener.onRearrange(from, to);
        } else {
            requestLayout();
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The dragged item is drawn last, above the others.
        if (mDraggedPosition < 0 || mDraggedPosition >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return mDraggedPosition;
        }
        // The other children keep their order with the dragged index skipped: with 4 children and
        // item 1 dragged, the order is 0, 2, 3, 1.
        return i >= mDraggedPosition ? i + 1 : i;
    }
}
