/*
 * Bundles an exercise's end time, training-load peak and calories with one of two duration fields.
 * Which duration field is filled depends on the constructor used.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;

public class SettingEnergyExercise  implements Serializable {
	
    private long mEndTime;
    private long mDuration;
    private int mETEtrainingLoadPeak;
    private double mCalories;
    private long mDurationMS;

    
    /**
	 * @param mEndTime
	 * @param mDn
	 * @param mETEtrainingLoadPeak
	 * @param mCli
	 */
	public SettingEnergyExercise(long mEndTime, long mDn, int mETEtrainingLoadPeak, double mCli) {
		super();
		this.mEndTime = mEndTime;
		// This constructor fills mDuration and leaves mDurationMS at 0.
		this.mDuration = mDn;
		this.mETEtrainingLoadPeak = mETEtrainingLoadPeak;
		this.mCalories = mCli;
	}
	
	/**
	 * @param mEndTime
	 * @param mETEtrainingLoadPeak
	 * @param mCli
	 * @param mDnMS
	 */
	public SettingEnergyExercise(long mEndTime, int mETEtrainingLoadPeak, double mCli, long mDnMS) {
		super();
		this.mEndTime = mEndTime;
		this.mETEtrainingLoadPeak = mETEtrainingLoadPeak;
		this.mCalories = mCli;
		// This constructor fills mDurationMS and leaves mDuration at 0. The two overloads differ
		// only in parameter order, so a call with (long, long, int, double) arguments, such as (t,
		// 60L, 3, 250.0), binds to the first constructor.
		this.mDurationMS = mDnMS;
	}

	/* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "SAPedometerSettingEnergyExercise [mEndTime=" + mEndTime + ", mDn=" + mDuration + ", mETEtrainingLoadPeak=" + mETEtrainingLoadPeak + ", mCli=" + mCalories + ", mDnMS="
            + mDurationMS + "]";
    }
}
