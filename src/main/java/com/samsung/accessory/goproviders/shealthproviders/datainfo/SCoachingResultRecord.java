/*
 * Carries one coaching result: scalar measures, a device PK id, an mCRUD value, and three lists of
 * locations, heart rate monitor entries and goals. The class has getters only, so an instance made
 * with new reports the initializer defaults shown on the fields.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;
import java.util.ArrayList;

public class SCoachingResultRecord implements Serializable {

	private long mTimeStamp = 0;
	private long mDuration = 0;
	private double mCalorie = 0;
	private double mHeartRate = 0;
	private double mDistance = 0;
	/**
	 * mType starts at -1 while every other number starts at 0, so a check for an unset type must
	 * test -1, not 0.
	 */
	private int mType = -1;
	private float mMaxSpeed = 0;
	private float mAverageSpeed = 0;
	private double mMaxAltitude = 0;
	private double mMinAltitude = 0;
	private float mMaxHeartRate = 0;
	private long id = 0;
	private float mTE = 0;
	private long mRecoveryTime = 0;
	private int mFitnessLevel = 0;
	private long mFatBurnTime = 0;
	/**
	 * Null by default, unlike the three lists, which start empty rather than null.
	 */
	private String devicePKId = null;
	private int mCRUD = 0;
	/**
	 * Java serialization of a record succeeds only if every element in these lists is itself
	 * Serializable.
	 */
	private ArrayList<CoachLocation> Locations = new ArrayList<CoachLocation>();
	private ArrayList<CoachHeartRateMonitors> heartRateMonitors = new ArrayList<CoachHeartRateMonitors>();
	private ArrayList<JexerciseGoal> Goals = new ArrayList<JexerciseGoal>();

	public int getmCRUD() {
		return mCRUD;
	}

	public long getmTimeStamp() {
		return mTimeStamp;
	}

	public long getmDuration() {
		return mDuration;
	}

	public double getmCalorie() {
		return mCalorie;
	}

	public double getmHeartRate() {
		return mHeartRate;
	}

	public double getmDistance() {
		return mDistance;
	}

	public int getmType() {
		return mType;
	}

	public float getmMaxSpeed() {
		return mMaxSpeed;
	}

	public float getmAverageSpeed() {
		return mAverageSpeed;
	}

	public double getmMaxAltitude() {
		return mMaxAltitude;
	}

	public double getmMinAltitude() {
		return mMinAltitude;
	}

	public float getmMaxHeartRate() {
		return mMaxHeartRate;
	}

	public long getId() {
		return id;
	}

	public float getmTE() {
		return mTE;
	}

	public long getmRecoveryTime() {
		return mRecoveryTime;
	}

	public int getmFitnessLevel() {
		return mFitnessLevel;
	}

	public long getmFatBurnTime() {
		return mFatBurnTime;
	}

	public String getDevicePKId() {
		return devicePKId;
	}

	/**
	 * Returns the live list, not a copy, so adding to it changes this record; the same holds for
	 * getHeartRateMonitors and getGoals.
	 */
	public ArrayList<CoachLocation> getLocations() {
		return Locations;
	}

	public ArrayList<CoachHeartRateMonitors> getHeartRateMonitors() {
		return heartRateMonitors;
	}

	public ArrayList<JexerciseGoal> getGoals() {
		return Goals;
	}

}
