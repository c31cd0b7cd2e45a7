package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;

/**
 * Mutable profile with a setter for every field except mActivate, which Java code can only read
 * and which starts at zero.
 */
public class SUserProfile implements Serializable {

    private long mTimeStamp;
    /**
     * Height and weight are stored exactly as given; nothing here converts them when mHeightUnit
     * or mWeightUnit changes.
     */
    private float mHeight;
    private float mWeight;
	private int mGender;
    private int mAge;
    private int mDistanceUnit;
    private int mWeightUnit;
    private int mHeightUnit;
    private long mBirthday;
	/**
	 * Null until setmName is called.
	 */
	private String mName;
	private int mActivate = 0;
    

    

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

	/**
	 * @return the mHeight
	 */
	public float getmHeight() {
		return mHeight;
	}

	/**
	 * @param mHeight the mHeight to set
	 */
	public void setmHeight(float mHeight) {
		// Stores the number as passed, whatever unit mHeightUnit currently names.
		this.mHeight = mHeight;
	}

	/**
	 * @return the mWeight
	 */
	public float getmWeight() {
		return mWeight;
	}

	/**
	 * @param mWeight the mWeight to set
	 */
	public void setmWeight(float mWeight) {
		this.mWeight = mWeight;
	}

	/**
	 * @return the mGender
	 */
	public int getmGender() {
		return mGender;
	}

	/**
	 * @param mGender the mGender to set
	 */
	public void setmGender(int mGender) {
		this.mGender = mGender;
	}

	/**
	 * @return the mAge
	 */
	public int getmAge() {
		return mAge;
	}

	/**
	 * @param mAge the mAge to set
	 */
	public void setmAge(int mAge) {
		this.mAge = mAge;
	}

	/**
	 * @return the mDistanceUnit
	 */
	public int getmDistanceUnit() {
		return mDistanceUnit;
	}

	/**
	 * @param mDistanceUnit the mDistanceUnit to set
	 */
	public void setmDistanceUnit(int mDistanceUnit) {
		this.mDistanceUnit = mDistanceUnit;
	}

	/**
	 * @return the mWeightUnit
	 */
	public int getmWeightUnit() {
		return mWeightUnit;
	}

	/**
	 * @param mWeightUnit the mWeightUnit to set
	 */
	public void setmWeightUnit(int mWeightUnit) {
		this.mWeightUnit = mWeightUnit;
	}

	/**
	 * @return the mHeightUnit
	 */
	public int getmHeightUnit() {
		return mHeightUnit;
	}

	/**
	 * @param mHeightUnit the mHeightUnit to set
	 */
	public void setmHeightUnit(int mHeightUnit) {
		this.mHeightUnit = mHeightUnit;
	}

	/**
	 * @return the mBirthday
	 */
	public long getmBirthday() {
		return mBirthday;
	}

	/**
	 * @param mBirthday the mBirthday to set
	 */
	public void setmBirthday(long mBirthday) {
		this.mBirthday = mBirthday;
	}
	
	

	/**
	 * @return the mName
	 */
	public String getmName() {
		return mName;
	}

	/**
	 * @param mName the mName to set
	 */
	public void setmName(String mName) {
		this.mName = mName;
	}

	/**
	 * @return the mActivate
	 */
	public int getmActivate() {
		return mActivate;
	}

	@Override
    public String toString() {
        // Labels are shortened (mHt, mWt, mGd, mAg, mBthd, mNm), so search logs for these short
        // names rather than the field names.
        return "SAPedometerSettingSUserProfile [mTimeStamp=" + mTimeStamp + ", mHt=" + mHeight + ", mWt=" + mWeight + ", mGd=" + mGender + ", mAg=" + mAge + ", mDisUnit=" + mDistanceUnit
            + ", mWtUnit=" + mWeightUnit + ", mHtUnit=" + mHeightUnit + ", mBthd=" + mBirthday + ", mNm=" + mName + ", mActivate=" + mActivate + "]";

    }
    
    
}
