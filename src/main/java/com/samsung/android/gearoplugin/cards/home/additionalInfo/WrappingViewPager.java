/*
 * A ViewPager whose height follows the content of the page now shown, growing or shrinking over
 * one second when that page changes. Each measure pass asks the adapter for the current page's
 * fragment and measures its view with no height limit. It then either applies that height at once
 * or animates the layout params toward it. The mAnimStarted flag stops measure passes caused by
 * the running animation from starting another one. A page change listener forces a fresh measure
 * on each page selection.
 */
package com.samsung.android.gearoplugin.cards.home.additionalInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class WrappingViewPager extends androidx.viewpager.widget.ViewPager {


    /**
     * True from the moment an animation is started until it ends; while true, onMeasure hands its
     * incoming specs straight to the superclass.
     */
    private Boolean mAnimStarted = false;

    public WrappingViewPager(Context context) {
        super(context);
        initPageChangeListener();
    }

    public WrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageChangeListener();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        if (!mAnimStarted && getAdapter() != null) {
            // The adapter must be a FragmentStatePagerAdapter or this cast throws; if the fragment
            // has no view yet, the height stays 0.
            Fragment fragmentAt = ((FragmentStatePagerAdapter) getAdapter()).getItem(getCurrentItem());
            int height = 0;

            View child = fragmentAt.getView();
            if (child != null) {
                // Mode 0 is UNSPECIFIED, so the child reports its full natural height rather than
                // being limited by the pager's own spec.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, 0));
                height = child.getMeasuredHeight();
            }
            int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            final int currentHeight = getLayoutParams().height;
            final int newHeight = height;

            // With a layout height of 0 there is nothing to animate from, so the first measure
            // takes the new height at once; while animating, the original spec is what reaches
            // super.onMeasure.
            if ( currentHeight != 0 && heightMeasureSpec != newHeightMeasureSpec ) {

                // Animate the height change towards the current page's measured height
                final int heightChange = newHeight - currentHeight;
                Animation a = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {

                        if (interpolatedTime >= 1) {
                            getLayoutParams().height = newHeight;
                        } else {

                            // For example, going from 300 to 500 px, heightChange is 200, and at
                            // interpolatedTime 0.5 the height is 300 + 100 = 400.
                            int stepHeight = (int) (heightChange * interpolatedTime);
                            getLayoutParams().height = currentHeight + stepHeight;
                        }
                        requestLayout();
                    }

                    @Override
                    public boolean willChangeBounds() {
                        return true;
                    }
                };
                a.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mAnimStarted = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mAnimStarted = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                a.setDuration(1000);
                startAnimation(a);
                // Set immediately instead of waiting for onAnimationStart, so measure passes that
                // happen before the first animation frame skip the block and do not start a second
                // animation.
                mAnimStarted = true;
            } else {
                heightMeasureSpec = newHeightMeasureSpec;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    private void initPageChangeListener() {
        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A new selection only changes which fragment onMeasure reads, so a layout request
                // is needed to remeasure for it.
                requestLayout();
            }
        });
    }
}
