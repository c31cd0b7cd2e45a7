/*
 * Gives a NestedScrollView rounded corners, which a RoundedCorner helper paints over the content
 * after each child pass. Every constructor creates the helper, selects all corners and paints them
 * in the app's main background colour, so the corners blend into the screen behind. The interface
 * methods only forward to the helper.
 */
package com.samsung.android.bixbywatch.util.widget.RoundedCorner;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.samsung.android.bixbywatch.R;

public class RoundedCornerNestedScrollView extends NestedScrollView implements RoundedCornerInterface {

    private RoundedCorner mRoundedCorner;

    public RoundedCornerNestedScrollView(Context context) {
        super(context);
        initialize(context);
    }

    public RoundedCornerNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public RoundedCornerNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        mRoundedCorner = new RoundedCorner(context, false);
        setRoundedCorners(ROUNDED_CORENR_ALL);
        // Below API 23, Resources has no getColor overload that takes a theme, so ContextCompat
        // resolves the colour; both branches read the same resource.
        setRoundedCornerColor(ROUNDED_CORENR_ALL, Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                ? ContextCompat.getColor(context, R.color.bixby_app_theme_main_background)
                : getResources().getColor(R.color.bixby_app_theme_main_background, null));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // super draws the children first, and the corner overlay then goes on top.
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
