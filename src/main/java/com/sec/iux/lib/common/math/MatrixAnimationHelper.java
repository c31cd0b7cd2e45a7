/*
 * Animates a transform held by MatrixHelper from a stored start pose to a target pose for
 * position, scale and angle, driven by a ValueAnimator. The animator yields a linear value from 0
 * to 1, or 0 to 1 to 0 for GoAndBack. The default update listener reshapes that value with the
 * chosen easing and passes it to lerp, which writes mPos, mScale and mAngle and rebuilds the world
 * matrix. The set*To and set*Diff calls first capture the current pose as the new start, so
 * retargeting during a run carries on from where the transform is.
 */
package com.sec.iux.lib.common.math;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.sec.iux.lib.common.interpolater.EasingLinear;
import com.sec.iux.lib.common.interpolater.IEasing;

public class MatrixAnimationHelper extends MatrixHelper implements ValueAnimationHelperBase{
	
	//-------------------------------------------------------------------------
	// field of mine
	//----------------------------
	
	IEasing.EEasing			mAnimationEasingGraph;
	IEasing					mAnimationEasingFunction;
	float					mCurrentAnimatedTime;
	PlayMode				mPlayMode;

	/**
	 * Start and end of each interpolated value: lerp at t=0 gives the From value and at t=1 the To
	 * value.
	 */
	VECTOR3 mPosFrom, mPosTo;
	float	mScaleFrom, mScaleTo;
	float	mAngleFrom, mAngleTo;
	float	mAlphaFrom, mAlphaTo;
	
	ValueAnimator						mVAAnimation;
	ValueAnimator.AnimatorUpdateListener mDefaultUpdateListner;
	
	//-------------------------------------------------------------------------
	// constructor
	//----------------------------

	public MatrixAnimationHelper(){
		init();
		reset();
	}
	public MatrixAnimationHelper(VECTOR3 pos, float scale, VECTOR3 angleAxis, float angle){
		init();
		reset(pos, scale, angleAxis, angle);
	}
	
	//-------------------------------------------------------------------------
	// method
	//----------------------------

