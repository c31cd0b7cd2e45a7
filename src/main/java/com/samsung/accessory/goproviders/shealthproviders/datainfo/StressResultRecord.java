/*
 * Carries a stress state and timestamp across Android Parcel boundaries. writeToParcel emits the
 * long timestamp and then the int state. The Parcel constructor reads them back in that same order
 * through readFromParcel. CREATOR is what the platform uses to rebuild single instances and typed
 * arrays.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import android.os.Parcel;
import android.os.Parcelable;

public class StressResultRecord implements Parcelable {

    
    private long mTimeStamp;
    private int mStressState;
    
    
    

	/* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "SStressResultRecord:::" + "TimeStamp: " + mTimeStamp + "StressState: " + mStressState;
    }



    @Override
    public int describeContents() {
        return 0;
    }
    
    public StressResultRecord(Parcel p) {
        readFromParcel(p);
    }




    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mTimeStamp);
        dest.writeInt(mStressState);
    }
    
    /**
     * The reads must mirror the write order exactly. Swapping them would read the values out of
     * step, leaving both fields misaligned.
     */
    private void readFromParcel(Parcel dest) {
        mTimeStamp = dest.readLong();
        mStressState = dest.readInt();
    }




    public static final Parcelable.Creator<StressResultRecord> CREATOR = new Parcelable.Creator<StressResultRecord>() {
        public StressResultRecord createFromParcel(Parcel in) {
            return new StressResultRecord(in);
        }

        public StressResultRecord[] newArray(int size) {
            return new StressResultRecord[size];
        }
    };

    
    
}
