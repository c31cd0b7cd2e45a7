/*
 * Draws page-indicator dots on an arc around the top of the view, one per page, with the current
 * page drawn larger in the highlight color. setPageCount and updateView store state and
 * invalidate. onDraw recomputes every dot position from the current width and height each time.
 */
package com.samsung.android.gearoplugin.activity.reorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class DotView extends View {
    private static final String TAG = "Reorder:DotView";
    private boolean editMode = false;
    private int pageCount = 0;
    private int pageNumber = 0;
    int strokeColor;
    int fillColor;
    int strokeWidth;


    public DotView(Context context) {
        super(context);
        init();
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DotView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Redraws with the new number of dots; a count of zero draws nothing.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        invalidate();
    }

    private void init() {
        strokeColor = ContextCompat.getColor(getContext(), R.color.reorder_circle_border);
        fillColor = ContextCompat.getColor(getContext(), R.color.reorder_drag_highlight);
        strokeWidth = SharedCommonUtils.convertDpToPixel(2f, getContext());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Sets which dot is highlighted; editMode is stored along with it.
     */
    public void updateView(int pageNumber, boolean editMode) {
        this.editMode = editMode;
        this.pageNumber = pageNumber;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicatorDots(canvas);
    }

    public void drawIndicatorDots(Canvas canvas) {
        Log.i(TAG, "start drawIndicatorDots");
        if (pageCount == 0) {
            return;
        }
        Log.i(TAG, "start drawIndicatorDots page count = " + pageCount);
        // angle between neighbouring dots (6 degrees)
        double alpha = (pageCount - 1) * 0.10471975511965977 / 2 + Math.PI / 2;
        // The arc radius scales with the width at 130/312 of it; a 624-pixel-wide view puts the
        // dots 260 pixels from the centre.
        double dimen = ((float) getWidth() / 312f) * 130f;

        // The dot radii are fixed dimensions and do not scale with the width.
        int dotRadius = getResources().getDimensionPixelSize(R.dimen.reorder_dot_size_edit_mode);
        int dotSelectRadius = getResources().getDimensionPixelSize(R.dimen.reorder_dot_selected_size_edit_mode);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        int alpha_diable = ContextCompat.getColor(getContext(), R.color.reorder_dot_dim);
        int alpha_enable = ContextCompat.getColor(getContext(), R.color.reorder_dot_highlight);

        // Angles grow clockwise with the page index, so page 0 is the leftmost dot.
        for (int i = 0; i < pageCount; i++) {
            double alpha_i = (i * 0.10471975511965977) - alpha;
            float x = (float) (dimen * Math.cos(alpha_i) + getWidth() / 2);
            float y = (float) (dimen * Math.sin(alpha_i) + getHeight() / 2);
            // The current page uses the larger selected radius and the highlight color; all other
            // pages use the dim color.
            if (pageNumber == i) {
                paint.setColor(alpha_enable);
                canvas.drawCircle(x, y, dotSelectRadius, paint);
            } else {
                paint.setColor(alpha_diable);
                canvas.drawCircle(x, y, dotRadius, paint);
            }
        }
    }

}
