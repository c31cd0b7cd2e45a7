/*
 * Animates one float from a start value to a target by driving an Android ValueAnimator over the
 * fraction 0→1 (or 0→1→0). Each frame, the default update listener passes the fraction through the
 * chosen easing and into lerp, which updates mValue for getValue to read. Callers set the target
 * with setValueTo or setValueDiff and then call startAnimation. Retargeting takes the current
 * value as the new start, so an interrupted animation continues smoothly.
 */
package com.sec.iux.lib.common.math;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.sec.iux.lib.common.interpolater.EasingLinear;
import com.sec.iux.lib.common.interpolater.IEasing;

public class ValueAnimationHelper implements ValueAnimationHelperBase {

	ValueAnimator mVAAnimation;
	IEasing mAnimationEasingFunction;
	IEasing.EEasing mAnimationEasingGraph;
	PlayMode mPlayMode;
	ValueAnimator.AnimatorUpdateListener mDefaultUpdateListner;
	
	float mValue;
	float mCurrentAnimatedTime;
	float mValueFrom;
	float mValueTo;
	
	long mLastPauseValue;

	/**
	 * init must run before reset, because reset calls stop, which needs mVAAnimation.
	 */
	public ValueAnimationHelper() {
		init();
		reset();
	}

	public ValueAnimationHelper(float value) {
		init();
		reset(value);
	}

	void init() {

		// Linear easing is the default until setEasing is called.
		setEasing(EasingLinear.getInstance(), IEasing.EEasing.InOut);

		mVAAnimation = new ValueAnimator();
		mDefaultUpdateListner = new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The LinearInterpolator keeps f as the raw time fraction, so the only curve
				// applied is the one set with setEasing.
				float f = (Float) animation.getAnimatedValue(),
						 g = mAnimationEasingFunction.ease( f, 0.f, 1.f, 1.f, mAnimationEasingGraph);

				lerp( g );
			}
		}; 
		mVAAnimation.setInterpolator( new LinearInterpolator() );
		mVAAnimation.addUpdateListener( mDefaultUpdateListner );

		mValue = 0.f; // init
	}

	public ValueAnimationHelper reset() {
		return reset(0.f);
	}

	/**
	 * Setting from, to and value to the same number means a later start without setValueTo keeps
	 * the value constant.
	 */
	public ValueAnimationHelper reset(float value) {
		 this.stop();
		mCurrentAnimatedTime = 0;
		mLastPauseValue = 0;

		mValue = value;
		mValueFrom = value;
		mValueTo = value;

		return this;
	}

	void lerp( float pct ) {
		// The eased fraction is limited by trimValue to the bounds 1 and 0 before interpolating.
		mCurrentAnimatedTime = IUXMathUtils.trimValue(pct, 1.f, 0.f);
		mValue = IUXMathUtils.lerp(mCurrentAnimatedTime, mValueFrom, mValueTo);
	}

	public ValueAnimationHelper setEasing(IEasing easing, IEasing.EEasing graph) {
		mAnimationEasingGraph = graph;
		mAnimationEasingFunction = easing;

		return this;
	}

	/**
	 * Stops any current run first. GoAndBack moves the value from → to → from within one duration;
	 * for example, from 0 to 10 with linear easing reaches 10 halfway through.
	 */
	public ValueAnimationHelper startAnimation(int duration, int delayMillisec, PlayMode mode) {
		 this.stop();
		mPlayMode = mode;
		switch (mode) {
		case GoAndBack:
			mVAAnimation.setFloatValues(0, 1, 0);
			break;
		case OneWay:
		default:
			mVAAnimation.setFloatValues(0,1);
			break;
		}

		mVAAnimation.setDuration(duration);
		mVAAnimation.setStartDelay(delayMillisec);

		mVAAnimation.start();

		return this;
	}

	public ValueAnimationHelper stop() {
		// isStarted is also true during the start delay, so a pending animation is stopped too.
		// The animator is rewound to play time 0 before cancelling.
		if (this.isRuning()){
			mVAAnimation.setCurrentPlayTime(0);
			mVAAnimation.cancel();
		}
		return this;
	}
	
	public ValueAnimationHelper pause() {
		if (mVAAnimation.isRunning()) {
			mLastPauseValue = mVAAnimation.getCurrentPlayTime();
			mVAAnimation.pause();
		}
		return this;
	}

	public ValueAnimationHelper resume() {
		if (mVAAnimation.isPaused()) {
			// Resumes the paused animator, so the animation continues from where it stopped.
			mVAAnimation.resume();
		}
		return this;
	}

	public boolean isRuning() {
		return mVAAnimation.isStarted();
	}

	public ValueAnimationHelper setValueTo( float valueTo ) {
		this.setFromAsCurrent();

		mValueTo = valueTo;

		return this;
	}

	public ValueAnimationHelper setValueDiff( float diff ) {
		// The difference is measured from the current value, so two calls of +5 from 0 both target
		// 5 unless the value moved in between.
		this.setValueTo(mValue + diff);

		return this;
	}

	void setFromAsCurrent() {
		mValueFrom = mValue;
	}

	public float getValue() {
		return mValue;
	}
	
	public float getCurrentAnimatedTime() {
		return mCurrentAnimatedTime;
	}

	public ValueAnimationHelper setAnimaotrListener(
			ValueAnimator.AnimatorUpdateListener updateListener,
			Animator.AnimatorListener listener) {

		this.stop(); // stop the animation before replacing listeners

		if (null != updateListener) {
			// Clearing the update listeners also removes the default one, so it is re-added first;
			// that keeps mValue updated and placed ahead of the caller's listener. A null argument
			// leaves the existing listeners unchanged.
			mVAAnimation.removeAllUpdateListeners();
			mVAAnimation.addUpdateListener(mDefaultUpdateListner);
			mVAAnimation.addUpdateListener(updateListener);
		}

		if (null != listener) {
			// Only one AnimatorListener is kept; it replaces any earlier ones.
			mVAAnimation.removeAllListeners();
			mVAAnimation.addListener(listener);
		}

		return this;
	}

}
