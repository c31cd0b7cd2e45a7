/*
 * Groups TimeZone bands with an interval value, and picks the band that covers the current hour.
 * getCurTimeZoneId reads the device's current hour in 24-hour form and returns the first band
 * whose start is at or before that hour and whose end is after it. getSelectedTimeZoneInfo then
 * maps a band ID to its selected TimeZoneInfo ID.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TimeZoneSet {
    public static final String TAG = TimeZoneSet.class.getSimpleName();//"TimeZoneSet";
    private int mInterval = 0;
    private ArrayList<TimeZone> mTimeZoneList = null;

    public TimeZoneSet() {
        mTimeZoneList = new ArrayList<TimeZone>();
    }

    public int getInterval() {
        return mInterval;
    }


    public void setInterval(int interval) {
        mInterval = interval;
    }

    public void addTimeZone(TimeZone timeZone) {
        mTimeZoneList.add(timeZone);
    }

    public ArrayList<TimeZone> getTimeZoneList() {
        return mTimeZoneList;
    }

    public int getTimeZoneListSize() {
        return mTimeZoneList != null ? mTimeZoneList.size() : 0;
    }

    public TimeZone getTimeZone(String id) {
        for (TimeZone timeZone : mTimeZoneList) {
            if (timeZone.getId().equals(id)) {
                return timeZone;
            }
        }

        WFLog.e(TAG, "getTimeZone() - id : " + id);

        return null;
    }

    private int getCurHour() {
        long currentTimeMillis = System.currentTimeMillis();
        // "HH" formats 00-23 in the default time zone; for example, 14:30 gives 14.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH", Locale.getDefault());
        return Integer.parseInt(simpleDateFormat.format(new Date(currentTimeMillis)));
    }

    public String getCurTimeZoneId() {
        int curHour = getCurHour();

        for (TimeZone timeZone : mTimeZoneList) {
            // A non-numeric hour string throws NumberFormatException, which is not caught here.
            int startTime = Integer.parseInt(timeZone.getStartHour());
            int endTime = Integer.parseInt(timeZone.getEndHour());
            // The range is half-open: start "6" and end "18" cover hours 6 through 17. A band such
            // as 22 to 6 never matches, since no hour is both at least 22 and below 6.
            if (startTime <= curHour && curHour < endTime) {
                return timeZone.getId();
            }
        }

        WFLog.e(TAG, "getCurTimeZoneId() - curHour : " + curHour);

        return null;
    }

    /**
     * Scans by band ID like getTimeZone, but returns null instead of throwing when no band
     * matches.
     */
    public String getSelectedTimeZoneInfo(String timeZoneId) {
        for (TimeZone timeZone : mTimeZoneList) {
            if (timeZone.getId().equals(timeZoneId)) {
                return timeZone.getSelectedTimeZoneInfo();
            }
        }

        WFLog.e(TAG, "getSelectedTimeZoneInfo() - id : " + timeZoneId);
        return null;
    }
}
