/*
 * Holds one UV reading as a Serializable record with getters only: an index with its timestamp, a
 * device key and a CRUD code. No setter or constructor is shown, so the fields keep their zero or
 * null initializers.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;

public class UVResultRecord implements Serializable {

    private long mTimeStamp = 0;
    private int mIndex = 0;
    private String devicePKId = null;
    private int mCRUD = 0;

    public long getmTimeStamp() {
        return mTimeStamp;
    }

    public int getmIndex() {
        return mIndex;
    }

    public String getDevicePKId() {
        return devicePKId;
    }

    public int getmCRUD() {
        return mCRUD;
    }

    @Override
    public String toString() {
        return "SAPedometerSettingUVResultRecord [mTimeStamp=" + mTimeStamp + ", mIndex=" + mIndex + ", devicePKId=" + devicePKId + ", mCRUD=" + mCRUD + "]";
    }
}
