/*
 * Holds one running exercise, with its duration given either as an int in mDuration or as
 * milliseconds in mDurationMS, depending on which constructor is used.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;

public class SCoachingRunningExercise implements Serializable {
	private long mEndTime;
	private int mDuration;
	private double mDistance;
	private int mETEtraningLoadPeak;
	private long mDurationMS; //[msec]

	/**
	 * Sets mDuration to 0 and puts the last argument into mDurationMS. For example, (t, 5.0, 3,
	 * 1800000L) makes toString show mDn=0 and mDnMS=1800000.
	 */
	public SCoachingRunningExercise(long mEndTime, double mDistance, int mETEmaximalMET, long mDn) {
		this.mEndTime = mEndTime;
		mDuration = 0;
		this.mDistance = mDistance;
		this.mETEtraningLoadPeak = mETEmaximalMET;
		mDurationMS = mDn;
	}

	/**
	 * Leaves mDurationMS at its default 0, so only mDuration carries the length.
	 */
	public SCoachingRunningExercise(long mEndTime, int mDuration, double mDistance, int mETEtraningLoadPeak) {
		this.mEndTime = mEndTime;
		this.mDuration = mDuration;
		this.mDistance = mDistance;
		this.mETEtraningLoadPeak = mETEtraningLoadPeak;
	}

	@Override
	public String toString() {
		return "SAPedometerSettingSCoachingRunningExercise [mEndTime=" + mEndTime + ", mDn=" + mDuration + ", mDis="
				+ mDistance + ", mETEtraningLoadPeak=" + mETEtraningLoadPeak + ", mDnMS=" + mDurationMS + "]";
	}
}
