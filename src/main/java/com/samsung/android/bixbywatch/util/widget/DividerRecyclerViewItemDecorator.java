/*
 * Item decoration that fills a rectangle in the divider colour just under each attached child
 * except the last. The rectangle spans the list width minus padding and the configured start and
 * end margins.
 */
package com.samsung.android.bixbywatch.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;

/**
 * Draws a thin divider under every row but the last, inset by the given start and end margins.
 */
public class DividerRecyclerViewItemDecorator extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    /**
     * Taken from a dimension resource and kept at least 1 px, so a zero dimension still draws a
     * line.
     */
    private final int height;
    private int marginStart = 0;
    private int marginEnd = 0;

    public DividerRecyclerViewItemDecorator(Context context) {
        paint.setColor(context.getResources().getColor(R.color.bixby_list_divider_color));
        paint.setStyle(Paint.Style.FILL);
        height = Math.max(1, context.getResources().getDimensionPixelSize(R.dimen.bixby_list_divider_height));
    }

    /**
     * Values are in pixels. The call does not trigger a redraw, so new margins show on the next
     * draw pass.
     */
    public void setLayoutMargin(int start, int end) {
        marginStart = start;
        marginEnd = end;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // In right-to-left layouts the start margin moves to the right edge. With width 400, no
        // padding, start 16 and end 8: left-to-right gives left 16 and right 392, right-to-left
        // gives left 8 and right 384.
        boolean rtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int left = parent.getPaddingLeft() + (rtl ? marginEnd : marginStart);
        int right = parent.getWidth() - parent.getPaddingRight() - (rtl ? marginStart : marginEnd);
        int childCount = parent.getChildCount();
        // Stops before the last attached child, which is the last row on screen and not always the
        // adapter's last item. With zero or one child nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            // Starts at the child's bottom edge. onDraw runs before the rows are drawn and no item
            // offsets are set, so a following row can cover the divider.
            int top = child.getBottom();
            canvas.drawRect(left, top, right, top + height, paint);
        }
    }
}
