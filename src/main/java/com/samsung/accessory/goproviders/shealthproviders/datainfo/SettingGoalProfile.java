/*
 * Holds a goal value and its timestamp as a Serializable record that can only be read. Both
 * private fields start at 0, and no setter or constructor assigns them.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;

public class SettingGoalProfile implements Serializable {

    private int mGoal = 0;
    private long mTimeStamp = 0;

	public int getmGoal() {
        return mGoal;
    }

    public long getmTimeStamp() {
        return mTimeStamp;
    }

    @Override
    public String toString() {
        return "SPedometerProfile [mGoal=" + mGoal + ", mTimeStamp=" + mTimeStamp + "]";
    }
	
}
