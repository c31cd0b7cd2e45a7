/*
 * Describes one choice within a TimeZone: an id, an optional image file name and a list of
 * ColorSet entries built through addColorSet. It is written to a Parcel field by field in a fixed
 * order, and Gson maps the same fields by their serialized names.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TimeZoneInfo implements Parcelable {
	private static final String TAG = "TimeZoneInfo";

	@SerializedName("Id")
	private String mId;

	@SerializedName("ImageFileName")
	private String mImageFileName;

	@SerializedName("ColorSet")
	private ArrayList<ColorSet> mColorSetList = null;

	protected TimeZoneInfo(Parcel in) {
		mId = in.readString();
		mImageFileName = in.readString();
		mColorSetList = in.createTypedArrayList(ColorSet.CREATOR);
	}

	/**
	 * The image file name starts as null and is set later through setImageFileName. The colour set
	 * list starts empty, so addColorSet can append straight away.
	 */
	public TimeZoneInfo(String id) {
		this.mId = id;
		this.mImageFileName = null;
		mColorSetList = new ArrayList<ColorSet>();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		dest.writeString(mImageFileName);
		dest.writeTypedList(mColorSetList);
	}

	public String getId() {
		return mId;
	}

	public String getImageFileName() {
		return mImageFileName;
	}

	public void setImageFileName(String imageFileName) {
		this.mImageFileName = imageFileName;
	}

	public void addColorSet(String id, int resId, String reference, String textColor, String background, String complicationColor) {
		mColorSetList.add(new ColorSet(id, resId, reference, textColor, background, complicationColor));
	}

	public int getColorSetListSize() {
		if (mColorSetList != null) {
			return mColorSetList.size();
		}
		return 0;
	}

	public ArrayList<ColorSet> getColorSetList() {
		return mColorSetList;
	}

	/**
	 * Returns the first ColorSet whose id equals the argument, or null. Each stored ColorSet must
	 * have a non-null id, because equals is called on it.
	 */
	public ColorSet getColorSet(String id) {
		for (ColorSet colorSet : mColorSetList) {
			if (colorSet.getColorSetId().equals(id))
				return colorSet;
		}
		return null;
	}

	public static final Creator<TimeZoneInfo> CREATOR = new Creator<TimeZoneInfo>() {
		@Override
		public TimeZoneInfo createFromParcel(Parcel in) {
			return new TimeZoneInfo(in);
		}

		@Override
		public TimeZoneInfo[] newArray(int size) {
			return new TimeZoneInfo[size];
		}
	};
}
