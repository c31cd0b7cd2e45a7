/*
 * Serializable goal record of a type, a double value and a badge number, all zero by default and
 * exposed only through getters; no setter or constructor in the class assigns them.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;

/**
 * Class to represent user's exercise goal
 */
public class JexerciseGoal implements Serializable{
	
	private int mGoalType = 0;
	private double mGoalValue = 0;
	private int mBadge = 0;
		
	public int getmGoalType() {
		return mGoalType;
	}
	public double getmGoalValue() {
		return mGoalValue;
	}
	public int getmBadge() {
		return mBadge;
	}
	@Override
	public String toString() {
		return "SAPedometerSettingJexerciseGoal [mGoalType=" + mGoalType
				+ ", mGoalValue=" + mGoalValue + ", mBadge=" + mBadge + "]";
	}

}
