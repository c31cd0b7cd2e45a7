/*
 * Parcelable snapshot of a timestamp, walk and run step counts, distance and calorie, built only
 * by reading a Parcel.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import android.os.Parcel;
import android.os.Parcelable;

public class PedoInfo implements Parcelable {
	
	private long mTimeStamp; 
	private int mWalkStepCount ; 
	private int mRunStepCount ; 
	private double mDistance;
	private double mCalory;
	
	
	
	@Override
	public String toString() {
		return "SPedoInfo::: TimeStamp: " + mTimeStamp +  " WalkSC: " + mWalkStepCount + " RunSC :"+ mRunStepCount + " Dis: " +mDistance + " Cli :"+ mCalory; 
	}
	
	
	/**
	 * Android uses CREATOR to rebuild single instances and arrays when unparceling.
	 */
	public static final Parcelable.Creator<PedoInfo> CREATOR = new Parcelable.Creator<PedoInfo>()
	{

		@Override
		public PedoInfo createFromParcel(Parcel source)
		{
			return new PedoInfo(source);
		}

		@Override
		public PedoInfo[] newArray(int size)
		{
			return new PedoInfo[size];
		}

	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	public PedoInfo(Parcel parcel)
	{

		super();
		readFromParcel(parcel);

	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{

		// The write order is long, int, int, double, double and must match readFromParcel; the two
		// step counts share a type, so swapping them would not fail but would exchange walk and
		// run.
		dest.writeLong(mTimeStamp);
		dest.writeInt(mWalkStepCount);
		dest.writeInt(mRunStepCount);
		dest.writeDouble(mDistance);
		dest.writeDouble(mCalory);
		

	}

	private void readFromParcel(Parcel src)
	{
		mTimeStamp = src.readLong();
		mWalkStepCount = src.readInt();
		mRunStepCount=src.readInt();
		mDistance = src.readDouble();
		mCalory=src.readDouble();
		
	}

	
}
