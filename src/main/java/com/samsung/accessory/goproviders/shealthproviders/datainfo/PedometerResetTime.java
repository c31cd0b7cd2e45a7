package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;

/**
 * Class to represent the timestamp of reset time of pedometer
 */
public class PedometerResetTime implements  Serializable {
	

	/**
	 * Stays zero unless deserialization sets it, since there is no setter.
	 */
	private long mTimeStamp = 0;
	
	


	public long getmTimeStamp() {
		return mTimeStamp;
	}




	@Override
	public String toString() {
		return "PedometerResetTime [mTimeStamp=" + mTimeStamp + "]";
	}
	
	
	
	
}
