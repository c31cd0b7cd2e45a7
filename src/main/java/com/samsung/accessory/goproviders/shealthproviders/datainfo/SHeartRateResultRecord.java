/*
 * Holds one heart-rate reading with its timestamp, tag fields, device key and CRUD code as a
 * Serializable record that exposes only getters. No constructor or setter is declared, so the
 * private fields keep their zero or null initializers in this class. The package-private tag and
 * device fields can still be written by other classes in the same package.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;

public class SHeartRateResultRecord implements Serializable {

    private long mTimeStamp = 0;
    private int mHeartRateResultRecord = 0;
    String mTagging = null;
    int mTagIndex = 0;
    String devicePKId = null;
    private int mCRUD = 0;
    private int mTagIcon = 0;

    public long getmTimeStamp() {
        return mTimeStamp;
    }

    public int getmHeartRateResultRecord() {
        return mHeartRateResultRecord;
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

	@Override
    public String toString() {
        return "SAPedometerSettingSHeartRateResultRecord [mTimeStamp=" + mTimeStamp + ", mHeartRateResultRecord=" + mHeartRateResultRecord + ", mTagging=" + mTagging + ", mTagIndex="
            + mTagIndex + ", devicePKId=" + devicePKId + ", mCRUD=" + mCRUD + ", mTagIcon=" + mTagIcon +"]";
    }

}
