/*
 * Adds corner rounding to a LinearLayout by forwarding each interface call to a RoundedCorner
 * helper. Each constructor builds the helper and selects all corners. No corner colour is set
 * here, so callers set one through setRoundedCornerColor.
 */
package com.samsung.android.bixbywatch.util.widget.RoundedCorner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundedCornerLinearLayout
        extends LinearLayout implements RoundedCornerInterface {

    /**
     * Created in initialize before any forwarding call, since each interface method goes through
     * it.
     */
    private RoundedCorner mRoundedCorner;

    public RoundedCornerLinearLayout(Context context) {
        super(context);
        initialize(context);
    }

    public RoundedCornerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public RoundedCornerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        mRoundedCorner = new RoundedCorner(context, false);
        setRoundedCorners(ROUNDED_CORENR_ALL);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the corners are painted on top of them.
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
