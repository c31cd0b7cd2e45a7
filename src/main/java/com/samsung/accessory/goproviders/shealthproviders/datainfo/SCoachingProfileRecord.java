/*
 * Holds coaching goal settings for four activities, walk, run, cycling and hiking. Each has the
 * same six values: a TimpStamp, a time goal, a distance goal, a calorie goal, a training effect
 * goal and a training effect time goal. Every value is a plain field with its own getter and
 * setter and no checks, so any number, including a negative one, is stored as given. Fields never
 * set read back as 0, and toString prints all 24 in a fixed walk, run, cycling, hiking order.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;

public class SCoachingProfileRecord implements Serializable {

	/**
	 * In the walk block, the TimpStamp and the two time goals are long, and the distance, calorie
	 * and training effect goals are float. The other three blocks repeat this type pattern in the
	 * same order, so a new activity block should too.
	 */
	private long mWalkTimpStamp;
	private long mWalkTimeGoal;
	private float mWalkDistanceGoal;
	private float mWalkCaloryGoal;
	private float mWalkTrainingEffectGoal;
	private long mWalkTrainingEffectTimeGoal;

	/**
	 * The run block is typed the same as the walk block.
	 */
	private long mRunTimpStamp;
	private long mRunTimeGoal;
	private float mRunDistanceGoal;
	private float mRunCaloryGoal;
	private float mRunTrainingEffectGoal;
	private long mRunTrainingEffectTimeGoal;

	/**
	 * The cycling block has the same six types in the same order.
	 */
	private long mCyclingTimpStamp;
	private long mCyclingTimeGoal;
	private float mCyclingDistanceGoal;
	private float mCyclingCaloryGoal;
	private float mCyclingTrainingEffectGoal;
	private long mCyclingTrainingEffectTimeGoal;

	/**
	 * In the hiking block, as in the others, a double passed to a float setter needs an explicit
	 * (float) cast and keeps only about seven significant digits.
	 */
	private long mHikingTimpStamp;
	private long mHikingTimeGoal;
	private float mHikingDistanceGoal;
	private float mHikingCaloryGoal;
	private float mHikingTrainingEffectGoal;
	private long mHikingTrainingEffectTimeGoal;

	/**
	 * Each getter returns the stored primitive directly, so a record created with new and never
	 * set returns 0 or 0.0.
	 */
	public long getmWalkTimpStamp() {
		return mWalkTimpStamp;
	}

	/**
	 * Each setter stores the value with no range check, so a zero or negative goal is kept as is.
	 */
	public void setmWalkTimpStamp(long mWalkTimpStamp) {
		this.mWalkTimpStamp = mWalkTimpStamp;
	}

	public long getmWalkTimeGoal() {
		return mWalkTimeGoal;
	}

	public void setmWalkTimeGoal(long mWalkTimeGoal) {
		this.mWalkTimeGoal = mWalkTimeGoal;
	}

	public float getmWalkDistanceGoal() {
		return mWalkDistanceGoal;
	}

	/**
	 * Takes a float, so a double distance from a caller must be cast down first.
	 */
	public void setmWalkDistanceGoal(float mWalkDistanceGoal) {
		this.mWalkDistanceGoal = mWalkDistanceGoal;
	}

	public float getmWalkCaloryGoal() {
		return mWalkCaloryGoal;
	}

	public void setmWalkCaloryGoal(float mWalkCaloryGoal) {
		this.mWalkCaloryGoal = mWalkCaloryGoal;
	}

	public float getmWalkTrainingEffectGoal() {
		return mWalkTrainingEffectGoal;
	}

	public void setmWalkTrainingEffectGoal(float mWalkTrainingEffectGoal) {
		this.mWalkTrainingEffectGoal = mWalkTrainingEffectGoal;
	}

	public long getmWalkTrainingEffectTimeGoal() {
		return mWalkTrainingEffectTimeGoal;
	}

	/**
	 * The training effect time goal is a long, while the training effect goal beside it is a
	 * float.
	 */
	public void setmWalkTrainingEffectTimeGoal(long mWalkTrainingEffectTimeGoal) {
		this.mWalkTrainingEffectTimeGoal = mWalkTrainingEffectTimeGoal;
	}

	public long getmRunTimpStamp() {
		return mRunTimpStamp;
	}

	public void setmRunTimpStamp(long mRunTimpStamp) {
		this.mRunTimpStamp = mRunTimpStamp;
	}

	public long getmRunTimeGoal() {
		return mRunTimeGoal;
	}

	public void setmRunTimeGoal(long mRunTimeGoal) {
		this.mRunTimeGoal = mRunTimeGoal;
	}

	public float getmRunDistanceGoal() {
		return mRunDistanceGoal;
	}

	public void setmRunDistanceGoal(float mRunDistanceGoal) {
		this.mRunDistanceGoal = mRunDistanceGoal;
	}

	public float getmRunCaloryGoal() {
		return mRunCaloryGoal;
	}

	public void setmRunCaloryGoal(float mRunCaloryGoal) {
		this.mRunCaloryGoal = mRunCaloryGoal;
	}

	public float getmRunTrainingEffectGoal() {
		return mRunTrainingEffectGoal;
	}

	public void setmRunTrainingEffectGoal(float mRunTrainingEffectGoal) {
		this.mRunTrainingEffectGoal = mRunTrainingEffectGoal;
	}

	public long getmRunTrainingEffectTimeGoal() {
		return mRunTrainingEffectTimeGoal;
	}

	public void setmRunTrainingEffectTimeGoal(long mRunTrainingEffectTimeGoal) {
		this.mRunTrainingEffectTimeGoal = mRunTrainingEffectTimeGoal;
	}

	public long getmCyclingTimpStamp() {
		return mCyclingTimpStamp;
	}

	public void setmCyclingTimpStamp(long mCyclingTimpStamp) {
		this.mCyclingTimpStamp = mCyclingTimpStamp;
	}

	public long getmCyclingTimeGoal() {
		return mCyclingTimeGoal;
	}

	public void setmCyclingTimeGoal(long mCyclingTimeGoal) {
		this.mCyclingTimeGoal = mCyclingTimeGoal;
	}

	public float getmCyclingDistanceGoal() {
		return mCyclingDistanceGoal;
	}

	public void setmCyclingDistanceGoal(float mCyclingDistanceGoal) {
		this.mCyclingDistanceGoal = mCyclingDistanceGoal;
	}

	public float getmCyclingCaloryGoal() {
		return mCyclingCaloryGoal;
	}

	public void setmCyclingCaloryGoal(float mCyclingCaloryGoal) {
		this.mCyclingCaloryGoal = mCyclingCaloryGoal;
	}

	public float getmCyclingTrainingEffectGoal() {
		return mCyclingTrainingEffectGoal;
	}

	public void setmCyclingTrainingEffectGoal(float mCyclingTrainingEffectGoal) {
		this.mCyclingTrainingEffectGoal = mCyclingTrainingEffectGoal;
	}

	public long getmCyclingTrainingEffectTimeGoal() {
		return mCyclingTrainingEffectTimeGoal;
	}

	public void setmCyclingTrainingEffectTimeGoal(long mCyclingTrainingEffectTimeGoal) {
		this.mCyclingTrainingEffectTimeGoal = mCyclingTrainingEffectTimeGoal;
	}

	public long getmHikingTimpStamp() {
		return mHikingTimpStamp;
	}

	public void setmHikingTimpStamp(long mHikingTimpStamp) {
		this.mHikingTimpStamp = mHikingTimpStamp;
	}

	public long getmHikingTimeGoal() {
		return mHikingTimeGoal;
	}

	public void setmHikingTimeGoal(long mHikingTimeGoal) {
		this.mHikingTimeGoal = mHikingTimeGoal;
	}

	public float getmHikingDistanceGoal() {
		return mHikingDistanceGoal;
	}

	public void setmHikingDistanceGoal(float mHikingDistanceGoal) {
		this.mHikingDistanceGoal = mHikingDistanceGoal;
	}

	public float getmHikingCaloryGoal() {
		return mHikingCaloryGoal;
	}

	public void setmHikingCaloryGoal(float mHikingCaloryGoal) {
		this.mHikingCaloryGoal = mHikingCaloryGoal;
	}

	public float getmHikingTrainingEffectGoal() {
		return mHikingTrainingEffectGoal;
	}

	public void setmHikingTrainingEffectGoal(float mHikingTrainingEffectGoal) {
		this.mHikingTrainingEffectGoal = mHikingTrainingEffectGoal;
	}

	public long getmHikingTrainingEffectTimeGoal() {
		return mHikingTrainingEffectTimeGoal;
	}

	public void setmHikingTrainingEffectTimeGoal(long mHikingTrainingEffectTimeGoal) {
		this.mHikingTrainingEffectTimeGoal = mHikingTrainingEffectTimeGoal;
	}

	@Override
	public String toString() {
		// Labels shorten Distance to Dis and Calory to Cli, so a log line shows mWalkDisGoal and
		// mWalkCliGoal for mWalkDistanceGoal and mWalkCaloryGoal, and likewise for the other three
		// activities.
		return "ScoachingProfileRecord [mWalkTimpStamp=" + mWalkTimpStamp + ", mWalkTimeGoal=" + mWalkTimeGoal
				+ ", mWalkDisGoal=" + mWalkDistanceGoal + ", mWalkCliGoal=" + mWalkCaloryGoal
				+ ", mWalkTrainingEffectGoal=" + mWalkTrainingEffectGoal + ", mWalkTrainingEffectTimeGoal="
				+ mWalkTrainingEffectTimeGoal + ", mRunTimpStamp=" + mRunTimpStamp + ", mRunTimeGoal=" + mRunTimeGoal
				+ ", mRunDisGoal=" + mRunDistanceGoal + ", mRunCliGoal=" + mRunCaloryGoal + ", mRunTrainingEffectGoal="
				+ mRunTrainingEffectGoal + ", mRunTrainingEffectTimeGoal=" + mRunTrainingEffectTimeGoal
				+ ", mCyclingTimpStamp=" + mCyclingTimpStamp + ", mCyclingTimeGoal=" + mCyclingTimeGoal
				+ ", mCyclingDisGoal=" + mCyclingDistanceGoal + ", mCyclingCliGoal=" + mCyclingCaloryGoal
				+ ", mCyclingTrainingEffectGoal=" + mCyclingTrainingEffectGoal + ", mCyclingTrainingEffectTimeGoal="
				+ mCyclingTrainingEffectTimeGoal + ", mHikingTimpStamp=" + mHikingTimpStamp + ", mHikingTimeGoal="
				+ mHikingTimeGoal + ", mHikingDisGoal=" + mHikingDistanceGoal + ", mHikingCliGoal=" + mHikingCaloryGoal
				+ ", mHikingTrainingEffectGoal=" + mHikingTrainingEffectGoal + ", mHikingTrainingEffectTimeGoal="
				+ mHikingTrainingEffectTimeGoal + "]";
	}
}
