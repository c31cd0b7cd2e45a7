/*
 * Holds one level sample with its timestamps; nothing in the class sets the fields beyond their 0
 * start values, so they are filled by deserialization.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;

/**
 * One sleep level sample of a sleep session, read from the watch's JSON by Gson.
 */
public class SSleepInfo implements Serializable {

    /**
     * A field keeps 0 when the source leaves it out, since the implicit no-arg constructor runs
     * first.
     */
    private int mLevel = 0;
    private long mTimeStamp = 0;
    private long mStartTimeStamp = 0;
    private long mEndTimeStamp = 0;

    public int getmLevel() {
        return mLevel;
    }

    public long getmTimeStamp() {
        return mTimeStamp;
    }

    public long getmStartTimeStamp() {
        return mStartTimeStamp;
    }

    public long getmEndTimeStamp() {
        return mEndTimeStamp;
    }

    @Override
    public String toString() {
        return "SSleepInfo [mLevel=" + mLevel + ", mTimeStamp=" + mTimeStamp + ", mStartTimeStamp=" + mStartTimeStamp + ", mEndTimeStamp=" + mEndTimeStamp + "]";
    }
}
