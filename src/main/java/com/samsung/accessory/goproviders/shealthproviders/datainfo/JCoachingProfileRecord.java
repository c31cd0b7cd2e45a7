/*
 * Serializable record of one coaching profile: exercise type, timestamp, a no-goal value, and
 * time, distance, calorie and training-effect goals. All eight values are fixed at construction
 * because the class has no setters.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;

/**
 * Class to represent coaching profile record
 */
public class JCoachingProfileRecord implements Serializable {
	
	private int mExerciseType;
	private long mTimeStamp;
	/**
	 * mNogoal has no getter and can be read only through toString.
	 */
	private int mNogoal;
	private long mTimeGoal;
	private float mDistanceGoal;
	private float mCaloryGoal;
	private float mTrainingEffectGoal;
	private long mTrainingEffectTimeGoal;
	
	/**
	 * Assigns the arguments in declaration order. Several share a type, so swapping two same-typed
	 * arguments, such as mTimeGoal and mTrainingEffectTimeGoal, compiles without error.
	 */
	public JCoachingProfileRecord(int mExerciseType, long mTimeStamp, int mNogoal, long mTimeGoal, float mDistanceGoal, float mCaloryGoal, float mTrainingEffectGoal, long mTrainingEffectTimeGoal)
	{
		this.mExerciseType = mExerciseType;
		this.mTimeStamp  = mTimeStamp;
		this.mNogoal  = mNogoal;
		this.mTimeGoal  = mTimeGoal;
	    this.mDistanceGoal = mDistanceGoal;
		this.mCaloryGoal = mCaloryGoal;
		this.mTrainingEffectGoal = mTrainingEffectGoal;
		this.mTrainingEffectTimeGoal = mTrainingEffectTimeGoal;
	}
	

	public int getmExerciseType() {
		return mExerciseType;
	}

	public long getmTimeStamp() {
		return mTimeStamp;
	}

	public long getmTimeGoal() {
		return mTimeGoal;
	}

	public float getmDistanceGoal() {
		return mDistanceGoal;
	}

	public float getmCaloryGoal() {
		return mCaloryGoal;
	}

	public float getmTrainingEffectGoal() {
		return mTrainingEffectGoal;
	}

	public long getmTrainingEffectTimeGoal() {
		return mTrainingEffectTimeGoal;
	}

	/**
	 * The printed label is SAPedometerSettingJCoachingProfileRecord rather than the class name,
	 * and the distance and calorie goals appear as mDisGoal and mCliGoal.
	 */
	@Override
	public String toString() {
		return "SAPedometerSettingJCoachingProfileRecord [mExerciseType="
				+ mExerciseType + ", mTimeStamp=" + mTimeStamp + ", mNogoal="
				+ mNogoal + ", mTimeGoal=" + mTimeGoal + ", mDisGoal="
				+ mDistanceGoal + ", mCliGoal=" + mCaloryGoal
				+ ", mTrainingEffectGoal=" + mTrainingEffectGoal
				+ ", mTrainingEffectTimeGoal=" + mTrainingEffectTimeGoal + "]";
	}

}
