/*
 * Animates a transform's position, scale and rotation angle between stored from and to values,
 * driving one shared ValueAnimator from 0 to 1 and passing each eased value to lerp, which
 * rebuilds the world matrix. Each target setter first copies the current pose into the from
 * values, so a new animation starts where the object now stands. reset puts from, to and current
 * on one pose, so animating without a target leaves it still.
 */
package com.samsung.td.math_lib.math;

import com.sec.iux.lib.common.math.VECTOR3;
import com.sec.iux.lib.common.math.ValueAnimationHelperBase;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.sec.iux.lib.common.interpolater.EasingLinear;
import com.sec.iux.lib.common.interpolater.IEasing;

public class MatrixAnimationHelper extends MatrixHelper implements ValueAnimationHelperBase {

	// / Pos 애니메이션
	VECTOR3 mPosFrom;
	VECTOR3 mPosTo;
	// / Scale 애니메이션
	VECTOR3 mScaleFrom;
	VECTOR3 mScaleTo;
	// / Angle 애니메이션
	float mAngleFrom;
	float mAngleTo;

	// Alpha 애니메이션
	float mAlphaFrom;
	float mAlphaTo;

	ValueAnimator mVAAnimation;
	ValueAnimator.AnimatorUpdateListener mDefaultUpdateListner;

	float mCurrentAnimatedTime;
	IEasing mAnimationEasingFunction;
	IEasing.EEasing mAnimationEasingGraph;
	PlayMode mPlayMode;

	/**
	 * Scratch vector that the float overloads fill before calling the vector overloads; the next
	 * such call overwrites it.
	 */
	VECTOR3 mVecBuf;

	public MatrixAnimationHelper() {
		init();
		reset();
	}

	public MatrixAnimationHelper(VECTOR3 pos, float scale, VECTOR3 axis, float angle) {
		init();
		reset(pos, scale, axis, angle);
	}

