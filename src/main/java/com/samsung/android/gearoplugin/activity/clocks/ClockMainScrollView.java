/*
 * Sizes an inner container view after the scroll view measures itself. Two dimension attributes
 * and a container id are read from XML when the view is constructed. On each measure the
 * dimensions are converted to pixels with the current display metrics. The container then gets
 * either a fixed height or MATCH_PARENT, and mSmall records which case applied last.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.samsung.android.gearoplugin.R;

public class ClockMainScrollView extends ScrollView {
    public static final String TAG = ClockMainScrollView.class.getSimpleName();
    /**
     * Starts true and reflects the branch taken in the latest onMeasure; isSmall reports it.
     */
    private boolean mSmall = true;
    private int mExtraCompareHeightData = 0;
    /**
     * Holds raw packed dimension data, decoded with complexToDimensionPixelSize at measure time
     * rather than here.
     */
    private int mNonscrollHeightData = 0;
    /**
     * Stays -1 when the attribute is missing; findViewById then finds nothing and onMeasure
     * returns early.
     */
    private int mInnerScrollViewContainerId = -1;

    public ClockMainScrollView(Context context) {
        this(context, null);
    }

    public ClockMainScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        getAttrs(attrs, defStyleAttr, defStyleRes);
    }

    public ClockMainScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(attrs, defStyleAttr, 0);
    }

    public ClockMainScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(attrs, 0, 0);
    }

    // Load xml setting value from attrs.xml file.
    private void getAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ClockMainScrollView, defStyleAttr, defStyleRes);
        WFLog.d(TAG, "setTypedArray()");

        try {
            TypedValue outValue = new TypedValue();

            if (a.getValue(R.styleable.ClockMainScrollView_non_scroll_screen_height, outValue)) {
                // TypedValue.data holds the packed complex value only when the attribute is a
                // dimension.
                mNonscrollHeightData = outValue.data;
            }

            if (a.getValue(R.styleable.ClockMainScrollView_extra_comparision_height, outValue)) {
                mExtraCompareHeightData = outValue.data;
            }

            mInnerScrollViewContainerId = a.getResourceId(R.styleable.ClockMainScrollView_inner_scroll_view_container_id, -1);
        } finally {
            a.recycle();
        }
    }

    public boolean isSmall() {
        return mSmall;
    }

    //If the screen is taller than 'non_scroll_screen_height' plus 'extra_comparision_height', give the inner container a fixed height.
    //Otherwise let the inner container match its parent's height.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View innerScrollview = findViewById(mInnerScrollViewContainerId);

        if (innerScrollview == null) {
            WFLog.e(TAG, "onMeasure() - cannot find scrollview.");
            return;
        }

        int mParentScrollViewHeight = getMeasuredHeight();
        // Example at density 3.0 with 200dp and 50dp: 600px and 150px, so a 900px view exceeds 750
        // and the container gets 900 - 600 = 300px.
        int defaultHeight = TypedValue.complexToDimensionPixelSize(mNonscrollHeightData, getResources().getDisplayMetrics());
        int compareHeight = TypedValue.complexToDimensionPixelSize(mExtraCompareHeightData, getResources().getDisplayMetrics());

        if (mParentScrollViewHeight > defaultHeight + compareHeight) {
            innerScrollview.getLayoutParams().height = mParentScrollViewHeight - defaultHeight;
            if (mSmall) {
                WFLog.d(TAG, "onMeasure() - changed to large size screen.");
                mSmall = false;
            }
        } else {
            innerScrollview.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (!mSmall) {
                WFLog.d(TAG, "onMeasure() - changed to small size screen.");
                mSmall = true;
            }
        }
        // Changing the height field alone does not schedule a layout, so the container must
        // request one to apply it.
        innerScrollview.requestLayout();
    }
}
