package com.samsung.android.gearoplugin.activity.clocks.watchfacecategory;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An image that moves a little slower than the list it sits in, for a depth effect. The list calls
 * onScrollChanged while it scrolls; the style decides how the image moves.
 */
public class ParallaxImageView extends ImageView {
    private ParallaxStyle mStyle;
    private final int[] mLocation = new int[2];
    private final int[] mParentLocation = new int[2];

    public ParallaxImageView(Context context) {
        super(context);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setParallaxStyles(ParallaxStyle style) {
        mStyle = style;
        invalidate();
    }

    /** Called by the scrolling parent; redraws the image at its new offset. */
    public void onScrollChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStyle == null || !(getRootView() instanceof View)) {
            super.onDraw(canvas);
            return;
        }
        getLocationInWindow(mLocation);
        getRootView().getLocationInWindow(mParentLocation);
        int rootHeight = getRootView().getHeight();
        float ratio = rootHeight > 0 ? (mLocation[1] - mParentLocation[1]) / (float) rootHeight : 0f;
        canvas.save();
        mStyle.transform(this, canvas, ratio);
        super.onDraw(canvas);
        canvas.restore();
    }

    /** How the image moves for a place in the window (0 at the top, 1 at the bottom). */
    public interface ParallaxStyle {
        void transform(ParallaxImageView view, Canvas canvas, float ratio);
    }

    /** Moves the image up and down by up to a fifth of its height as it crosses the window. */
    public static class VerticalMovingStyle implements ParallaxStyle {
        @Override
        public void transform(ParallaxImageView view, Canvas canvas, float ratio) {
            float range = view.getHeight() / 5f;
            canvas.translate(0, (ratio - 0.5f) * range);
        }
    }
}
