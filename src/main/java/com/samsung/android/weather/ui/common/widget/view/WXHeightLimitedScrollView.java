/*
 * Wraps a ScrollView so that its measured height never goes past a cap. The cap comes from a
 * styled dimension attribute when the view is inflated from XML, and from a fixed pixel fallback
 * otherwise. onMeasure then swaps the parent's height constraint for an AT_MOST spec built from
 * that cap.
 */
package com.samsung.android.weather.ui.common.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.samsung.android.weather.ui.common.R;

public class WXHeightLimitedScrollView extends ScrollView {

    /**
     * Fallback cap in raw pixels, not dp, so its on-screen size depends on the display density.
     */
    private static final int defaultHeight = 200;
    private int maxHeight;

    /**
     * This constructor never reads attributes, so maxHeight uses the fallback.
     */
    public WXHeightLimitedScrollView(Context context) {
        super(context);
        maxHeight = defaultHeight;
    }

    public WXHeightLimitedScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    public WXHeightLimitedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    public WXHeightLimitedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.WXHeightLimitedScrollView);
            // getDimensionPixelSize turns a dp or sp value from XML into whole pixels, and uses
            // the 200 px fallback when the attribute is absent.
            maxHeight = styledAttrs.getDimensionPixelSize(R.styleable.WXHeightLimitedScrollView_maxHeight, defaultHeight);
            styledAttrs.recycle();
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is dropped entirely. With maxHeight 300, the view measures to
        // at most 300 px whether the parent offers 100 or 500, and it can be shorter when its
        // content is shorter.
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
