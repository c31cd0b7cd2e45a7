/*
 * Formats an epoch-millisecond time using best-fit patterns for the Korean locale. The public
 * getDateTime decides whether a year is needed, takes the default zone's offset at that instant,
 * builds a calendar in a zone with that offset, derives a pattern from the Type skeleton (adding
 * 24-hour and year fields as needed) and formats with it.
 */
package com.samsung.android.bixbywatch.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtil {
    public static String getDateTime(Context context, long timeInMillis, Type type) {
        // Passes true when the time falls outside the current year; that flag reaches
        // getLocalizeFormat as yearRequired.
        return getDateTime(context, timeInMillis, type, !inCurrentYear(timeInMillis));
    }

    public static String getLocalizeFormat(Context context, Type type, boolean yearRequired) {
        String format = type.format;

        // Only types whose skeleton contains "h" get the extra "H" when the device uses 24-hour
        // time.
        if (Type.containTime(type) && (DateFormat.is24HourFormat(context))) {
            format = format + "H";
        }

        if (yearRequired) {
            format = format + "yyyy";
        }
        // The skeleton is resolved for Locale.KOREA regardless of device locale, and getDateTime
        // formats with the same locale.
        return android.text.format.DateFormat.getBestDateTimePattern(Locale.KOREA, format);
    }

    /**
     * Both calendars use the default zone, so a time near New Year is judged by local year.
     */
    public static boolean inCurrentYear(long timeInMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) == cal.get(Calendar.YEAR);
    }

    private static String getDateTime(Context context, long timeInMillis, Type type, boolean isInCurrentYear) {
        // getOffset includes daylight saving at that instant, not just the raw offset.
        int zone = TimeZone.getDefault().getOffset(timeInMillis);

        return  getDateTime(context, timeInMillis, zone, type, isInCurrentYear);
    }

    private static String getDateTime(Context context,
                                     long timeInMillis, int zone, Type type, boolean isInCurrentYear) {
        Calendar cal = getCalendar(timeInMillis, zone);
        return getDateTime(context, cal, type, isInCurrentYear);
    }

    private static String getDateTime(Context context,
                                      Calendar cal, Type type, boolean isInCurrentYear) {
        String format = getLocalizeFormat(context, type, isInCurrentYear);
        return getFormattedString(cal, format, Locale.KOREA);
    }

    private static Calendar getCalendar(long timeInMillis, int zone) {
        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = getTimeZone(timeInMillis, zone);

        cal.setTimeZone(timeZone);
        cal.setTimeInMillis(timeInMillis);
        return cal;
    }

    /**
     * Looks for a zone id matching the offset and, among them, the first whose actual offset at
     * that time equals it; the default zone is the fallback. getAvailableIDs(int) matches raw
     * offsets, so when daylight saving makes the offset unmatched the full id list is searched
     * instead.
     */
    private static TimeZone getTimeZone(long time, int offset) {
        String[] zones = TimeZone.getAvailableIDs(offset);
        if (zones.length == 0) {
            zones = TimeZone.getAvailableIDs();
        }

        TimeZone result = TimeZone.getDefault();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        for (int i = 0; i < zones.length; ++i) {
            TimeZone zone = TimeZone.getTimeZone(zones[i]);
            if (zone.getOffset(time) == offset) {
                result = zone;
                break;
            }
        }

        return result;
    }

    private static String getFormattedString(Calendar cal, String format, Locale locale) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
        sdf.setCalendar(cal);
        return sdf.format(cal.getTimeInMillis());
    }

    public enum Type {
        TIME("hmm"),
        ACTIVITY("MMMdE");

        public String format;

        Type(String format) {
            this.format = format;
        }

        public static  boolean containTime(Type type) {
            // Tests for lowercase "h" only: TIME ("hmm") is true, ACTIVITY ("MMMdE") is false.
            return type.format.contains("h");
        }
    }
}
