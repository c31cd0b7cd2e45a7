/*
 * Parcelable record of six values that move between Android components through a Parcel.
 * writeToParcel and readFromParcel use the same field order, so a record that is written and read
 * back has identical values. CREATOR is what Android calls to rebuild one.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import android.os.Parcel;
import android.os.Parcelable;

public class CoachingResultRecord implements Parcelable {
	
	private long mTimeStamp; 
	private long mDuration;
	private double mCalorie;
	private double mHeartRate;
	private double mDistance;
	private int mFitnessLevel;
	 
	@Override
	public String toString() {
		return "SCoachingResultRecord:::TimeStamp: " + mTimeStamp +  "Dn: " + mDuration + "Cli :"+ mCalorie + "Hr"+ mHeartRate + "Dis" + mDistance + "FitnessLevel" + mFitnessLevel; 
	}
	
	
	public static final Parcelable.Creator<CoachingResultRecord> CREATOR = new Parcelable.Creator<CoachingResultRecord>()
	{

		@Override
		public CoachingResultRecord createFromParcel(Parcel source)
		{
			return new CoachingResultRecord(source);
		}

		@Override
		public CoachingResultRecord[] newArray(int size)
		{
			return new CoachingResultRecord[size];
		}

	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * This is the only constructor, and it reads every field from the parcel, so instances are
	 * built only by unparceling.
	 */
	public CoachingResultRecord(Parcel parcel)
	{

		super();
		readFromParcel(parcel);

	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{

		dest.writeLong(mTimeStamp);
		dest.writeLong(mDuration);
		dest.writeDouble(mCalorie);
		dest.writeDouble(mHeartRate);
		dest.writeDouble(mDistance);
		dest.writeInt(mFitnessLevel);

	}

	/**
	 * The reads must match writeToParcel exactly (long, long, double, double, double, int);
	 * swapping two of the doubles would silently exchange calorie and heart rate.
	 */
	private void readFromParcel(Parcel src)
	{
		mTimeStamp = src.readLong();
		mDuration = src.readLong();
		mCalorie = src.readDouble();
		mHeartRate = src.readDouble();
		mDistance = src.readDouble();
		mFitnessLevel=src.readInt();
		
	}

	
}
