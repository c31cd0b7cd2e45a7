/*
 * Hosts a Circle score ring over three ripple images and drives both from score and colour-state
 * calls. setCircle must run first, because it creates the ripples, the Circle and the reused
 * AnimatorSet. Score and colour calls map a colour state (1 good, 2 warning, 3 bad) to a colour
 * and pass it to the Circle. doRippleAnimation starts the Circle's scan and/or the ripple set.
 * Each of those, when it ends, posts MSG_RIPPLE_END_CALLBACK to mHandler, which turns it into the
 * listener's onRoundEnd.
 */
package com.samsung.android.gearoplugin.activity.setting.circle;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.util.Log;

public class CircleContainer extends FrameLayout {

    /**
     * Message code shared with Circle, whose scan end sends it to the Handler passed into
     * startScanAnim.
     */
    public static final int MSG_RIPPLE_END_CALLBACK = 1;
    /**
     * Scores below this map to colour state 3 in getColorStateByScore.
     */
    public static final int BAD = 50;
    /**
     * Scores from BAD up to this value, exclusive, map to colour state 2; anything at or above it
     * maps to 1.
     */
    public static final int WARNING = 70;

    private static final String TAG = CircleContainer.class.getSimpleName();

    public static final String TRANSITION_NAME = "circle_container_transition_name";
    private static final int SCANNING_SCALE_DELAY = 67;
    private static final int SCANNING_SCALE_DURATION = 1533;
    private static final int SCANNING_FADE_OUT_DELAY = 750;
    private static final int SCANNING_FADE_OUT_DURATION = 910;
    public  Circle mCircle;
    ImageView ripple1;
    ImageView ripple2;
    ImageView ripple3;
    CircleListener mCircleListener;
    /**
     * Final scale per ripple, indexed by ripple number 1..3. Index 0 is never read by
     * startRippleAnim. The first ripple grows the most, and the bad state grows more than the
     * warning and good states.
     */
    private final float[] GOOD_RATIO = {0f, 1.231f, 1.173f, 1.106f};
    private final float[] WARNING_RATIO = {0f, 1.328f, 1.196f, 1.108f};
    private final float[] BAD_RATIO = {0f, 1.512f, 1.292f, 1.144f};
    private Context mContext;
    // color states: 1 = good, 2 = warning, 3 = bad
    private int mColorState = 1;
    private AnimatorSet animatorSet;
    /**
     * Created with no Looper argument, so it handles messages on the thread that built this view.
     * Scan and ripple endings both arrive here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RIPPLE_END_CALLBACK:
                    if (mCircleListener != null) {
                        // When a call requested both the scan and the ripple, two messages arrive,
                        // so onRoundEnd can run twice per round.
                        mCircleListener.onRoundEnd();
                    }
                    break;
            }
        }
    };


    public CircleContainer(Context context) {
        super(context);
        init(context);
    }

    public CircleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CircleContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    public void setCircleListener(CircleListener listener) {
        this.mCircleListener = listener;
    }

    public void removeCircleListener() {
        this.mCircleListener = null;
    }

    public void setCircle(int parentSize, int ringRadius) {
        setCircle(parentSize, ringRadius, mContext.getResources().getDimensionPixelSize(R.dimen.circle_bg_ring_thickness));
    }

    /**
     * Ripples are 2*ringRadius square and centred, so they match the ring. The Circle is added
     * last so it draws above them. Calling this again adds another set of views.
     */
    public void setCircle(int parentSize, int ringRadius, int thickness) {
        int size = 0;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        size = ringRadius;
        params.width = size * 2;
        params.height = size * 2;
        params.gravity = Gravity.CENTER;

        ripple1 = new ImageView(mContext);
        ripple1.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle_ripple_drawable));
        // Tints the drawable set on ripple1 with the good-state ripple colour.
        UIUtils.setColorFilter(StateColorManager.getColor(mContext, StateColorManager.VIEWTYPE.RIPPLE1, 1)
                , ripple1.getDrawable().mutate());
        ripple1.setTag(StateColorManager.VIEWTYPE.RIPPLE1);
        addView(ripple1, params);

        ripple2 = new ImageView(mContext);
        ripple2.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle_ripple_drawable));
        UIUtils.setColorFilter(StateColorManager.getColor(mContext, StateColorManager.VIEWTYPE.RIPPLE2, 1)
                , ripple2.getDrawable().mutate());
        ripple2.setTag(StateColorManager.VIEWTYPE.RIPPLE2);
        addView(ripple2, params);

        ripple3 = new ImageView(mContext);
        ripple3.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle_ripple_drawable));
        UIUtils.setColorFilter(StateColorManager.getColor(mContext, StateColorManager.VIEWTYPE.RIPPLE3, 1)
                , ripple3.getDrawable().mutate());
        ripple3.setTag(StateColorManager.VIEWTYPE.RIPPLE3);
        addView(ripple3, params);

        ripple1.setVisibility(View.INVISIBLE);
        ripple2.setVisibility(View.INVISIBLE);
        ripple3.setVisibility(View.INVISIBLE);

        animatorSet = new AnimatorSet();

        // The padding is the gap between the ring and the view edge. For example, a parentSize of
        // 300 and a ringRadius of 120 give a padding of 30, so a 300px-wide Circle has its ring's
        // outer edge 120px from the centre.
        mCircle = new Circle(mContext, (parentSize / 2) - ringRadius, thickness);
        // Added with default FrameLayout params, which fill the container.
        addView(mCircle);
    }

    public void setScore(int score, int colorState, boolean animation) {
        setScore(score, colorState, animation, -1);
    }

    public void setScore(int score, int colorState, boolean animation, int duration) {
        Log.d(TAG, "mCircle:" + mCircle + " mContext" + mContext);
        if (mCircle != null) {
            // The colour state is turned into a colour before it reaches the Circle. Circle treats
            // an out-of-range score as 0.
            mCircle.setScore(score, StateColorManager.getColor(mContext, StateColorManager.VIEWTYPE.CIRCLE_PROGRESS, colorState), animation, duration);
        }
    }

    public void setDeltaScore(int score, int colorState, int duration) {
        if (mCircle != null) {
            mCircle.setDeltaScore(score, StateColorManager.getColor(mContext, StateColorManager.VIEWTYPE.CIRCLE_PROGRESS, colorState), duration);
        }
    }

    public void setCircleColor(int colorState) {
        if (mCircle != null) {
            mCircle.setRingColor(StateColorManager.getColor(mContext, StateColorManager.VIEWTYPE.CIRCLE_PROGRESS, colorState));
        }
    }

    public int getCurrentCircleColorState() {
        int score = 0, color = 1;
        if (mCircle != null) {
            // getScoreAnimProgress returns the animation fraction, not the score, so this is the
            // percentage of the grow animation. When the animator is not started, -1 becomes -100,
            // which maps to state 3.
            score = (int) (mCircle.getScoreAnimProgress() * 100);
            color = getColorStateByScore(score);
        }
        return color;
    }

    private void startRippleAnim(int colorState) {
        setRippleTint(colorState, ripple1);
        setRippleTint(colorState, ripple2);
        setRippleTint(colorState, ripple3);

        // ripple 1 fade out
        final ObjectAnimator fadeout1Anim = ObjectAnimator.ofFloat(ripple1, View.ALPHA, new float[]{1, 0});
        fadeout1Anim.setDuration(SCANNING_FADE_OUT_DURATION);
        // Each ripple stays opaque for 750ms, then fades over 910ms, so the whole set ends about
        // 1660ms after start.
        fadeout1Anim.setStartDelay(SCANNING_FADE_OUT_DELAY);
        fadeout1Anim.setInterpolator(new SineInOut33());

        // ripple 2 fade out
        final ObjectAnimator fadeout2Anim = ObjectAnimator.ofFloat(ripple2, View.ALPHA, new float[]{1, 0});
        fadeout2Anim.setDuration(SCANNING_FADE_OUT_DURATION);
        fadeout2Anim.setStartDelay(SCANNING_FADE_OUT_DELAY);
        fadeout2Anim.setInterpolator(new SineInOut33());

        // ripple 3 fade out
        final ObjectAnimator fadeout3Anim = ObjectAnimator.ofFloat(ripple3, View.ALPHA, new float[]{1, 0});
        fadeout3Anim.setDuration(SCANNING_FADE_OUT_DURATION);
        fadeout3Anim.setStartDelay(SCANNING_FADE_OUT_DELAY);
        fadeout3Anim.setInterpolator(new SineInOut33());


        // Cubic curve that starts slowly and then rushes to the end scale.
        PathInterpolator scaleInterpolator = new PathInterpolator(0.7f, 0.0f, 0.0f, 1.0f);

        // ripple 1 scale
        ObjectAnimator mRippleXAnim = ObjectAnimator.ofFloat(ripple1, View.SCALE_X, new float[]{1, getScaleRatio(colorState, 1)});
        ObjectAnimator mRippleYAnim = ObjectAnimator.ofFloat(ripple1, View.SCALE_Y, new float[]{1, getScaleRatio(colorState, 1)});
        AnimatorSet scale1Set = new AnimatorSet();
        scale1Set.playTogether(mRippleXAnim, mRippleYAnim);
        scale1Set.setInterpolator(scaleInterpolator);
        scale1Set.setDuration(SCANNING_SCALE_DURATION);

        // ripple 2 scale
        ObjectAnimator mRipple2XAnim = ObjectAnimator.ofFloat(ripple2, View.SCALE_X, new float[]{1, getScaleRatio(colorState, 2)});
        ObjectAnimator mRipple2YAnim = ObjectAnimator.ofFloat(ripple2, View.SCALE_Y, new float[]{1, getScaleRatio(colorState, 2)});
        AnimatorSet scale2Set = new AnimatorSet();
        scale2Set.playTogether(mRipple2XAnim, mRipple2YAnim);
        scale2Set.setInterpolator(scaleInterpolator);
        scale2Set.setDuration(SCANNING_SCALE_DURATION);
        // Ripples 2 and 3 lag ripple 1 by 67ms, so their scaling ends at 1600ms.
        scale2Set.setStartDelay(SCANNING_SCALE_DELAY);

        // ripple 3 scale
        ObjectAnimator mRipple3XAnim = ObjectAnimator.ofFloat(ripple3, View.SCALE_X, new float[]{1, getScaleRatio(colorState, 3)});
        ObjectAnimator mRipple3YAnim = ObjectAnimator.ofFloat(ripple3, View.SCALE_Y, new float[]{1, getScaleRatio(colorState, 3)});
        AnimatorSet scale3Set = new AnimatorSet();
        scale3Set.playTogether(mRipple3XAnim, mRipple3YAnim);
        scale3Set.setInterpolator(scaleInterpolator);
        scale3Set.setDuration(SCANNING_SCALE_DURATION);
        scale3Set.setStartDelay(SCANNING_SCALE_DELAY);

        // All six animators run together on the shared set, with their own delays giving the
        // stagger.
        animatorSet.playTogether(scale1Set, scale2Set, scale3Set, fadeout1Anim, fadeout2Anim, fadeout3Anim);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Resets each ripple to full size and opacity, because the previous round left
                // them scaled up and fully transparent.
                ripple1.setScaleX(1);
                ripple1.setScaleY(1);
                ripple2.setScaleX(1);
                ripple2.setScaleY(1);
                ripple3.setScaleX(1);
                ripple3.setScaleY(1);

                ripple1.setAlpha(1.0f);
                ripple2.setAlpha(1.0f);
                ripple3.setAlpha(1.0f);

                ripple1.setVisibility(View.VISIBLE);
                ripple2.setVisibility(View.VISIBLE);
                ripple3.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is added anew on every call, so removing it here stops repeat
                // rounds from stacking listeners and sending duplicate end messages.
                animatorSet.removeAllListeners();
                ripple1.setVisibility(View.INVISIBLE);
                ripple2.setVisibility(View.INVISIBLE);
                ripple3.setVisibility(View.INVISIBLE);

                mHandler.sendEmptyMessage(MSG_RIPPLE_END_CALLBACK);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    public void cancelAnimations() {
        // Listeners are removed before end(), so ending the set does not hide the ripples or send
        // the end message. end() leaves them at alpha 0. mCircle.cancelAnim can still lead to
        // onRoundEnd through the scan's end message. This needs setCircle to have run, or it
        // throws.
        animatorSet.removeAllListeners();
        animatorSet.end();
        animatorSet.cancel();
        mCircle.cancelAnim();
    }

    public void doRippleAnimation(int colorState, boolean rotateCircle, boolean withRipple) {

        // Calls made while the ripple set is running are ignored entirely, including the scan
        // request and the colour state.
        if (!animatorSet.isRunning()) {
            mColorState = colorState;

            if (rotateCircle) {
                mCircle.startScanAnim(mHandler);
            }

            if (withRipple) {
                startRippleAnim(colorState);
            }
        }
    }

    /**
     * Any colour state other than 2 or 3 falls back to the good ratios. The target must be 1..3,
     * or the array index fails.
     */
    private float getScaleRatio(int colorState, int target) {
        float ratio = 1.0f;
        switch (colorState) {
            case 1:
                ratio = GOOD_RATIO[target];
                break;
            case 2:
                ratio = WARNING_RATIO[target];
                break;
            case 3:
                ratio = BAD_RATIO[target];
                break;
            default:
                ratio = GOOD_RATIO[target];
                break;
        }
        return ratio;
    }

    private void setRippleTint(int colorState, ImageView target) {

        if (target == null || target.getDrawable() == null) {
            return;
        }
    }

    private int getColorStateByScore(int score) {
        // Example: a score of 65 is not below 50 but is below 70, so it returns 2.
        if (score < BAD) {
            return 3;
        } else if (score < WARNING) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Notified on the view's Handler thread when a scan or ripple round finishes.
     */
    public interface CircleListener {
        void onRoundEnd();
    }

}
