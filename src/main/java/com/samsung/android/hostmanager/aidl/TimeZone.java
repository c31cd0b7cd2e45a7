/*
 * Holds one time range of a day, given as start and end hour strings, with the TimeZoneInfo
 * entries available for it and the id of the selected one. Entries are added one at a time with
 * addTimeZoneInfoList and looked up by id. The whole object, list included, is written to a Parcel
 * in a fixed field order, and Gson maps the same fields through their serialized names.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TimeZone implements Parcelable {
    public static final String TAG = "TimeZone";

    @SerializedName("Id")
	private String mId;

    @SerializedName("StartHour")
	private String mStartHour;

    @SerializedName("EndHour")
	private String mEndHour;

    @SerializedName("SelectedTimeZoneInfo")
	private String mSelectedTimeZoneInfo;

    @SerializedName("TimeZoneInfo")
	private ArrayList<TimeZoneInfo> mTimeZoneInfoList = null;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and rebuilds the list
     * through TimeZoneInfo.CREATOR.
     */
    protected TimeZone(Parcel in) {
        mId = in.readString();
        mStartHour = in.readString();
        mEndHour = in.readString();
        mSelectedTimeZoneInfo = in.readString();
        mTimeZoneInfoList = in.createTypedArrayList(TimeZoneInfo.CREATOR);
    }

	public TimeZone(String id, String startHour, String endHour, String selectedTimeZoneInfo) {
		this.mId = id;
		this.mStartHour = startHour;
		this.mEndHour = endHour;
		this.mSelectedTimeZoneInfo = selectedTimeZoneInfo;
       	mTimeZoneInfoList = new ArrayList<TimeZoneInfo>();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
       	dest.writeString(mId);
       	dest.writeString(mStartHour);
       	dest.writeString(mEndHour);
       	dest.writeString(mSelectedTimeZoneInfo);
       	dest.writeTypedList(mTimeZoneInfoList);
	}

    public String getId() {
        return mId;
    }

    public String getStartHour() {
        return mStartHour;
    }

    public String getEndHour() {
        return mEndHour;
    }

    public String getSelectedTimeZoneInfo() {
        return mSelectedTimeZoneInfo;
    }

    public void addTimeZoneInfoList(TimeZoneInfo timeZoneInfo) {
        mTimeZoneInfoList.add(timeZoneInfo);
    }

    /**
     * Returns 0 instead of failing when the list is null, which the Parcel constructor produces if
     * a null list was written.
     */
    public int getTimeZoneInfoSize() {
        if (mTimeZoneInfoList != null) {
            return mTimeZoneInfoList.size();
        }
        return 0;
    }

    public ArrayList<TimeZoneInfo> getTimeZoneInfoList() {
        return mTimeZoneInfoList;
    }

    /**
     * Linear search that returns the first entry whose id equals the argument, or null if none
     * does. Unlike the size method, it needs a non-null list, and each stored entry must have a
     * non-null id.
     */
    public TimeZoneInfo getTimeZoneInfo(String id) {
        for (TimeZoneInfo timeZoneInfo : mTimeZoneInfoList) {
            if (timeZoneInfo.getId().equals(id))
            	return timeZoneInfo;
        }
        return null;
    }

    public static final Creator<TimeZone> CREATOR = new Creator<TimeZone>() {
        @Override
        public TimeZone createFromParcel(Parcel in) {
            return new TimeZone(in);
        }

        @Override
        public TimeZone[] newArray(int size) {
            return new TimeZone[size];
        }
    };
}
