/*
 * Describes one clock in an ordered clock list: its package, display name, image name, a new flag
 * and a preloaded flag, passed between processes as a Parcelable. The Parcel constructor delegates
 * to readFromParcel, which mirrors writeToParcel field for field.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ClocksOrderSetup implements Parcelable {

	private String packageName;
	private String mClockName;
	private String mClockImageName;
	private boolean isNew;
	private boolean mPreloadedState;

	/**
	 * Only the package is set here; the name and image stay null until their setters run.
	 */
	public ClocksOrderSetup(String packageName) {
		this.packageName = packageName;
		isNew = false;
	}

	public ClocksOrderSetup() {

	}

	public ClocksOrderSetup(Parcel in) {
		readFromParcel(in);
	}

	public String getPackageName() {
		return this.packageName;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(packageName);
		dest.writeString(mClockName);
		dest.writeString(mClockImageName);
		dest.writeByte((byte) (isNew ? 1 : 0));
		dest.writeByte((byte) (mPreloadedState ? 1 : 0));
	}

	/**
	 * Booleans are decoded as byte == 1 to match the 1 or 0 bytes that are written. The order must
	 * stay the same as in writeToParcel.
	 */
	public void readFromParcel(Parcel in) {
		packageName = in.readString();
		mClockName = in.readString();
		mClockImageName = in.readString();
		isNew = in.readByte() == 1;
		mPreloadedState = in.readByte() == 1;
	}

	public String getClockName() {
		return mClockName;
	}

	public void setClockName(String clockName) {
		mClockName = clockName;
	}

	public String getClockImageName() {
		return mClockImageName;
	}

	public void setClockImageName(String clockImageName) {
		mClockImageName = clockImageName;
	}

	public boolean isNew() {
		return this.isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	/**
	 * Setter for the same flag that getPreloadedState reads.
	 */
	public void setPreloadedClock(boolean preloaded) {
		mPreloadedState = preloaded;
	}

	public boolean getPreloadedState() {
		return mPreloadedState;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ClocksOrderSetup> CREATOR = new Creator<ClocksOrderSetup>() {

		@Override
		public ClocksOrderSetup createFromParcel(Parcel source) {
			return new ClocksOrderSetup(source);
		}

		@Override
		public ClocksOrderSetup[] newArray(int size) {
			return new ClocksOrderSetup[size];
		}
	};
}
