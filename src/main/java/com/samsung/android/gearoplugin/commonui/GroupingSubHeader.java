/*
 * A view that draws a row of equal dots along its bottom edge, in the divider color, centered
 * between its left and right padding; it is kept out of accessibility because it is decorative.
 */
package com.samsung.android.gearoplugin.commonui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.android.gearoplugin.R;

public class GroupingSubHeader extends View {
    private Paint mPaint;
    private RectF mRectF;

    private int mPointSize;
    private int mPointSpacing;

    public GroupingSubHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The same dimension supplies both the left and the right padding, so the dots are
        // centered with symmetric insets.
        int padding = getResources().getDimensionPixelSize(R.dimen.grouping_sub_header_left_right_padding);
        setPadding(getResources().getDimensionPixelSize(R.dimen.grouping_sub_header_left_right_padding), 0, padding, 0);
        mPointSize = getResources().getDimensionPixelSize(R.dimen.grouping_sub_header_point_size);
        mPointSpacing = getResources().getDimensionPixelSize(R.dimen.grouping_sub_header_point_spacing);

        // prepare graphic objects
        mPaint = new Paint();
        mPaint.setAntiAlias(true); // use anti-aliasing
        mPaint.setDither(true); // use dithering
        mPaint.setColor(getContext().getResources().getColor(R.color.settings_divider_color));

        // A single dot-sized box at the origin; onDraw moves the canvas for each dot instead of
        // moving this box.
        Rect r = new Rect(0, 0, mPointSize, mPointSize);
        mRectF = new RectF(r);

        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = canvas.getWidth() - getPaddingLeft() - getPaddingRight();
        // Example: a width of 105 with 4px dots and 6px spacing gives units of 10, so 10 dots, 100
        // pixels used and an offset of 2, since the integer division drops the odd pixel.
        int totalUnitSize = mPointSize + mPointSpacing; // spacing after each point

        int drawPointNumbers = width / totalUnitSize;
        int drawPixels = drawPointNumbers * totalUnitSize;

        int startOffset = (width - drawPixels) / 2;
        // Shifting down by the canvas height minus one dot size places the dots on the bottom edge
        // of the view.
        canvas.translate(getPaddingLeft() + startOffset, canvas.getHeight() - mPointSize);

        for (int i = 0; i < drawPointNumbers; i++) {
            canvas.drawOval(mRectF, mPaint);
            canvas.translate(totalUnitSize, 0);
        }
    }
}
