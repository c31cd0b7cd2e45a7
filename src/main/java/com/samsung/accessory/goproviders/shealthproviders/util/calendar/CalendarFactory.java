/*
 * Builds GregorianCalendar instances whose first day of the week follows the shared static
 * infoWeekFormat, where 0 means Sunday and any other value means Monday. Each getInstance overload
 * creates the calendar, applies that week start, and then either sets the default time zone or
 * keeps the one passed in. The flag is read on every call, so a change to infoWeekFormat affects
 * only calendars created after it.
 */
package com.samsung.accessory.goproviders.shealthproviders.util.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class CalendarFactory {
    /**
     * Shared mutable setting read by isWeekStartsFromSunday; its default int value 0 selects a
     * Sunday week start until something assigns another value.
     */
    public static int infoWeekFormat;

    public CalendarFactory() {

    }

    public static GregorianCalendar getInstance() {
        GregorianCalendar mGregorianCalendar = new GregorianCalendar();
        mGregorianCalendar.setFirstDayOfWeek(CalendarFactory.isWeekStartsFromSunday() ? Calendar.SUNDAY : Calendar.MONDAY);
        mGregorianCalendar.setTimeZone(TimeZone.getDefault());
        return mGregorianCalendar;
    }

    /**
     * Unlike the other overloads, this keeps the caller's zone tz instead of switching to the
     * default zone.
     */
    public static GregorianCalendar getInstance(TimeZone tz) {
        GregorianCalendar mGregorianCalendar = new GregorianCalendar(tz);
        mGregorianCalendar.setFirstDayOfWeek(CalendarFactory.isWeekStartsFromSunday() ? Calendar.SUNDAY : Calendar.MONDAY);
        return mGregorianCalendar;
    }

    public static GregorianCalendar getInstance(int year, int month, int dayOfMonth) {
        // month is zero-based as in Calendar, so 0 is January; the time fields start at midnight.
        GregorianCalendar mGregorianCalendar = new GregorianCalendar(year, month, dayOfMonth);
        mGregorianCalendar.setFirstDayOfWeek(CalendarFactory.isWeekStartsFromSunday() ? Calendar.SUNDAY : Calendar.MONDAY);
        mGregorianCalendar.setTimeZone(TimeZone.getDefault());
        return mGregorianCalendar;
    }

    public static GregorianCalendar getInstance(final long currentTimeMillis) {
        final GregorianCalendar mGregorianCalendar = new GregorianCalendar();
        // The instant is fixed by the millis first, so setting the zone afterwards changes only
        // how the fields read, not the moment itself.
        mGregorianCalendar.setTimeInMillis(currentTimeMillis);
        mGregorianCalendar.setFirstDayOfWeek(CalendarFactory.isWeekStartsFromSunday() ? Calendar.SUNDAY : Calendar.MONDAY);
        mGregorianCalendar.setTimeZone(TimeZone.getDefault());
        return mGregorianCalendar;
    }

    public static boolean isWeekStartsFromSunday() {
        // Any value other than 0, for example 1, yields false and so a Monday week start.
        return CalendarFactory.infoWeekFormat == 0;
    }
}
