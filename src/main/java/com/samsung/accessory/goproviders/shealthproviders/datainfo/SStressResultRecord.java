/*
 * Holds one stress measurement as a Serializable record with getters only: a state code, a float
 * value, a timestamp, a device key and a CRUD code. No constructor or setter is shown, so all
 * fields stay at their zero or null initializers in this class.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;

public class SStressResultRecord implements Serializable {

    private int mStressState = 0;
    private long mTimeStamp = 0;
    private float mStressValue = 0;
    private String devicePKId = null;
    private int mCRUD = 0;

    public int getmStressState() {
        return mStressState;
    }

    public long getmTimeStamp() {
        return mTimeStamp;
    }

    public float getmStressValue() {
        return mStressValue;
    }

    public String getDevicePKId() {
        return devicePKId;
    }

    public int getmCRUD() {
        return mCRUD;
    }

    @Override
    public String toString() {
        return "SAPedometerSettingSStressResultRecord [mStressState=" + mStressState + ", mTimeStamp=" + mTimeStamp + ", mStressValue=" + mStressValue + ", devicePKId=" + devicePKId
            + ", mCRUD=" + mCRUD + "]";
    }
}
