/*
 * Button that paints an optional icon at its horizontal centre on top of the normal button
 * drawing, shifts the text right by half the icon width, and grows its measured height to fit the
 * icon. Until setActionIcon stores an icon, drawing and measuring are left to Button.
 */
package com.samsung.android.uhm.framework.ui.actionbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class ActionBarButtonView extends Button {
    private final String TAG = "ActionBarButtonView";
    private Drawable mLeftDrawable;

    public ActionBarButtonView(Context context) {
        super(context);
        setMinimumWidth(0);
        setMinWidth(0);
    }

    public ActionBarButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumWidth(0);
        setMinWidth(0);
    }

    public void setActionIcon(int id) {
        // Ids of 0 or below are ignored, so any earlier icon stays in place.
        if (id <= 0) {
            return;
        }
        Drawable dr = getResources().getDrawable(id);
        if (dr != null) {
            dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
            mLeftDrawable = dr;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLeftDrawable == null) {
            super.onDraw(canvas);
            return;
        }
        canvas.save();
        // Shifts the text right by half the icon width, for example by 24 px for a 48 px icon.
        canvas.translate(mLeftDrawable.getIntrinsicWidth() / 2f, 0);
        super.onDraw(canvas);
        canvas.restore();
        canvas.save();
        // The horizontal offset uses integer division, so a 101 px wide view with a 48 px icon
        // gives 50 - 24 = 26.
        canvas.translate((getWidth() / 2) - mLeftDrawable.getIntrinsicWidth() / 2,
                        (getHeight() - mLeftDrawable.getIntrinsicHeight()) / 2f);
        mLeftDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mLeftDrawable == null) {
            return;
        }
        // Height becomes the larger of Button's own height and the icon height plus vertical
        // padding, and the width is kept unchanged.
        int height = Math.max(getMeasuredHeight(),
                mLeftDrawable.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
