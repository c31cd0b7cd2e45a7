/*
 * A horizontal progress bar that can switch into a looping loading mode, where a rounded bar
 * slides back and forth across the view instead of showing progress. startLoadAnimation switches
 * to loading mode and runs loadAnimation at once if a height is known; otherwise onMeasure starts
 * it once a positive height arrives. Each sliding run flips direction when it ends and calls
 * loadAnimation again, so the loop continues until the type leaves loading mode. stopLoadAnimation
 * and setProgressAnimation return to progress mode, and the running slide then cancels itself on
 * its next frame.
 */
package com.samsung.android.gearoplugin.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.github.mikephil.charting.animation.Easing;
import com.samsung.android.gearoplugin.R;

public class CustomProgressBar extends ProgressBar {
    private static String TAG = "CustomProgressBar";
    /**
     * Mode values held in type: progress mode draws only the stock bar, loading mode also draws
     * the sliding bar in onDraw.
     */
    private static final int TYPE_PROGRESS = 0;
    private static final int TYPE_LOADING = 1;
    public static final int ANIM_BAR_MOVE_DURATION = 1000;

    private Paint mAnimBarPaint;
    private float mAnimBarWidth;
    private float mAnimBarPosition = 0;
    private int mMaxWidth;
    private int mMaxHeight;

    private float mAnimBarRadius;
    private boolean mIsReverse = false;
    /**
     * Set when loading was requested before any positive height was measured, so onMeasure can
     * start the slide later.
     */
    private boolean mIsWaitSearchAnim = false;
    private int type = TYPE_PROGRESS;

    public CustomProgressBar(Context context) {
        super(context, null, 0, R.style.Widget_AppCompat_ProgressBar_Horizontal);
        init();
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0, R.style.Widget_AppCompat_ProgressBar_Horizontal);
        init();
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0, R.style.Widget_AppCompat_ProgressBar_Horizontal);
        init();
    }

    private void init() {
        type = TYPE_PROGRESS;
        mAnimBarWidth = getResources().getDimension(R.dimen.progress_anim_bar_width);
        mAnimBarRadius = getResources().getDimension(R.dimen.progress_anim_bar_radius);

        mAnimBarPaint = new Paint();
        mAnimBarPaint.setStyle(Paint.Style.FILL);

        int mColor = getResources().getColor(R.color.about_gear_progress_bar_color);
        mAnimBarPaint.setColor(mColor);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMaxHeight = MeasureSpec.getSize(heightMeasureSpec);
        mMaxWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (mMaxHeight > 0 && mIsWaitSearchAnim) {
            mIsWaitSearchAnim = false;
            loadAnimation();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void startLoadAnimation() {
        // Updated before the early return, so a repeated call while loading still records whether
        // a start is pending.
        mIsWaitSearchAnim = mMaxHeight <= 0;
        if (type == TYPE_LOADING) {
            return;
        }
        type = TYPE_LOADING;
        mIsReverse = false;
        if (mMaxHeight > 0) {
            loadAnimation();
        }
    }

    public void stopLoadAnimation() {
        type = TYPE_PROGRESS;
        invalidate();
    }

    /**
     * Animates from the current progress to the target and also leaves loading mode, since
     * stopLoadAnimation runs right after the animator starts.
     */
    public void setProgressAnimation(int progress) {

        final ValueAnimator progAnim = ValueAnimator.ofFloat(this.getProgress(), progress);
        progAnim.setInterpolator(new LinearInterpolator());
        progAnim.setRepeatMode(ValueAnimator.REVERSE);
        progAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Intermediate float values are rounded; for example, 42.6 becomes 43.
                int progAnimNum = Math.round((Float) animation.getAnimatedValue());
                setProgress(progAnimNum);
            }
        });

        progAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // Sets the exact target at the end, so the final value does not rest on the last
                // rounded frame.
                setProgress(progress);
            }
        });
        progAnim.start();
        stopLoadAnimation();
    }

    private void loadAnimation() {

        if (type != TYPE_LOADING) {
            return;
        }
        // Clears the stock progress so only the sliding bar shows underneath.
        setProgress(0);

        // The slide keeps three bar widths free on the left and four on the right; with a bar
        // width of 20 and a width of 400, it runs from 60 to 320, or from 320 to 60 when reversed.
        final float valueStart = mAnimBarWidth * 3;
        final float valueEnd = mMaxWidth - (mAnimBarWidth * 4);

        ValueAnimator loadAnim;

        if (!mIsReverse) {
            loadAnim = ValueAnimator.ofFloat(valueStart, valueEnd);
        } else {
            loadAnim = ValueAnimator.ofFloat(valueEnd, valueStart);
        }
        final ValueAnimator loadAnimn = loadAnim;
        loadAnim.setDuration(ANIM_BAR_MOVE_DURATION);
        loadAnim.setInterpolator(new SineInOut90());
        loadAnim.setRepeatMode(ValueAnimator.REVERSE);

        loadAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Cancelling fires onAnimationEnd, which calls loadAnimation again; that call
                // returns early because the type is no longer loading, so the chain stops here.
                if (loadAnimn.isRunning() && type != TYPE_LOADING) {
                    loadAnimn.cancel();
                    return;
                }
                mAnimBarPosition = Math.round((Float) animation.getAnimatedValue());
                invalidate();
            }
        });
        loadAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                // Each finished run reverses direction for the next one, which gives the
                // back-and-forth motion.
                mIsReverse = !mIsReverse;
                loadAnimation();
            }
        });
        loadAnim.start();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (type == TYPE_LOADING) {

            // The left edge follows the animated position, and the bar is one bar width wide.
            RectF rectF = new RectF(mAnimBarPosition, mMaxHeight - (mAnimBarWidth), (mAnimBarPosition + mAnimBarWidth), (mAnimBarWidth));

            canvas.drawRoundRect(rectF, mAnimBarRadius, mAnimBarRadius, mAnimBarPaint);
        }
    }

    /**
     * An ease-in-out curve built from a cubic Bezier with control points (0.33, 0) and (0.1, 1).
     * It serves both as an Android interpolator and as a chart easing function.
     */
    static class SineInOut90 implements Interpolator, Easing.EasingFunction {
        Interpolator cubic = toInterpolator(new float[]{0.33f, 0f, 0.1f, 1.0f});


        @Override
        public float getInterpolation(float input) {
            return cubic.getInterpolation(input);
        }

        private Interpolator toInterpolator(float[] data) {
            return PathInterpolatorCompat.create(data[0], data[1], data[2], data[3]);
        }
    }
}
