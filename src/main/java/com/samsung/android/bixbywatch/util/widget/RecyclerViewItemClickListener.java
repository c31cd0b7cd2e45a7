/*
 * Touch listener that feeds touches over a row into a GestureDetector. When the detector reports a
 * single tap, onInterceptTouchEvent reports onItemClicked for the row under the finger and
 * consumes the event. A long press is reported from the detector's own callback instead. Both
 * paths turn the row view into its adapter position and drop rows that have none.
 */
package com.samsung.android.bixbywatch.util.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap or a long press on a row of a RecyclerView with the row's view and adapter position.
 */
public class RecyclerViewItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);

        void onItemLongClicked(View view, int position);
    }

    private final OnItemClickListener listener;
    /**
     * Built once in the constructor and fed only from onInterceptTouchEvent.
     */
    private final GestureDetector gestureDetector;

    public RecyclerViewItemClickListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes onTouchEvent return true for the finger-up of a tap; that
                // result is the signal onInterceptTouchEvent acts on.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Runs from the detector's own timer, not from the intercept path, so the row is
                // looked up again at the press position.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    // NO_POSITION comes back for a row whose item was removed or is waiting for
                    // layout, so such rows are ignored.
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemLongClicked(child, position);
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // The detector only sees touches that start over a row while a listener is set. Touches
        // over empty space never reach it, so no tap or long press can begin there.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            int position = view.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClicked(child, position);
                // Consuming the event makes RecyclerView send the rest of this gesture to
                // onTouchEvent, which ignores it.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
