/*
 * Rounds a RecyclerView's corners by drawing a RoundedCorner overlay after its items each frame.
 * Each constructor selects all corners in the main background colour. The interface methods
 * forward to the helper, so later calls can change which corners are drawn and in what colour.
 */
package com.samsung.android.bixbywatch.util.widget.RoundedCorner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;

public class RoundedCornerRecyclerView extends RecyclerView implements RoundedCornerInterface {

    private RoundedCorner mRoundedCorner;

    public RoundedCornerRecyclerView(Context context) {
        super(context);
        initialize(context);
    }

    public RoundedCornerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public RoundedCornerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        mRoundedCorner = new RoundedCorner(context, false);
        setRoundedCorners(ROUNDED_CORENR_ALL);
        // Uses the theme-less getColor on every API level, unlike the version check in the scroll
        // view.
        setRoundedCornerColor(ROUNDED_CORENR_ALL, getResources().getColor(R.color.bixby_app_theme_main_background));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Items draw first, so the overlay covers their corners.
        super.dispatchDraw(canvas);
        mRoundedCorner.drawRoundedCorner(canvas);
    }

    @Override
    public void setRoundedCorners(int value) {
        mRoundedCorner.setRoundedCorners(value);
    }

    @Override
    public int getRoundedCorners() {
        return mRoundedCorner.getRoundedCorners();
    }

    @Override
    public void setRoundedCornerColor(int corner, int color) {
        mRoundedCorner.setRoundedCornerColor(corner, color);
    }
}
