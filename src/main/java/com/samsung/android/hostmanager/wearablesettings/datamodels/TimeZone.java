/*
 * Describes one hour range of the day. It holds an id, a start hour and an end hour stored as
 * strings, the id of its selected TimeZoneInfo, and a list of TimeZoneInfo entries. TimeZoneSet
 * parses the hours as integers to find the range that holds the current hour. Callers can then
 * resolve individual entries by id through getTimeZoneInfo.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import com.samsung.android.hostmanager.log.Log;

import java.util.ArrayList;

public class TimeZone {
    public static final String TAG = TimeZone.class.getSimpleName();
    private String mId; //id
    /**
     * Kept as text here. TimeZoneSet.getCurTimeZoneId parses both hours with Integer.parseInt,
     * which throws NumberFormatException on a non-numeric value.
     */
    private String mStartHour; //startHour
    private String mEndHour; //endHour
    private String mSelectedTimeZoneInfo;
    /**
     * Created empty in the constructor. getTimeZoneInfoList hands out this same list, so a
     * caller's changes to it change this object.
     */
    private ArrayList<TimeZoneInfo> mTimeZoneInfoList = null;

    public TimeZone(String id, String startHour, String endHour, String selectedTimeZoneInfo) {
        this.mId = id;
        this.mStartHour = startHour;
        this.mEndHour = endHour;
        this.mSelectedTimeZoneInfo = selectedTimeZoneInfo;
        this.mTimeZoneInfoList = new ArrayList<TimeZoneInfo>();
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

    public int getTimeZoneInfoSize() {
        if (mTimeZoneInfoList != null) {
            return mTimeZoneInfoList.size();
        } else {
            return 0;
        }
    }

    public ArrayList<TimeZoneInfo> getTimeZoneInfoList() {
        return mTimeZoneInfoList;
    }

    /**
     * Scans in insertion order and returns the first entry whose id equals the argument. When none
     * matches, it logs the id and returns null.
     */
    public TimeZoneInfo getTimeZoneInfo(String id) {
        for (TimeZoneInfo timeZoneInfo : mTimeZoneInfoList) {
            if (timeZoneInfo.getId().equals(id)) {
                return timeZoneInfo;
            }
        }

        Log.e(TAG, "getTimeZoneInfo() - id : " + id);
        return null;
    }
}
