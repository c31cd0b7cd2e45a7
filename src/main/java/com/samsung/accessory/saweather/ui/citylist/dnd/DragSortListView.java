/*
 * Lets the user reorder data rows by dragging a handle. onInterceptTouchEvent takes over a gesture
 * at ACTION_DOWN when startDragIfOnHandle finds the touch inside a visible handle; that method
 * records the start position in mDragFrom and dims the row. onTouchEvent then consumes every event
 * until UP or CANCEL, where finishDrag restores the row and, on UP only, reports the move.
 * mDragFrom is the only "drag in progress" flag, and finishDrag is the only place that clears it.
 */
package com.samsung.accessory.saweather.ui.citylist.dnd;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.samsung.accessory.saweather.R;

/**
 * A list whose rows can be moved by dragging their handle (the view with id drag_handle): a
 * drag starts when a touch goes down on a visible handle, the touched row is dimmed while it
 * moves, and on release the DropListener is told the row's old and new positions.
 */
public class DragSortListView extends ListView {

    /**
     * Both positions exclude header rows, so 0 is the first data row.
     */
    public interface DropListener {
        void drop(int from, int to);
    }

    private static final float DRAGGED_ALPHA = 0.5f;

    private DropListener mDropListener;
    /**
     * While this holds INVALID_POSITION, onTouchEvent leaves every event to normal list handling.
     */
    private int mDragFrom = INVALID_POSITION;
    private View mDraggedView;
    private final Rect mHandleRect = new Rect();

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    /**
     * Returning true at ACTION_DOWN sends the rest of the gesture to this list's onTouchEvent
     * instead of to the row's children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && startDragIfOnHandle(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        // MOVE events are consumed and ignored; only the finger's position at UP decides the
        // target.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                finishDrag(ev, true);
                break;
            case MotionEvent.ACTION_CANCEL:
                finishDrag(ev, false);
                break;
            default:
                break;
        }
        return true;
    }

    private boolean startDragIfOnHandle(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int position = pointToPosition(x, y);
        // Only rows in [header count, count - footer count) can be dragged, so header and footer
        // rows never start a drag.
        if (position == INVALID_POSITION || position < getHeaderViewsCount()
                || position >= getCount() - getFooterViewsCount()) {
            return false;
        }
        // Child indexes count from the first visible row: adapter position 7 with first visible 5
        // is child 2.
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null) {
            return false;
        }
        View handle = row.findViewById(R.id.drag_handle);
        if (handle == null || handle.getVisibility() != View.VISIBLE) {
            return false;
        }
        // getHitRect is in the parent's coordinates; offsetting it into the list's coordinates
        // makes it comparable with x and y.
        handle.getHitRect(mHandleRect);
        offsetDescendantRectToMyCoords((View) handle.getParent(), mHandleRect);
        if (!mHandleRect.contains(x, y)) {
            return false;
        }
        mDragFrom = position;
        mDraggedView = row;
        mDraggedView.setAlpha(DRAGGED_ALPHA);
        return true;
    }

    private void finishDrag(MotionEvent ev, boolean drop) {
        // The state is cleared before either early return, so a cancel or a missing listener still
        // ends the drag.
        int from = mDragFrom;
        mDragFrom = INVALID_POSITION;
        if (mDraggedView != null) {
            mDraggedView.setAlpha(1f);
            mDraggedView = null;
        }
        if (!drop || mDropListener == null) {
            return;
        }
        int to = pointToPosition((int) ev.getX(), (int) ev.getY());
        int first = getHeaderViewsCount();
        int last = getCount() - getFooterViewsCount() - 1;
        // A release outside every row counts as the first data row when above the list (negative
        // y), and otherwise as the last data row.
        if (to == INVALID_POSITION) {
            to = (ev.getY() < 0) ? first : last;
        }
        // The clamp keeps footer and header drops on data rows. With 2 headers, 5 items and 1
        // footer, first is 2 and last is 6; a drag from 3 to 5 calls drop(1, 3).
        to = Math.max(first, Math.min(last, to));
        if (to != from) {
            mDropListener.drop(from - first, to - first);
        }
    }
}
