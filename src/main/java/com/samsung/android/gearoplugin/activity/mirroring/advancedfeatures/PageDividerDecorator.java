/*
 * Decorates a RecyclerView so that each section start gets a header band. getItemOffsets reserves
 * mHeaderHeight pixels above every adapter position the callback marks as a section. onDraw then
 * fills that band for the visible children, with a divider along its top and the section title
 * inside it. Both methods ask the same callback, so its answer for a position must stay the same
 * between layout and drawing.
 */
package com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Splits a reorder list into pages: above each item the callback names as a section it leaves a
 * header of the given height, with the section's title and the divider drawn across it.
 */
public class PageDividerDecorator extends RecyclerView.ItemDecoration {

    public interface SectionCallback {
        boolean isSection(int position);

        CharSequence getSectionHeader(int position);
    }

    private final int mHeaderHeight;
    private final Drawable mDivider;
    private final SectionCallback mSectionCallback;
    /**
     * The text is 13sp, sized with the system display metrics rather than the list's own context.
     */
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageDividerDecorator(int headerHeight, Drawable divider, SectionCallback sectionCallback, int reorderCount, int allCount) {
        mHeaderHeight = headerHeight;
        mDivider = divider;
        mSectionCallback = sectionCallback;
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, android.content.res.Resources.getSystem().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view that is being removed or is not yet bound reports NO_POSITION and gets no offset.
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && mSectionCallback.isSection(position)) {
            outRect.top = mHeaderHeight;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !mSectionCallback.isSection(position)) {
                continue;
            }
            // The band is the space getItemOffsets left above the child, so it starts
            // mHeaderHeight above the child's top.
            int top = child.getTop() - mHeaderHeight;
            if (mDivider != null) {
                // The divider is at least 1 pixel tall even when the drawable reports no intrinsic
                // height (-1 or 0).
                mDivider.setBounds(left, top, right, top + Math.max(1, mDivider.getIntrinsicHeight()));
                mDivider.draw(canvas);
            }
            CharSequence title = mSectionCallback.getSectionHeader(position);
            if (title != null) {
                // Centres the text vertically in the band. Ascent is negative, so with a 48px
                // band, descent 4 and ascent -12 the baseline is top + (48 - 4 + 12) / 2 = top +
                // 28.
                float baseline = top + (mHeaderHeight - mTextPaint.descent() - mTextPaint.ascent()) / 2f;
                // The title is indented from the left padding by half the header height.
                canvas.drawText(title.toString(), left + mHeaderHeight / 2f, baseline, mTextPaint);
            }
        }
    }
}
