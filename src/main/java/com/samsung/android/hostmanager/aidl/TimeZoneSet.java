/*
 * Holds an interval value and an ordered list of TimeZone ranges, and picks the range that applies
 * now. getCurTimeZoneId reads the device clock through getCurHour and returns the first range
 * covering the current hour. getSelectedTimeZoneInfo then maps a range id to its selected info.
 * The interval is parceled first, then the list through TimeZone.CREATOR.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TimeZoneSet implements Parcelable {
	public static final String TAG = "TimeZoneSet";

	@SerializedName("Interval")
	private int mInterval;

	@SerializedName("TimeZone")
	private ArrayList<TimeZone> mTimeZoneList = null;

	public TimeZoneSet() {
		mInterval = 0;

		mTimeZoneList = new ArrayList<TimeZone>();
	}

	protected TimeZoneSet(Parcel in) {
		mInterval = in.readInt();
		mTimeZoneList = in.createTypedArrayList(TimeZone.CREATOR);
	}

	public static final Creator<TimeZoneSet> CREATOR = new Creator<TimeZoneSet>() {
		@Override
		public TimeZoneSet createFromParcel(Parcel in) {
			return new TimeZoneSet(in);
		}

		@Override
		public TimeZoneSet[] newArray(int size) {
			return new TimeZoneSet[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mInterval);
		dest.writeTypedList(mTimeZoneList);
	}

	public int getInterval() {
		return mInterval;
	}

	public void setInterval(int interval) {
		this.mInterval = interval;
	}

	public void addTimeZone(TimeZone timeZone) {
		mTimeZoneList.add(timeZone);
	}

	public ArrayList<TimeZone> getTimeZoneList() {
		return mTimeZoneList;
	}

	public int getTimeZoneListSize() {
		if (mTimeZoneList != null) {
			return mTimeZoneList.size();
		}
		return 0;
	}

	public TimeZone getTimeZone(String id) {
		for (TimeZone timeZone : mTimeZoneList) {
			if (timeZone.getId().equals(id)) {
				return timeZone;
			}
		}
		return null;
	}

	private int getCurHour() {
		long curTime = System.currentTimeMillis();
		// Formats the current time as a two-digit 24-hour value in the default time zone, for
		// example 09 at 9:15 or 23 at 23:40, so the parsed result is from 0 to 23.
		SimpleDateFormat formatHour = new SimpleDateFormat("HH", Locale.getDefault());
		String curHour = formatHour.format(new Date(curTime));
		return Integer.parseInt(curHour);
	}

	public String getCurTimeZoneId() {
		int curHour = getCurHour();
		for (TimeZone timeZone : mTimeZoneList) {
			int startHour = Integer.parseInt(timeZone.getStartHour());
			int endHour = Integer.parseInt(timeZone.getEndHour());
			// The start is inclusive and the end exclusive, so a range with start 9 and end 18
			// covers 17:59 but not 18:00. Ranges are tried in list order and the first match wins.
			// A range whose end is not above its start matches no hour.
			if (startHour <= curHour && curHour < endHour)
				return timeZone.getId();
		}
		return null;
	}


	public String getSelectedTimeZoneInfo(String id) {
		for (TimeZone timeZone : mTimeZoneList) {
			if (timeZone.getId().equals(id))
				return timeZone.getSelectedTimeZoneInfo();
		}
		return null;
	}
}
