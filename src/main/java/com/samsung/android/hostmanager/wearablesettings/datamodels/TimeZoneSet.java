/*
 * Keeps an ordered list of TimeZone entries, each with an id and start and end hour strings, plus
 * an interval value that only the setter and getter use. Entries are found by id or by the
 * device's current hour. Each lookup scans in insertion order and returns the first match; a miss
 * logs an error and returns null.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import com.samsung.android.hostmanager.log.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TimeZoneSet {
    public static final String TAG = TimeZoneSet.class.getSimpleName();
    private ArrayList<TimeZone> mTimeZoneList = null;
    private int mInterval = 0;

    public TimeZoneSet() {
        mTimeZoneList = new ArrayList<TimeZone>();
    }

    public void setInterval(int interval) {
        mInterval = interval;
    }

    public int getInterval() {
        return mInterval;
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
        } else {
            return 0;
        }
    }

    public TimeZone getTimeZone(String id) {
        for (TimeZone timeZone : mTimeZoneList) {
            if (timeZone.getId().equals(id)) {
                return timeZone;
            }
        }

        Log.e(TAG, "getTimeZone() - id : " + id);
        return null;
    }

    private int getCurHour() {
        long now = System.currentTimeMillis();
        // The "HH" pattern gives the 24-hour clock in the default time zone, so the parsed hour is
        // 0 to 23.
        SimpleDateFormat dayTime = new SimpleDateFormat("HH", Locale.getDefault());
        String hourText = dayTime.format(new Date(now));
        int currentHour = Integer.parseInt(hourText);

        return currentHour;

    }

    public String getCurTimeZoneId() {
        int curHour = getCurHour();
        for (TimeZone timeZone : mTimeZoneList) {
            // Hours must be numeric strings, or parseInt throws NumberFormatException.
            int startHour = Integer.parseInt(timeZone.getStartHour());
            int endHour = Integer.parseInt(timeZone.getEndHour());
            // Start is inclusive and end exclusive. With start 6 and end 18, hour 17 matches and
            // hour 18 does not. A range that wraps past midnight, such as 22 to 6, never matches.
            if ((startHour <= curHour) && (curHour < endHour)) {
                return timeZone.getId();
            }
        }

        Log.e(TAG, "getCurTimeZoneId() - curHour : " + curHour);
        return null;
    }

    public String getSelectedTimeZoneInfo(String id) {
        for (TimeZone timeZone : mTimeZoneList) {
            if (timeZone.getId().equals(id)) {
                return timeZone.getSelectedTimeZoneInfo();
            }
        }

        Log.e(TAG, "getSelectedTimeZoneInfo() - id : " + id);
        return null;
    }

}
