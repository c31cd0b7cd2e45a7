/*
 * Draws a circular score ring and animates it in three ways. The score animator grows the arc from
 * zero to the score. The delta animator moves it from the old score to a new one, and it keeps
 * re-chaining until it reaches the latest target. The scan animator spins two opposite
 * quarter-arcs and then messages a caller's Handler. The animators share mScore, progress,
 * isScanning and ringPaint, so onDraw shows whichever of them last wrote those fields.
 */
package com.samsung.android.gearoplugin.activity.setting.circle;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.Log;

/**
 * Custom View built by CircleContainer, which places it over ripple images. It must be driven from
 * a thread with a Looper, because the delta end listener creates a Handler on the calling thread.
 */
public class Circle extends View {


    public static final String TAG = Circle.class.getSimpleName();
    /**
     * Degrees for a full ring; setProgress maps a 0..100 score onto 0..360.
     */
    private static final int PROGRESS_FACTOR = 360;
    /**
     * Length of one scan sweep in milliseconds. setScore also uses it as the base for the default
     * grow duration.
     */
    private static final int SCANNING_DURATION = 1667;
    private final Paint bgPaint;
    private final Paint ringPaint;
    protected final RectF arcElements;
    private boolean isScanning = false;
    private int ringColorAlpha = 255;
    private int ringPadding;
    /**
     * Sweep angle in degrees used by onDraw when not scanning.
     */
    private float progress;
    private ValueAnimator mScoreAnimator;
    private ValueAnimator mDeltaScoreAnimator;
    /**
     * Set on cancel so that the onAnimationEnd which follows a cancel does not restart the delta
     * chain.
     */
    private boolean mDeltaCanceled = false;

    private ValueAnimator mScanAnimator;
    private float scanStartAngle;

    /**
     * Target score, always within 0..100 after setScore or setDeltaScore. The update listeners
     * read it on every frame, so changing it retargets a running animation.
     */
    private int mScore = 0;

    /**
     * Receiver for the end-of-scan message; it is cleared after one delivery.
     */
    private Handler callbackHandler = null;

    protected float ringBgThickness;
    protected float ringFgThickness;
    protected int ringColor;

    Circle(Context context, int ringPadding, int thickness) {
        super(context);
        this.ringPadding = ringPadding;

        ringBgThickness = thickness;
        ringFgThickness = thickness;

        ringColor = getResources().getColor(R.color.score_state_warning_color_gm);

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(getResources().getColor(R.color.circle_bg_paint_color));
        bgPaint.setStrokeWidth(ringBgThickness);

        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(ringColor);
        ringPaint.setAlpha(ringColorAlpha);
        ringPaint.setStrokeWidth(ringFgThickness);

        arcElements = new RectF();

        setupAnimators();
    }

