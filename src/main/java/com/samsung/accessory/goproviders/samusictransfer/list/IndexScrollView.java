/*
 * Draws the sections of a CursorIndexer in equal cells down the view's height and maps a touch's y
 * to a cursor position. A press reports onPressed. A press or drag reports onIndexChanged only
 * when the touched cell differs from the last one. Lifting or cancelling reports onReleased. With
 * no indexer or no sections, nothing is drawn and touches are not handled.
 */
package com.samsung.accessory.goproviders.samusictransfer.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A vertical bar of index characters beside a list. Touching or dragging over a character tells
 * the listener the list position of that character's section.
 */
public class IndexScrollView extends View {
    /** The bar sits at the left edge. */
    public static final int GRAVITY_INDEX_BAR_LEFT = 0;
    /** The bar sits at the right edge. */
    public static final int GRAVITY_INDEX_BAR_RIGHT = 1;

    public interface OnIndexBarEventListener {
        void onIndexChanged(int position);

        void onPressed(float y);

        void onReleased(float y);
    }

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBarWidth;
    private CursorIndexer mIndexer;
    private OnIndexBarEventListener mListener;
    private int mGravity = GRAVITY_INDEX_BAR_RIGHT;
    /**
     * This is the last cell reported, or -1 after a release or a new indexer. It keeps a drag
     * within one cell from repeating the callback.
     */
    private int mLastSection = -1;

    public IndexScrollView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The bar is 24 dp wide with 11 dp text, scaled by display density. At density 3, for
        // example, the bar is 72 px wide.
        mBarWidth = 24 * density;
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(11 * density);
        setLayoutParams(new FrameLayout.LayoutParams((int) mBarWidth, FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.END));
    }

    public void setIndexBarGravity(int gravity) {
        mGravity = gravity;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) mBarWidth,
                FrameLayout.LayoutParams.MATCH_PARENT,
                gravity == GRAVITY_INDEX_BAR_LEFT ? Gravity.START : Gravity.END);
        setLayoutParams(params);
    }

    public void setOnIndexBarEventListener(OnIndexBarEventListener listener) {
        mListener = listener;
    }

    public void setIndexer(CursorIndexer indexer) {
        mIndexer = indexer;
        mLastSection = -1;
    }

    private int sectionCount() {
        return mIndexer != null ? mIndexer.getSections().length : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = sectionCount();
        if (count == 0) {
            return;
        }
        Object[] sections = mIndexer.getSections();
        // Each section gets height/count pixels. Subtracting half of descent plus ascent (ascent
        // is negative) centres the glyphs on the cell's middle. With height 520 and 26 sections,
        // each cell is 20 px and the first character is centred at 10 px.
        float cellHeight = (float) getHeight() / count;
        float x = getWidth() / 2f;
        for (int i = 0; i < count; i++) {
            float y = cellHeight * i + cellHeight / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
            canvas.drawText(String.valueOf(sections[i]), x, y, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = sectionCount();
        if (count == 0) {
            return false;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onPressed(y);
                }
                moveTo(y, count);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(y, count);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastSection = -1;
                if (mListener != null) {
                    mListener.onReleased(y);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float y, int count) {
        // The height is floored at 1 so there is no division by zero before layout. For example,
        // height 600, 20 sections and y 95 give 95*20/600 = 3.16, which is cell 3. Drags past
        // either end are clamped to the first or last cell.
        int section = (int) (y * count / Math.max(getHeight(), 1));
        section = Math.max(0, Math.min(count - 1, section));
        if (section != mLastSection) {
            mLastSection = section;
            if (mListener != null) {
                // The listener receives the indexer's cursor position, not the section number.
                mListener.onIndexChanged(mIndexer.getPositionForSection(section));
            }
        }
    }
}