	@Override
	void init() {
		super.init();
		mVecBuf = new VECTOR3();
		mPosFrom = new VECTOR3();
		mPosTo = new VECTOR3();
		mScaleFrom = new VECTOR3();
		mScaleTo = new VECTOR3();
		setEasing(EasingLinear.getInstance(), IEasing.EEasing.InOut);

		mVAAnimation = new ValueAnimator();
		mDefaultUpdateListner = new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float animatedTime = (Float) animation.getAnimatedValue();
				// Linear animator progress goes through the chosen easing curve before
				// interpolation, so the curve shapes the motion.
				animatedTime = mAnimationEasingFunction.ease(animatedTime, 0, 1, 1, mAnimationEasingGraph);
				lerp(animatedTime);
			}
		};
		mVAAnimation.setInterpolator(new LinearInterpolator());
		mVAAnimation.addUpdateListener(mDefaultUpdateListner);
	}
	
	@Override
	public MatrixAnimationHelper reset(){
		return reset(MathUtils.VECTOR3_ZERO,MathUtils.VECTOR3_ONE,MathUtils.VECTOR3_Y,0f);
	}
	
	@Override
	public MatrixAnimationHelper reset(VECTOR3 pos, float scale, VECTOR3 axis, float angle){
		mVecBuf.setValue(scale,scale,scale);
		reset(pos,mVecBuf,axis,angle);
		return this;
	}

	@Override
	public MatrixAnimationHelper reset(VECTOR3 pos, VECTOR3 scale, VECTOR3 axis, float angle) {
		super.reset(pos, scale, axis, angle);
		// Time goes back to zero along with from and to, so getCurrentAnimatedTime matches the new
		// resting pose.
		mCurrentAnimatedTime = 0;
		mPosFrom.copy(pos);
		mPosTo.copy(pos);
		mScaleFrom.setValue(scale);
		mScaleTo.setValue(scale);
		mAngleFrom = angle;
		mAngleTo = angle;
		return this;
	}

	void lerp(float animatedTime) {
		mCurrentAnimatedTime = MathUtils.trimValue(animatedTime, 1f, 0f);
		mPos.copy(mPosFrom);
		mPos.interpolation(mPosTo, animatedTime);
		mScale.copy(mScaleFrom);
		mScale.interpolation(mScaleTo, animatedTime);
		mAngle = MathUtils.lerp(animatedTime, mAngleFrom, mAngleTo);
		updateWorldMat();
	}

	public MatrixAnimationHelper setEasing(IEasing easingFunc, IEasing.EEasing easingGraph) {
		mAnimationEasingGraph = easingGraph;
		mAnimationEasingFunction = easingFunc;
		return this;
	}

	public MatrixAnimationHelper startAnimation(int durationInMillis, int startDelayInMillis, PlayMode playMode) {
		// Cancelling first lets the shared animator be set up again while it is idle.
		stop();
		mPlayMode = playMode;
		switch (playMode) {
		case GoAndBack:
			// With these three keyframes and a linear interpolator, a 1000 ms run reaches the to
			// pose at 500 ms and returns to the from pose at 1000 ms.
			mVAAnimation.setFloatValues(0f, 1f, 0f);
			break;
		default:
			mVAAnimation.setFloatValues(0f, 1f);
			break;
		}
		mVAAnimation.setDuration(durationInMillis);
		mVAAnimation.setStartDelay(startDelayInMillis);
		mVAAnimation.start();
		return this;
	}

	public MatrixAnimationHelper stop() {
		// isStarted is also true during the start delay, so a delayed animation that has not moved
		// yet is cancelled too.
		if (isRuning()) {
			mVAAnimation.cancel();
		}
		return this;
	}

	public boolean isRuning() {
		return mVAAnimation.isStarted();
	}

	public MatrixAnimationHelper setPosTo(VECTOR3 posTo) {
		setFromAsCurrent();
		mPosTo.copy(posTo);
		return this;
	}
	
	public MatrixAnimationHelper setPosDiff(VECTOR3 diffPos){
		// The target is the current position plus the offset, e.g. (1,0,0) plus (0,2,0) gives
		// (1,2,0).
		setPosTo(mVec3Pool.copy(mPos).addition(diffPos));
		return this;
	} 

	public MatrixAnimationHelper setScaleTo(VECTOR3 scaleTo) {
		setFromAsCurrent();
		mScaleTo.copy(scaleTo);
		return this;
	}

	public MatrixAnimationHelper setScaleTo(float scale) {
		mVecBuf.setValue(scale, scale, scale);
		setScaleTo(mVecBuf);
		return this;
	}
	
	public MatrixAnimationHelper setScaleDiff(VECTOR3 diffScale){
		setScaleTo(VEC3_Calc.add(mScale, diffScale));
		return this;
	} 
	
	public MatrixAnimationHelper setScaleDiff(float diffScale){
		mVecBuf.setValue(mScale);
		// Each component gets the same offset, e.g. scale (1,1,1) with 0.5 gives a target of
		// (1.5,1.5,1.5).
		mVecBuf.addition(diffScale,diffScale,diffScale);
		setScaleTo(mVecBuf);
		return this;
	}

	public MatrixAnimationHelper setAngleTo(float angleTo) {
		setFromAsCurrent();
		mAngleTo = angleTo;
		return this;
	}
	
	public MatrixAnimationHelper setAngleDiff(float diffAngle){
		// setFromAsCurrent wraps mAngle first, so the target is taken from the wrapped value.
		setFromAsCurrent();
		setAngleTo(mAngle +diffAngle);
		return this;
	} 

	void setFromAsCurrent() {
		mCurrentAnimatedTime = 0;
		mPosFrom.copy(mPos);
		mScaleFrom.copy(mScale);
		// 각도를 2π 범위 안으로 되돌림
		if (mAngle >= 6.2831855f) {
			float wrapped = mAngle % 6.2831855f;
			mAngleTo -= mAngle - wrapped;
			mAngle = wrapped;
		}
		mAngleFrom = mAngle;
		// Rebuilt so the matrix shows the wrapped angle even before any animation frame runs.
		updateWorldMat();
	}

	float getCurrentAnimatedTime() {
		return mCurrentAnimatedTime;
	}

	public MatrixAnimationHelper setAnimaotrListener(ValueAnimator.AnimatorUpdateListener updateListener, Animator.AnimatorListener animatorListener) {
		stop();
		if (updateListener != null) {
			// The default listener is added back first, so lerp updates the pose before the
			// caller's listener reads it on each frame.
			mVAAnimation.removeAllUpdateListeners();
			mVAAnimation.addUpdateListener(mDefaultUpdateListner);
			mVAAnimation.addUpdateListener(updateListener);
		}
		if (animatorListener != null) {
			// Lifecycle listeners are replaced, not added; passing null keeps the ones already
			// set.
			mVAAnimation.removeAllListeners();
			mVAAnimation.addListener(animatorListener);
		}
		return this;
	}

}
