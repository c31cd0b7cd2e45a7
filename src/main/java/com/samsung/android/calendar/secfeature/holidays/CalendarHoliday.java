/*
 * Base for a fixed holiday list: a subclass constructor sets mHolidayCount and fills mHolEvent,
 * and callers read entries through getHolidayEvent, which checks the position against that count.
 * EventInfo holds one entry's title, description, parsed start date and two flags.
 */
package com.samsung.android.calendar.secfeature.holidays;

import android.content.Context;
import android.graphics.Color;
import android.text.format.Time;

public abstract class CalendarHoliday {
    protected Context mContext;
    /**
     * Stays -1 until a subclass sets it, so getHolidayEvent returns null for every position while
     * mHolEvent is unset.
     */
    protected int mHolidayCount = -1;
    protected EventInfo[] mHolEvent;

    public abstract int getLatestSharedPrefVer();

    public int getHolidayCount() {
        return this.mHolidayCount;
    }

    public int getHolidayCalendarAccountColor() {
        return Color.rgb(199, 28, 34);
    }

    public EventInfo getHolidayEvent(int pos) {
        if (pos < 0 || pos >= getHolidayCount()) {
            return null;
        }
        return this.mHolEvent[pos];
    }

    public String getHolidayCalendarName() {
        return "";
    }

    public CalendarHoliday(Context context) {
        this.mContext = context;
    }

    public static class EventInfo {
        public String description;
        public boolean lunar;
        public boolean repeat;
        public Time startTime;
        public String title;

        EventInfo(String title, String description, String time, boolean lunar) {
            this(title, description, time, lunar, true);
        }

        EventInfo(String title, String description, String time, boolean lunar, boolean repeat) {
            // String.valueOf turns a null title into the text "null"; description gets the same
            // handling below.
            this.title = String.valueOf(title);
            this.startTime = new Time();
            this.startTime.parse3339(time);
            this.lunar = lunar;
            this.repeat = repeat;
            this.description = String.valueOf(description);
        }
    }
}
