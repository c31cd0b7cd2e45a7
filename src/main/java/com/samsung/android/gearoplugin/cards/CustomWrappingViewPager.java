/*
 * ViewPager that resizes its height to fit the banner image of the current page, using the same
 * reflected fixed-duration scroller as CustomViewPager. Selecting a page requests layout, and
 * onMeasure then measures the view tagged for that page. If the layout params hold a nonzero
 * height and the incoming height spec differs from the exact spec for that measurement, the layout
 * height is animated over one second; otherwise the exact height is applied at once. mAnimStarted
 * is shared between onMeasure and the animation callbacks and blocks new height work while an
 * animation runs.
 */
package com.samsung.android.gearoplugin.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class CustomWrappingViewPager extends ViewPager {
    private static final String TAG = CustomWrappingViewPager.class.getSimpleName();
    private ScrollController mScrollController = null;
    /**
     * True while a height animation is running; onMeasure then skips all height handling and
     * passes the specs through unchanged.
     */
    private Boolean mAnimStarted = false;

    /**
     * Works like CustomViewPager.ScrollController: speed is the scroll duration in milliseconds,
     * truncated to int.
     */
    public static class ScrollController extends Scroller {
        private double speed = 1.0;

        public ScrollController(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setScrollSpeed(double scrollSpeed) {
            speed = scrollSpeed;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) speed);
        }
    }

    private void initViewPager() {
        try {
            // If the field lookup fails, the error is logged, the default scroller stays, and
            // mScrollController remains null.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            DecelerateInterpolator sInterpolator = new DecelerateInterpolator();
            mScrollController = new ScrollController(getContext(), sInterpolator);
            mScroller.set(this, mScrollController);
        } catch (Exception e) {
            Log.i(TAG, "initViewPager: Error: "+e);
        }
    }



    public CustomWrappingViewPager(Context context) {
        super(context);
        initViewPager();
        initPageChangeListener();
    }

    public CustomWrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewPager();
        initPageChangeListener();
    }

    public void setScrollSpeed(double scrollSpeed) {
        // Requires initViewPager to have assigned mScrollController; while it is null, this call
        // throws NullPointerException.
        mScrollController.setScrollSpeed(scrollSpeed);
    }

    private void initPageChangeListener() {

        this.addOnPageChangeListener(new SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A new page may have a banner of a different height, so layout is requested to
                // make onMeasure recompute it.
                requestLayout();
            }
        });

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mAnimStarted && getAdapter() != null) {
            int height = 0;
            // Find view at the current position
            View view = findViewWithTag("BIG_BANNER_IMAGE_VIEW" + getCurrentItem());
            if (view != null) {
                // The view is measured with the pager's width and an unspecified height so the
                // image reports its natural height.
                view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = view.getMeasuredHeight();
            }

            int idealHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            // A layout height of 0, or an incoming spec already equal to the ideal one, takes the
            // else branch and applies the height at once; any other case is animated.
            if (getLayoutParams().height != 0 && heightMeasureSpec != idealHeight) {
                // current view height
                final int currentHeight = getLayoutParams().height;
                // View height reposition animation
                final int offset = height - currentHeight;
                final int targetHeight = height;
                Animation mAnimation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        if (interpolatedTime >= 1) {
                            getLayoutParams().height = targetHeight;
                        } else {
                            int stepHeight = (int) (offset * interpolatedTime);
                            getLayoutParams().height = currentHeight + stepHeight;
                        }
                        // Each frame requests layout; because mAnimStarted is true, those measure
                        // passes do not start another animation.
                        requestLayout();
                    }

                    @Override
                    public boolean willChangeBounds() {
                        return true;
                    }
                };
                mAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        mAnimStarted = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mAnimStarted = false;
                    }
                });
                mAnimation.setDuration(1000);
                startAnimation(mAnimation);
                // Set immediately rather than only in onAnimationStart, so measure passes that run
                // before the first frame do not start a second animation.
                mAnimStarted = true;
            } else {
                heightMeasureSpec = idealHeight;
            }
        }

        // The parent measure runs in every case, with the unchanged spec while animating or when
        // the else branch is skipped, and with the exact spec otherwise.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
