/*
 * Parcelable pedometer result holding creation time, walk, run and total step counts, distance,
 * calorie and speed, constructed only from a Parcel.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import android.os.Parcel;
import android.os.Parcelable;

public class PedoResultRecord implements Parcelable {

	private long mtimeCreated;
	private int mWalkStepCount ; 
	private int mRunStepCount ; 
	private double mDistance;
	private double mCalory;
	private int mTotalStepCount;
	private double mSpeed;
	@Override
	public String toString() {
		return "PedoResultRecord [mtimeCreated=" + mtimeCreated + ", mWalkSC="
				+ mWalkStepCount + ", mRunSC=" + mRunStepCount + ", mDis="
				+ mDistance + ", mCli=" + mCalory + ", mTotalSC="
				+ mTotalStepCount + ", mSp=" + mSpeed + "]";
	}
	
	

	/**
	 * Writes seven values in the order long, int, int, double, double, int, double; readFromParcel
	 * reads them in the same order, so any change to one method must be mirrored in the other.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(mtimeCreated);
		dest.writeInt(mWalkStepCount);
		dest.writeInt(mRunStepCount);
		dest.writeDouble(mDistance);
		dest.writeDouble(mCalory);
		dest.writeInt(mTotalStepCount);
		dest.writeDouble(mSpeed);
		
	}
	
    /**
     * CREATOR lets Android rebuild single records and record arrays from a Parcel.
     */
    public static final Parcelable.Creator<PedoResultRecord> CREATOR = new Parcelable.Creator<PedoResultRecord>()
    {

        @Override
        public PedoResultRecord createFromParcel(Parcel source)
        {
            return new PedoResultRecord(source);
        }

        @Override
        public PedoResultRecord[] newArray(int size)
        {
            return new PedoResultRecord[size];
        }

    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The total step count is taken as read from the parcel; it is not computed here from the walk
     * and run counts.
     */
    private void readFromParcel(Parcel src)
    {
        mtimeCreated = src.readLong();
        mWalkStepCount = src.readInt();
		mRunStepCount=src.readInt();
		mDistance = src.readDouble();
		mCalory=src.readDouble();
		mTotalStepCount = src.readInt();
		mSpeed = src.readDouble();
        
    }
    
    public PedoResultRecord(Parcel parcel)
    {
        super();
        readFromParcel(parcel);

    }
	
}
