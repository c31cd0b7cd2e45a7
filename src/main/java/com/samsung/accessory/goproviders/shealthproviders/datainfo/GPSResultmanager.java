/*
 * Holds twelve GPS result values (speeds, paces, altitudes, distance, calorie and a timestamp)
 * behind getters, and reset returns every one of them to zero. The constructor is private and the
 * class has no static factory, so instances can be made only from inside the class.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

public class GPSResultmanager {

    private long mtimestamp = 0;
    private float mSpeed = 0;
    private double mAltitude;
    private float mAverageSpeed = 0;
    private float mMaxSpeed = 0;
    private float mPace;
    private float mAveragePace;
    private float mMaxPace;
    private float mMaxAltitude = 0;
    private float mMinAltitude = 0;
    private double mDistance = 0;
    private double mCalory = 0;


    private GPSResultmanager()
    {

    }

    public float getmSpeed() {
		return mSpeed;
	}

	public double getmAltitude() {
		return mAltitude;
	}

	public float getmPace() {
		return mPace;
	}

	public float getmAveragePace() {
		return mAveragePace;
	}

	public float getmMaxPace() {
		return mMaxPace;
	}

	public long getMtimestamp() {
		return mtimestamp;
	}

	public float getmAverageSpeed() {
		return mAverageSpeed;
	}

	public float getmMaxSpeed() {
		return mMaxSpeed;
	}

	public float getmMaxAltitude() {
		return mMaxAltitude;
	}

	public float getmMinAltitude() {
		return mMinAltitude;
	}

	public double getmDistance() {
		return mDistance;
	}

	public double getmCalory() {
		return mCalory;
	}

	/**
	 * Zeroes all twelve fields, including those declared without an initializer, so a reused
	 * object starts from the same state as a new one.
	 */
	public void  reset()
	{
		    mtimestamp = 0;
		    mAverageSpeed = 0;
		    mMaxSpeed = 0;
		    mMaxAltitude = 0;
		    mMinAltitude = 0;
		    mDistance = 0;
		    mCalory = 0;
		    mAltitude = 0;
		    mSpeed = 0;
		    mPace = 0;
		    mAveragePace = 0;
		    mMaxPace = 0;
		}
}
