/*
 * Keeps the coordinates of the most recent drag event seen by this scroll view, so that drag
 * handling elsewhere can read where the drag is through getTouchPoint.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.widget.ScrollView;

public class ClockScrollView extends ScrollView {

    /**
     * Public and rewritten on every dispatched drag event, in this view's local coordinates; both
     * start at 0.
     */
    public float x = 0.0F;
    public float y = 0.0F;
    public static final String TAG = "ClockScrollView";

    public ClockScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ClockScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClockScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClockScrollView(Context context) {
        this(context, null);
    }

    public Point getTouchPoint() {
        // Rounds to the nearest pixel, e.g. (10.5, 3.4) becomes (11, 3).
        return new Point(Math.round(x), Math.round(y));
    }
	/*
	 * Update X and Y locations on Drag Event.
	 */
	@Override
    public boolean dispatchDragEvent(DragEvent event) {
        x = event.getX();
        y = event.getY();
        // Delegating keeps normal drag dispatch to child views.
        return super.dispatchDragEvent(event);
    }
}
