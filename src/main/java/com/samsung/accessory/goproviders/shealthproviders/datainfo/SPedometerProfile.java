package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;

/**
 * Mutable goal profile; both values stay zero until set.
 */
public class SPedometerProfile implements Serializable {

    private int mGoal;
    /**
     * Package-private, so code in this package can set it without calling setmTimeStamp.
     */
    long mTimeStamp;
    
    /**
	 * @return the mGoal
	 */
	public int getmGoal() {
		return mGoal;
	}
	/**
	 * @param mGoal the mGoal to set
	 */
	public void setmGoal(int mGoal) {
		this.mGoal = mGoal;
	}
	/**
	 * @return the mTimeStamp
	 */
	public long getmTimeStamp() {
		return mTimeStamp;
	}
	/**
	 * @param mTimeStamp the mTimeStamp to set
	 */
	public void setmTimeStamp(long mTimeStamp) {
		this.mTimeStamp = mTimeStamp;
	}
    
    public String toString(){
    	return "SPedometerProfile [mGoal="+mGoal+", mTimeStamp="+mTimeStamp+"]";
    }
}