    private void setupAnimators() {
        mScoreAnimator = ValueAnimator.ofFloat(0, 1);
        mScoreAnimator.setInterpolator(new SineInOut60());
        mScoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                // The animated fraction goes from 0 to 1, so the arc grows to whatever mScore
                // holds at this frame.
                setProgress(mScore * value);
            }
        });

        mDeltaScoreAnimator = ValueAnimator.ofFloat(0, 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        mDeltaScoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Here the animated value is itself a score, set by setFloatValues in
                // setDeltaScore or in the end listener.
                setProgress(value);
            }
        });
        // check if the animation has reached the targeted score value and another animation needs running
        mDeltaScoreAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mDeltaCanceled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At a natural end the animated value equals the end value that was set, so any
                // difference from mScore means setDeltaScore changed the target mid-run.
                final float curProgress = (float) mDeltaScoreAnimator.getAnimatedValue();
                if (!mDeltaCanceled && curProgress != (float) mScore) {  // check if the score has been changed

                    // restart the animation outside of this callback
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The chain continues from where the arc stopped to the newest target.
                            // For example, a run from 40 to 60 that ends while mScore is 80 posts
                            // a new run from 60 to 80, with the same duration.
                            mDeltaScoreAnimator.setFloatValues(curProgress, (float) mScore);
                            mDeltaScoreAnimator.start();
                        }
                    });

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // ValueAnimator calls onAnimationEnd after onAnimationCancel, so this flag is what
                // stops that end from restarting the chain.
                mDeltaCanceled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        // Rotates by 0..180 degrees. Because the two drawn arcs sit 180 degrees apart, the last
        // frame looks the same as the first.
        mScanAnimator = ValueAnimator.ofFloat(0, 180);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        mScanAnimator.setDuration(SCANNING_DURATION);
        mScanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                scanStartAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mScanAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // end of ScanAnim
                if (callbackHandler != null) {
                    // This also runs when cancelAnim cancels the scan, since cancel leads to
                    // onAnimationEnd, so the receiver is notified in that case too.
                    callbackHandler.sendEmptyMessage(CircleContainer.MSG_RIPPLE_END_CALLBACK);
                }
                callbackHandler = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is inset by the padding plus half the stroke so the stroke stays inside
        // the view. With a padding of 10, a thickness of 8 and a 200px canvas, the rectangle spans
        // 14..186.
        float halfRingThickness = ringFgThickness / 2;

        float arcX0 = ringPadding + halfRingThickness;
        float arcY0 = ringPadding + halfRingThickness;

        float arcX = canvas.getWidth() - ringPadding - halfRingThickness;
        float arcY = canvas.getHeight() - ringPadding - halfRingThickness;

        arcElements.set(arcX0, arcY0, arcX, arcY);
        canvas.drawArc(arcElements, 0, 360, false, bgPaint);

        if (isScanning) {
            // This overwrites any colour set by setScore, and the colour stays after scanning
            // until another colour is set.
            ringPaint.setColor(getResources().getColor(R.color.score_state_warning_color_gm));

            canvas.drawArc(arcElements, -90f + scanStartAngle, 90f, false, ringPaint);// Top-Right quarter

            ringPaint.setColor(getResources().getColor(R.color.score_state_warning_color_gm));
            canvas.drawArc(arcElements, 90f + scanStartAngle, 90f, false, ringPaint);// Bottom-Left quarter

            // Background colour changes take effect on the next draw, because the background arc
            // for this frame is already drawn.
            bgPaint.setColor(getResources().getColor(R.color.transparent));
        } else {
            // The sweep starts at -90 degrees, which is twelve o'clock, and runs clockwise by the
            // progress in degrees.
            canvas.drawArc(arcElements, -90f, progress, false, ringPaint);
            bgPaint.setColor(getResources().getColor(R.color.circle_bg_paint_color));
        }
    }

    /**
     * Any score outside 0..100 becomes 0, not the nearest bound. A colour code of -1 keeps the
     * current ring colour.
     */
    public void setScore(int score, int colorCode, boolean animation, int duration) {
        score = (score < 0 || score > 100) ? 0 : score;
        this.isScanning = false;
        this.mScore = score;

        if (colorCode != -1) {
            ringPaint.setColor(colorCode);
        }

        if (animation) {
            if (duration > 0) {
                mScoreAnimator.setDuration(duration).start();
            } else {
                // Without a duration, the grow time scales with the score using integer maths; for
                // example, a score of 60 gives 1667*60/100 = 1000ms.
                long temp = (SCANNING_DURATION * mScore) / 100;
                mScoreAnimator.setDuration(temp).start();
            }
        } else {
            this.setProgress(mScore);
        }
    }

    public void setDeltaScore(int score, int colorCode, int duration) {
        Log.d(TAG, "setDeltaScore");
        // Out-of-range input becomes 0, as in setScore.
        score = (score < 0 || score > 100) ? 0 : score;
        this.isScanning = false;

        // delta animation progress starts from this value
        float deltaStart = (float) this.mScore;

        // if ScoreAnimate is on going, this value could be changed on the animation
        this.mScore = score;

        // if Delta animation is already running, set animation destination to score

        if (mDeltaScoreAnimator.isRunning() || mScoreAnimator.isRunning()) {

            // just update score value and delta animation will finish with the correct score value based on listener
            return;
        }

        if (colorCode != -1) {
            ringPaint.setColor(colorCode);
        }

        // Starts from the previous mScore, not from the arc currently on screen. The colour is
        // applied only on this path, not when the method returns early above.
        mDeltaScoreAnimator.setFloatValues(deltaStart, (float) this.mScore);
        mDeltaScoreAnimator.setDuration(duration).start();
    }

    public void setRingColor(int colorCode) {
        Log.d(TAG, "setRingColor");

        if (colorCode != -1) {
            ringPaint.setColor(colorCode);
        }
    }

    // score : 0~100
    private void setProgress(float score) {
        // Converts the score to degrees; for example, 75 gives 270.
        this.progress = (PROGRESS_FACTOR * score) / 100f;
        invalidate();
    }

    public void startScanAnim(Handler callback) {
        Log.d(TAG, "startScanAnim");
        isScanning = true;
        callbackHandler = callback;
        mScanAnimator.start();
    }

    public float getScoreAnimProgress() {
        // Returns the animated fraction in 0..1 while the score animator is started. Otherwise it
        // returns -1, including after the animator finishes.
        return mScoreAnimator.isStarted() ? (float) mScoreAnimator.getAnimatedValue() : -1f;
    }

    public void cancelAnim() {
        isScanning = false;
        // The scan's end listener still fires on cancel and sends its message. The delta
        // animator's cancel flag prevents a restart. The score animator is not stopped here.
        mScanAnimator.cancel();
        mDeltaScoreAnimator.cancel();
        invalidate();
        Log.d(TAG, " cancelAnim invalidate");
    }

}
