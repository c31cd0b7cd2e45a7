/*
 * One time band, with an ID, start and end hours kept as strings, the ID of its selected
 * TimeZoneInfo, and a list of TimeZoneInfo entries. TimeZoneSet parses the hour strings as
 * integers when it matches the current hour, so they must be numeric. getTimeZoneInfo looks up an
 * entry by ID, scanning the list; it returns the first match, or logs and returns null.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;

import java.util.ArrayList;

public class TimeZone {
    public static final String TAG = TimeZone.class.getSimpleName();//"TimeZone";
    private String mId = null;
    private String mStartHour = null;
    private String mEndHour = null;
    private String mSelectedTimeZoneInfo = null;
    private ArrayList<TimeZoneInfo> mTimeZoneInfoList = null;

    public TimeZone(String id, String startHour, String endHour, String selectedTimeZoneInfo) {
        mId = id;
        mStartHour = startHour;
        mEndHour = endHour;
        mSelectedTimeZoneInfo = selectedTimeZoneInfo;
        mTimeZoneInfoList = new ArrayList<TimeZoneInfo>();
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

    public void addTimeZoneInfoList(TimeZoneInfo TimeZoneInfo) {
        mTimeZoneInfoList.add(TimeZoneInfo);
    }

    public int getTimeZoneInfoSize() {
        return mTimeZoneInfoList != null ? mTimeZoneInfoList.size() : 0;
    }

    public ArrayList<TimeZoneInfo> getTimeZoneInfoList() {
        return mTimeZoneInfoList;
    }

    /**
     * Calls getId().equals, so an entry with a null ID throws here; with duplicate IDs the first
     * one wins.
     */
    public TimeZoneInfo getTimeZoneInfo(String id) {
        for (TimeZoneInfo TimeZoneInfo : mTimeZoneInfoList) {
            if (TimeZoneInfo.getId().equals(id)) {
                return TimeZoneInfo;
            }
        }

        WFLog.e(TAG, "getTimeZoneInfo() - id : " + id);

        return null;
    }
}
