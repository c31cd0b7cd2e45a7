/*
 * Carries one exercise result: end time, distance, three ETE values and an optional device PK id.
 * These are set only through the constructors, since the class has no setters, and read through
 * getters.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;

public class SCoachingExerciseResultRecord implements Serializable {

	private long mEndTime;
	private double mDistance;
	private int mETEtrainingLoadPeak;
	private int mETEmaximalMET;
	private int mETEresourceRecovery;
  /**
   * Stays null when the five-argument constructor is used.
   */
  private String devicePKId;

	/**
	 * Leaves devicePKId null, so toString prints devicePKId=null for records built here.
	 */
	public SCoachingExerciseResultRecord(	long mEndTime, 
			double mDistance,
			int mETEtrainingLoadPeak,
			int mETEmaximalMET,
			int mETEresourceRecovery
			) 
		{
			
		this.mEndTime = mEndTime;
		this.mDistance = mDistance;
		this.mETEtrainingLoadPeak = mETEtrainingLoadPeak;
		this.mETEmaximalMET = mETEmaximalMET;
		this.mETEresourceRecovery = mETEresourceRecovery;
	}
	
	/**
	 * Also stores the device PK id.
	 */
	public SCoachingExerciseResultRecord(
			long mEndTime, 
			double mDistance,
			int mETEtrainingLoadPeak,
			int mETEmaximalMET,
			int mETEresourceRecovery,
      String mDevicePKUID
			) 
		{
			
		this.mEndTime = mEndTime;
		this.mDistance = mDistance;
		this.mETEtrainingLoadPeak = mETEtrainingLoadPeak;
		this.mETEmaximalMET = mETEmaximalMET;
		this.mETEresourceRecovery = mETEresourceRecovery;
		// The parameter named mDevicePKUID is stored under devicePKId, which is the name
		// getDevicePKId and toString use.
		this.devicePKId = mDevicePKUID;
	}

	public long getmEndTime() {
		return mEndTime;
	}

	public double getmDistance() {
		return mDistance;
	}

	public int getmETEtrainingLoadPeak() {
		return mETEtrainingLoadPeak;
	}

	public int getmETEmaximalMET() {
		return mETEmaximalMET;
	}

	public int getmETEresourceRecovery() {
		return mETEresourceRecovery;
	}
	
  public String getDevicePKId() {
    return devicePKId;
  }

	@Override
	public String toString() {
		// The label shortens mDistance to mDis, so logs read mDis=... for the distance value while
		// the other fields keep their full names.
		return "SAPedometerSettingSCoachingExerciseResultRecord [mEndTime=" + mEndTime + ", mDis=" + mDistance
				+ ", mETEtrainingLoadPeak=" + mETEtrainingLoadPeak + ", mETEmaximalMET=" + mETEmaximalMET
				+ ", mETEresourceRecovery=" + mETEresourceRecovery + ", devicePKId=" + devicePKId
				+ "]";
	}
}