	//-------------------------------------------------------------------------
	@Override
	void init(){
		super.init();
		
		mPosFrom = new VECTOR3();
		mPosTo = new VECTOR3();
		
		// Gives the update listener a non-null easing before any setEasing call.
		setEasing(EasingLinear.getInstance(), IEasing.EEasing.InOut);
		
		mVAAnimation = new ValueAnimator();
		
		mDefaultUpdateListner = new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The animator's raw value is eased over the 0 to 1 range, and the result becomes
				// the interpolation factor.
				float fltVal= (Float) animation.getAnimatedValue();
				float fltTime=mAnimationEasingFunction.ease(
						fltVal, 0, 1, 1, mAnimationEasingGraph);
				lerp(fltTime);
			}
		};
		// The linear interpolator keeps the raw value linear, so all shaping comes from the
		// IEasing function.
		mVAAnimation.setInterpolator(new LinearInterpolator());
		mVAAnimation.addUpdateListener(mDefaultUpdateListner);
	}

	//-------------------------------------------------------------------------
	// method : override
	
	//-------------------------------------------------------------------------
	@Override
	public MatrixAnimationHelper reset(){
		return reset(
				IUXMathUtils.VECTOR3_ZERO, 1, 
				IUXMathUtils.VECTOR3_Y, 0);
	}
	
	//-------------------------------------------------------------------------
	@Override
	public MatrixAnimationHelper reset(
			VECTOR3 pos, float scale, VECTOR3 angleAxis, float angle){
		super.reset(pos, scale, angleAxis, angle);
		
		// From and To are made equal, so any lerp leaves the transform at the given pose until a
		// target is set.
		mCurrentAnimatedTime = 0;
		
		mPosFrom.copy(pos);
		mPosTo.copy(pos);
		mScaleFrom = mScaleTo = scale;
		mAngleFrom = mAngleTo = angle;
		super.reset(pos, scale, angleAxis, angle);
		
		return this;
	}
	
	//-------------------------------------------------------------------------
	// animation
	
	//-------------------------------------------------------------------------
	void lerp(float t){
		// Only the recorded time is clamped; the interpolation below uses t as given.
		mCurrentAnimatedTime = IUXMathUtils.trimValue(t, 1, 0);
		// The copy must come first, because interpolation changes mPos in place.
		mPos.copy(mPosFrom); mPos.interpolation(mPosTo, t);
		mScale   = IUXMathUtils.lerp(t, mScaleFrom, mScaleTo);
		mAngle   = IUXMathUtils.lerp(t, mAngleFrom, mAngleTo);
		//Update world Mat
		updateWorldMat();
	}
	
	//-------------------------------------------------------------------------
	public MatrixAnimationHelper setEasing(IEasing func, IEasing.EEasing graph){
		mAnimationEasingGraph=graph;
		mAnimationEasingFunction=func;
		return this;
	}
	
	//-------------------------------------------------------------------------
	public MatrixAnimationHelper startAnimation(int duration, int delay, PlayMode mode){
		
		// Any running animation is cancelled before its values and timing are replaced.
		stop();
		
		mPlayMode = mode;
		
		switch (mode) {
		case GoAndBack:
			// The transform reaches the target at half the duration and then returns to the start.
			mVAAnimation.setFloatValues(0f, 1f, 0f);
			break;
		default:
			mVAAnimation.setFloatValues(0f, 1f);
			break;
		}
		
		mVAAnimation.setDuration(duration);
		mVAAnimation.setStartDelay(delay);
		mVAAnimation.start();
		
		return this;
	}
	
	//-------------------------------------------------------------------------
	public MatrixAnimationHelper stop() {
		if(isRuning()){
			mVAAnimation.cancel();
		}
		return this;
	}
	//-------------------------------------------------------------------------
	public boolean isRuning() {
		// isStarted is already true during the start delay.
		return mVAAnimation.isStarted();
	}
	
	//-------------------------------------------------------------------------
	// interface : MatrixAnimationHelper specific
	
	//-------------------------------------------------------------------------
	public MatrixAnimationHelper setPosTo(VECTOR3 newPos){
		setFromAsCurrent();
		mPosTo.copy(newPos);
		return this;
	}
	//-------------------------------------------------------------------------
	public MatrixAnimationHelper setPosDiff(VECTOR3 newPos){
		// The target is the current position plus the offset: (1,2,0) plus (3,0,0) gives (4,2,0).
		setPosTo(mVec3Pool.copy(mPos).addition(newPos));
		return this;
	}
	//-------------------------------------------------------------------------
	public MatrixAnimationHelper setScaleTo(float newScale){
		setFromAsCurrent();
		mScaleTo = newScale;
		return this;
	}
	//-------------------------------------------------------------------------
	public MatrixAnimationHelper setScaleDiff(float newScale){
		setScaleTo(newScale + mScale);
		return this;
	}
	//-------------------------------------------------------------------------
	public MatrixAnimationHelper setAngleTo(float newAngle){
		setFromAsCurrent();
		mAngleTo = newAngle;
		return this;
	}
	//-------------------------------------------------------------------------
	public MatrixAnimationHelper setAngleDiff(float newAngle){
		setFromAsCurrent();
		// The first call wraps mAngle before the offset is added; setAngleTo captures the pose
		// again.
		setAngleTo(newAngle + mAngle);
		return this;
	}
	
	
	//-------------------------------------------------------------------------
	void setFromAsCurrent(){
		mCurrentAnimatedTime=0;
		mPosFrom.copy(mPos);
		mScaleFrom=mScale;
		// Only angles at or above 2π are wrapped. For mAngle=7.0, wrapped is about 0.717, and
		// mAngleTo drops by the same 6.283, so the remaining sweep is unchanged.
		if(mAngle >=(float)(Math.PI *2)){
			float wrapped = mAngle % (float)(Math.PI *2);
			mAngleTo -= mAngle - wrapped;
			mAngle = wrapped;
		}
		mAngleFrom=mAngle;
		//Update world Mat
		updateWorldMat();
	}
	
	//-------------------------------------------------------------------------
	float getCurrentAnimatedTime(){
		return mCurrentAnimatedTime;
	}
	
	//-------------------------------------------------------------------------
	public MatrixAnimationHelper setAnimaotrListener(
		ValueAnimator.AnimatorUpdateListener alt, Animator.AnimatorListener al){
		
		stop();
		
		if(alt!=null){
			// The default listener is added back first so interpolation keeps running, and the
			// caller's listener runs after it. A null argument leaves that listener set unchanged.
			mVAAnimation.removeAllUpdateListeners();
			mVAAnimation.addUpdateListener(mDefaultUpdateListner);
			mVAAnimation.addUpdateListener(alt);
		}
		if(al!=null){
			// A non-null listener replaces the lifecycle listeners set before it.
			mVAAnimation.removeAllListeners(); 
			mVAAnimation.addListener(al);
		}
		
		return this;
	}
	
}
