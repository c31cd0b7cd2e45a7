/*
 * Serializable record of a timestamp and two int values, set once in the constructor and read
 * through getters; the class has no setters.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;

/**
 * Class to represent user profile which is related to UV
 */
public class JUVProfile implements Serializable {
	
	private long mTimeStamp;
	private int mSkinTone;
	private int mSkinType;
    
	/**
	 * The argument order is timestamp, skin tone, skin type; the two ints share a type, so
	 * swapping them compiles without error.
	 */
	public JUVProfile(long timestamp, int skintone,int skintype) 
	{
		this.mTimeStamp = timestamp;
		this.mSkinTone = skintone;
		this.mSkinType = skintype;	
	}


	public long getmTimeStamp() {
		return mTimeStamp;
	}


	public int getmSkinTone() {
		return mSkinTone;
	}


	public int getmSkinType() {
		return mSkinType;
	}


	@Override
	public String toString() {
		return "SAPedometerSettingUVProfile [mTimeStamp=" + mTimeStamp
				+ ", mSkintone=" + mSkinTone + ", mSkinType = " + mSkinType + "]";
	}
	
	
	
}
