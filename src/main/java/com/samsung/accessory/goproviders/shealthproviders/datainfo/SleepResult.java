/*
 * Describes one sleep session: start and end times, efficiency, rating, tag data, device key, CRUD
 * code, a JSON version and a nested SSleepResultRecord that holds the per-entry SSleepInfo list.
 * The nested record is created with the object and has no setter. Callers therefore reach and fill
 * its list through getSleepResultRecord.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;

public class SleepResult implements Serializable {

    private SSleepResultRecord sleepResultRecord=new SSleepResultRecord();
    long mStartTime=0;
    float mEfficiency=0;
    long mEndTime=0;
    int mRating=0;
    String mTagging=null;
    int mTagIndex=0;
    String devicePKId=null;
    private int mCRUD = 0;
    private int mTagIcon = 0;
    private int mJsonVersion = 0;
    

    public SSleepResultRecord getSleepResultRecord() {
        return sleepResultRecord;
    }

    public long getmStartTime() {
        return mStartTime;
    }

    public float getmEfficiency() {
        return mEfficiency;
    }

    public long getmEndTime() {
        return mEndTime;
    }

    public int getmRating() {
        return mRating;
    }

    public String getmTagging() {
        return mTagging;
    }

    public int getmTagIndex() {
        return mTagIndex;
    }

    public String getDevicePKId() {
        return devicePKId;
    }

    public int getmCRUD() {
        return mCRUD;
    }

    

    public int getmTagIcon() {
		return mTagIcon;
	}

	public int getmJsonVersion() {
		return mJsonVersion;
	}

	@Override
    public String toString() {
    	// Includes the nested record's own toString, which in turn prints its list. One call
    	// therefore renders the session and every entry beneath it.
    	return "SAPedometerSettingSleepResult [sleepResultRecord=" + sleepResultRecord + ", mStartTime=" + mStartTime + ", mEfficiency=" + mEfficiency + ", mEndTime=" + mEndTime + ", mRating="
            + mRating + ", mTagging=" + mTagging + ", mTagIndex=" + mTagIndex + ", devicePKId=" + devicePKId + ", mCRUD=" + mCRUD + ", mTagIcon=" + mTagIcon + ", mJsonVersion=" + mJsonVersion + "]";
    }
}
