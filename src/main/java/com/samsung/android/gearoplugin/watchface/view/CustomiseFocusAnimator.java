/*
 * Plays a highlight animation over a FrameLayout. startFocusAnimation stores a focus image path
 * and an optional dim image path, adds ImageViews decoded from those files to the layout, inflates
 * an AnimatorSet aimed at the focus view and plays it. When the set first ends, it replays once
 * after a short delay. If there is a dim image, the dim view also fades out, and the end of that
 * fade clears the layout. All fields are shared state between the listeners, the start path and
 * cancelCurrentAnimation, and clearAnimationView resets them.
 */
package com.samsung.android.gearoplugin.watchface.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;

public class CustomiseFocusAnimator {
    private static final String TAG = CustomiseFocusAnimator.class.getSimpleName();
    private AlphaAnimation dimAnimator = null;
    private AnimatorSet animatorSet = null;
    private Context mContext = null;
    private FrameLayout mRootLayout = null;
    private String mFocusResPath = null;
    private String mDimResPath = null;
    /**
     * 0 while idle, 1 during the first play of the set and 2 during its replay; createAnimators
     * sets it to 1 and the set's end listener raises it to 2.
     */
    private int animatorCounter = 0;
    private ImageView imageViewFocus = null;
    private ImageView imageViewDim = null;

    /**
     * When a dim image exists, the end of this fade is the point where the views are cleared.
     */
    Animation.AnimationListener dimAnimatorListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            WFLog.d(TAG, "dimAnimator, onAnimationStart");
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            WFLog.d(TAG, "dimAnimator onAnimationEnd");
            clearAnimationView();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Attached to the set in createAnimators; cancelCurrentAnimation detaches it so that ending
     * the set does not trigger the replay.
     */
    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            WFLog.d(TAG, "animatorSet1 :onAnimationStart");
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            WFLog.d(TAG, "AnimatorSet1 onAnimationEnd");
            // animatorCounter guards the single replay: the first end (counter 1) restarts the set
            // once, and the second end clears the views only when there is no dim image.
            if (animatorCounter == 1) {
                animatorCounter++;
                imageViewFocus.setVisibility(View.VISIBLE);
                // The replay begins 100 ms after the first play ends.
                animatorSet.setStartDelay(100);
                animatorSet.start();
                if (mDimResPath != null) {
                    // The fade starts 500 ms after being launched and lasts 200 ms, so the layout
                    // clears about 700 ms after the first play ends.
                    dimAnimator.setStartOffset(500);
                    imageViewDim.startAnimation(dimAnimator);
                }
            } else if (animatorCounter == 2 && mDimResPath == null) {
                // With no dim image nothing else will call clearAnimationView, so the views
                // are cleared once the replay ends.
                clearAnimationView();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            WFLog.d(TAG, "animatorSet1: onAnimationRepeat");
        }
    };

    /**
     * Stores only the layout and context; no views exist until startFocusAnimation runs.
     */
    CustomiseFocusAnimator(FrameLayout layout, Context context) {
        this.mContext = context;
        this.mRootLayout = layout;
    }

    /**
     * The set's listener is removed before end(); all state is reset afterwards by
     * clearAnimationView.
     */
    public void cancelCurrentAnimation() {
        WFLog.d(TAG, "cancelCurrentAnimation");

        if (animatorSet != null) {
            animatorSet.removeListener(animatorListener);
            // Calling end() fires onAnimationEnd on any listener still attached, which is why the
            // listener was removed on the previous line.
            animatorSet.end();
            animatorSet = null;
            WFLog.d(TAG, "animatorSet ended");
        }

        if (dimAnimator != null) {
            dimAnimator.cancel();
            dimAnimator = null;
            WFLog.d(TAG, "dimAnimator ended");
        }
        // Runs even when nothing was playing, so the layout is emptied and its background restored
        // either way.
        clearAnimationView();
    }

    private void dimFocusAnimatorStart() {
        WFLog.d(TAG, "dimFocusAnimatorStart");
        if (mRootLayout == null) {
            WFLog.e(TAG, "mRootLayout is null!!");
            return;
        }

        // Both guards return before any view is added or animator created, so nothing plays.
        if (mFocusResPath == null) {
            WFLog.e(TAG, "mFocusResPath is -1!!");
            return;
        }

        // Added before the focus view, so FrameLayout draws the dim image beneath it.
        imageViewDim = new ImageView(this.mContext);
        if (mDimResPath != null) {
            WFLog.e(TAG, "dimResId != -1!!");
            imageViewDim.setImageBitmap(WatchfaceUtils.getScaledBitmap(mContext, WatchfaceUtils.getDrawableFromFile(mContext, mDimResPath)));
            mRootLayout.addView(imageViewDim);
        }

        imageViewFocus = new ImageView(this.mContext);
        imageViewFocus.setImageBitmap(WatchfaceUtils.getScaledBitmap(mContext, WatchfaceUtils.getDrawableFromFile(mContext, mFocusResPath)));
        mRootLayout.addView(imageViewFocus);
        createAnimators();
    }

    private void createAnimators() {
        // Goes from fully opaque to transparent in 200 ms; it is built here but started only when
        // the first play of the set ends.
        dimAnimator = new AlphaAnimation(1.0f, 0.0f);
        dimAnimator.setDuration(200);
        dimAnimator.setAnimationListener(dimAnimatorListener);

        animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.customise_focus_highlight_animator);
        // The inflated animators act on the focus view's properties.
        animatorSet.setTarget(imageViewFocus);
        animatorSet.addListener(animatorListener);
        // A value of 1 marks the first play, whose end triggers the single replay.
        animatorCounter = 1;
        animatorSet.start();
    }

    private void clearAnimationView() {
        WFLog.d(TAG, "clearAnimationView");
        animatorSet = null;
        dimAnimator = null;
        mFocusResPath = null;
        mDimResPath = null;
        imageViewDim = null;
        animatorCounter = 0;
        if (mRootLayout != null) {
            // Removes both image views along with any other children of the layout.
            mRootLayout.removeAllViews();
            mRootLayout.setBackgroundResource(R.drawable.customize_preview_bg_circle);
        }
        WFLog.d(TAG, "clearAnimationView ended");
    }

    /**
     * Stores the paths before dimFocusAnimatorStart reads them; a null dimResPath gives focus-only
     * playback, which the set's own listener clears after the replay.
     */
    public void startFocusAnimation(String focusResPath, String dimResPath) {
        WFLog.d(TAG, "startFocusAnimation");
        this.mFocusResPath = focusResPath;
        this.mDimResPath = dimResPath;
        dimFocusAnimatorStart();
    }
}
