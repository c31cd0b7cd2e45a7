/*
 * Draws a thin divider under each attached row of a RecyclerView except the last one, in the app
 * list divider colour. The inset and the line height are converted from dp to pixels once in the
 * constructor, and onDraw only places rectangles with them.
 */
package com.samsung.android.gearoplugin.activity.notification.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;

/**
 * A thin line between the rows of an app list. The line starts after the app icon: at the given
 * inset in dp (72 dp when none is given) from the list's start.
 */
public class DividerAppListItemDecorator extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_INSET_DP = 72;
    private final Paint mPaint = new Paint();
    private final int mInset;
    private final int mHeight;

    public DividerAppListItemDecorator(Context context) {
        this(context, DEFAULT_INSET_DP);
    }

    public DividerAppListItemDecorator(Context context, int insetDp) {
        mPaint.setColor(ContextCompat.getColor(context, R.color.app_list_divider_color));
        mInset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, insetDp,
                context.getResources().getDisplayMetrics());
        // The line is half a dp but never less than one pixel. At density 1.0, 0.5 dp casts to 0
        // and Math.max raises it to 1; at density 3.0 it is 1.5, which casts to 1.
        mHeight = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // In right-to-left layouts the icon sits at the other end, so the inset moves from the
        // left edge to the right edge.
        boolean rtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int left = parent.getPaddingLeft() + (rtl ? 0 : mInset);
        int right = parent.getWidth() - parent.getPaddingRight() - (rtl ? mInset : 0);
        int childCount = parent.getChildCount();
        // The loop stops one short of the child count, so no line is drawn under the last attached
        // row. Only attached children are visited, so off-screen rows are never drawn.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            canvas.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
