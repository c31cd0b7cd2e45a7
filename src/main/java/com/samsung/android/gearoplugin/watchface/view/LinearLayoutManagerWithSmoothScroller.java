/*
 * A vertical-by-default LinearLayoutManager whose smooth scrolls bring the target item to the top
 * of the list. Each call to smoothScrollToPosition builds a new inner scroller. That scroller asks
 * the outer manager for the scroll direction and uses a fixed time per inch of distance.
 */
package com.samsung.android.gearoplugin.watchface.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {
    private static final float MILLISECONDS_PER_INCH = 50.0f;

    public LinearLayoutManagerWithSmoothScroller(Context context) {
        // 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
        super(context, 1, false);
    }

    public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public LinearLayoutManagerWithSmoothScroller(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        TopSnappedSmoothScroller topSnappedSmoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
        topSnappedSmoothScroller.setTargetPosition(position);
        startSmoothScroll(topSnappedSmoothScroller);
    }

    // Scrolls so that the target item snaps to the top of the list
    private class TopSnappedSmoothScroller extends LinearSmoothScroller {
        public TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        public PointF computeScrollVectorForPosition(int targetPosition) {
            // The direction comes from the outer manager, so it follows that manager's orientation
            // and reverse setting.
            return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
        }

        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // 50 ms per inch divided by the dpi gives ms per pixel. At 420 dpi that is about 0.119
            // ms per pixel, so scrolling 1000 px takes about 119 ms.
            return 50.0f / ((float) displayMetrics.densityDpi);
        }

        protected int getVerticalSnapPreference() {
            // -1 is SNAP_TO_START, which lines the target item's top up with the top of the list.
            return -1;
        }
    }
}
