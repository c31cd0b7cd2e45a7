/*
 * Carries one pedometer result as a Serializable record with getters only: step counts by kind,
 * distance, calories, speed, active time, device key, CRUD code and a version code. Every field is
 * private and has no setter or constructor here, so each starts at zero or null. mTotalStepCount
 * is stored on its own; this class does not compute it from the walk and run counts.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;

public class SPedoResultRecord implements Serializable {
    private long mtimeCreated = 0;
    private int mWalkStepCount = 0;
    private int mRunStepCount = 0;
    private float mDistance = 0;
    private float mCalory = 0;
    private int mTotalStepCount = 0;
    private float mSpeed = 0;
    private int mHealthyStep = 0;
    private long mActiveTime = 0;
    private String devicePKId = null;
    private int mCRUD = 0;
    private int mUpStep = 0;
    private int mDownStep = 0;
	private int mVersionCode = 0;

    public long getMtimeCreated() {
        return mtimeCreated;
    }

    public int getmWalkStepCount() {
        return mWalkStepCount;
    }

    public int getmRunStepCount() {
        return mRunStepCount;
    }

    public float getmDistance() {
        return mDistance;
    }

    public float getmCalory() {
        return mCalory;
    }

    public int getmTotalStepCount() {
        return mTotalStepCount;
    }

    public float getmSpeed() {
        return mSpeed;
    }

    public int getmHealthyStep() {
        return mHealthyStep;
    }

    public long getmActiveTime() {
        return mActiveTime;
    }

    public String getDevicePKId() {
        return devicePKId;
    }

    public int getmCRUD() {
        return mCRUD;
    }

    
    
    public int getmUpStep() {
		return mUpStep;
	}

	public int getmDownStep() {
		return mDownStep;
	}

	public int getmVersionCode() {
		return mVersionCode;
	}

	@Override
    public String toString() {
    	// Prints every field, including the up, down and version fields, so one log line shows the
    	// whole record. Float fields use Java's default float text, for example 1.5 rather than
    	// 1.50.
    	return "SAPedometerSettingSPedoResultRecord [mtimeCreated=" + mtimeCreated + ", mWalkStepCount=" + mWalkStepCount + ", mRunStepCount=" + mRunStepCount + ", mDistance=" + mDistance
            + ", mCalory=" + mCalory + ", mTotalStepCount=" + mTotalStepCount + ", mSpeed=" + mSpeed + ", mHealthyStep=" + mHealthyStep + ", mActiveTime=" + mActiveTime + ", devicePKId="
            + devicePKId + ", mCRUD=" + mCRUD + ", mUpStep=" + mUpStep + ", mDownStep=" + mDownStep + ", mVersionCode=" + mVersionCode + "]";
    }
}
