package com.samsung.android.gearoplugin.activity.pm.peppermint.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.mirroring.quicksettings.QuickPanelGridViewPager;
import com.samsung.android.gearoplugin.util.Log;

/**
 * Helper Class for making custom indicator for ViewPager with PagerAdapter
 */
public class CustomIndicator implements ViewPager.OnPageChangeListener, QuickPanelGridViewPager.OnPageChangeListener {
    private static String TAG = CustomIndicator.class.getSimpleName();

    private Context mContext;

    private LinearLayout mContainer;

    private int mDrawable;

    private int mInitialPage = 0;

    private int mSize, mSpacing;

    private int mPageCount;

    private ViewPager mViewPager;

    private int defaultSizeInDp = 10;

    private int defaultSpacingInDp = 10;

    private QuickPanelGridViewPager pager;

    /**
     * To build and show indicators as specified using various setters.
     *
     * @param context          current context
     * @param containerView    container to display indicators
     * @param viewPager        ViewPager to be attached with these indicators.
     * @param indicatorDrawRes Drawable to be displayed as indicator item
     */
    public CustomIndicator(Context context, LinearLayout containerView, ViewPager viewPager, int indicatorDrawRes) {

        if (context == null)
            throw new IllegalArgumentException("context cannot be null");

        if (containerView == null)
            throw new IllegalArgumentException("containerView cannot be null");

        if (viewPager == null)
            throw new IllegalArgumentException("ViewPager cannot be null");

        if (viewPager.getAdapter() == null)
            throw new IllegalArgumentException("ViewPager does not have an adapter set on it.");

        mContext = context;
        mContainer = containerView;
        mDrawable = indicatorDrawRes;
        mViewPager = viewPager;
    }

    public CustomIndicator(Context context, LinearLayout containerView, QuickPanelGridViewPager viewPager, int indicatorDrawRes) {

        if (context == null)
            throw new IllegalArgumentException("context cannot be null");

        if (containerView == null)
            throw new IllegalArgumentException("containerView cannot be null");

        if (viewPager == null)
            throw new IllegalArgumentException("ViewPager cannot be null");

        mContext = context;
        mContainer = containerView;
        mDrawable = indicatorDrawRes;
        pager = viewPager;
    }

    /**
     * To set count of dots to be displayed as indicators
     *
     * @param pageCount
     */
    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
    }

    /**
     * To set initial selected indicator
     *
     * @param initialPage
     */
    public void setInitialPage(int initialPage) {
        mInitialPage = initialPage;
    }

    /**
     * To set drawable to be set as an indicator
     *
     * @param drawable
     */
    public void setDrawable(int drawable) {
        mDrawable = drawable;
    }

    /**
     * To set spacing between two consecutive indicators
     *
     * @param spacing
     */
    public void setSpacingRes(int spacing) {
        mSpacing = spacing;
    }

    /**
     * To set size of each indicator
     *
     * @param size
     */
    public void setSize(int size) {
        mSize = size;
    }

    /**
     * To show the indicator specifying all set attributes
     */
    public void show() {
        initIndicators();
        setIndicatorAsSelected(mInitialPage);
        setIndicatorItem();
    }

    /**
     * Internally utilized to initialize indicators as per the specified parameters
     */
    private void initIndicators() {
        if (mContainer == null || mPageCount <= 0) {
            return;
        }if(mViewPager != null){
            mViewPager.addOnPageChangeListener(this);
        }else if(pager != null){
            pager.setOnPageChangeListener(this);
        }

        Resources res = mContext.getResources();
        mContainer.removeAllViews();
        for (int i = 0; i < mPageCount; i++) {
            View child = new View(mContext);

            int size = (mSize != 0) ? res.getDimensionPixelSize(mSize)
                    : (int) (defaultSizeInDp * res.getDisplayMetrics().density);

            int spacing = (mSpacing != 0) ? res.getDimensionPixelSize(mSpacing)
                    : (int) (defaultSpacingInDp * res.getDisplayMetrics().density);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);

            if (mContext.getResources().getConfiguration()
                    .getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                layoutParams.setMargins(0, 0, spacing, 0);
            } else {
                layoutParams.setMargins((i == 0) ? 0 : spacing, 0, 0, 0);
            }

            child.setLayoutParams(layoutParams);
            child.setBackgroundResource(mDrawable);
            child.setSelected((i == 0));
            mContainer.addView(child);
        }
    }

    /**
     * To set an indicator at specified position selected.
     *
     * @param position position of the indicator to select
     */
    public void setIndicatorAsSelected(int position) {
        if (mContainer == null)
            return;

        for (int i = 0; i < mContainer.getChildCount(); i++) {
            mContainer.getChildAt(i).setSelected((i == position));
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mPageCount > 0) {
            position %= mPageCount;
            if (isRTL() && mViewPager != null) {
                position = -1 * (position % mPageCount) + mPageCount - 1;
            }
            setIndicatorAsSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * To check if the current layout direction is RTL!
     *
     * @return true, if the current layout direction is RTL
     */
    private boolean isRTL() {
        return (mContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * To cleanup viewPager resources
     */
    public void cleanup() {
        if (mViewPager != null)
            mViewPager.clearOnPageChangeListeners();
    }

    public void setIndicatorItem() {
        ViewGroup indicatorGroup = mContainer;
        if (indicatorGroup == null || (mViewPager == null)) {
            return;
        }
        for (int position = 0; position < indicatorGroup.getChildCount(); position++) {
            final int index = position;
            final View view = indicatorGroup.getChildAt(position);
            view.setClickable(true);
            view.setContentDescription(String.format(HostManagerApplication.getAppContext().getString(R.string.reorder_page), position + 1));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "Select indicator " + index);
                    mViewPager.setCurrentItem(index);
                }
            });
        }
    }
}
