/*
 * Turns raw strings from remote weather responses into numbers, epoch times, GMT offset text and
 * compass points. The number parsers log and return DEFAULT_TEMP (999) for text that is not a
 * number, and temperatures are capped at 999. The time helpers build epoch milliseconds from
 * formatted text or calendar fields, and convert between hour offsets, millisecond offsets and
 * "GMT+hh:mm" strings. Every method is static and keeps no state.
 */
package com.samsung.android.weather.persistence.source.remote.util;

import android.content.Context;

import com.samsung.android.weather.infrastructure.debug.SLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class WXMapperUtil {

    /**
     * Marks a missing or unreadable value; getTemp also uses it as the upper limit.
     */
    public static final int DEFAULT_TEMP = 999;


    /**
     * Integer.parseInt reports null as a NumberFormatException, so null gives 999 here, as does
     * "12a"; "-3" gives -3.
     */
    public static int getIntValue(String target) {
        int retValue = 0;

        try {
            retValue = Integer.parseInt(target);
        } catch (NumberFormatException e) {
            SLog.d("", "String is not number. target :" + target + "\n" + e.getLocalizedMessage());
            retValue = DEFAULT_TEMP;
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + target + "\n" + e.getLocalizedMessage());
        }

        return retValue;
    }

    /**
     * Long.parseLong reports null as a NumberFormatException too, so null and non-numeric text
     * both give 999.
     */
    public static long getLongValue(String target) {

        long retValue = 0;

        try {
            retValue = Long.parseLong(target);
        } catch (NumberFormatException e) {
            SLog.d("", "String is not number. target :" + target + "\n" + e.getLocalizedMessage());
            retValue = DEFAULT_TEMP;
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + target + "\n" + e.getLocalizedMessage());
        }

        return retValue;
    }

    /**
     * Float.parseFloat throws NullPointerException for null, so null gives 0 here while "abc"
     * gives 999; surrounding whitespace is accepted.
     */
    public static float getFloatValue(String target) {
        float retValue = 0;

        try {
            retValue = Float.parseFloat(target);
        } catch (NumberFormatException e) {
            SLog.d("", "String is not number. target :" + target + "\n" + e.getLocalizedMessage());
            retValue = DEFAULT_TEMP;
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + target + "\n" + e.getLocalizedMessage());
        }

        return retValue;
    }

    /**
     * Same outcomes as getFloatValue: 0 for null, 999 for non-numeric text.
     */
    public static double getDoubleValue(String target) {
        double retValue = 0;

        try {
            retValue = Double.parseDouble(target);
        } catch (NumberFormatException e) {
            SLog.d("", "String is not number. target :" + target + "\n" + e.getLocalizedMessage());
            retValue = DEFAULT_TEMP;
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + target + "\n" + e.getLocalizedMessage());
        }

        return retValue;
    }

    /**
     * Starts at 999, so null or unparseable text stays 999. Parsed values above 999 are clamped,
     * e.g. "1500" gives 999, while "-40.5" passes through.
     */
    public static float getTemp(String target) {

        float temp = DEFAULT_TEMP;

        try {
            temp = Float.parseFloat(target);
            if (temp > DEFAULT_TEMP)
                temp = DEFAULT_TEMP;
        } catch (NumberFormatException e) {
            SLog.d("", "Temperature is not number. target :" + target + "\n" + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + target + "\n" + e.getLocalizedMessage());
        }

        return temp;
    }

    /**
     * Parses target with format in zone tz; an unknown zone id falls back to GMT through
     * TimeZone.getTimeZone. If parsing fails, the current time is returned.
     */
    public static long getEpochTime(String format, String target, String tz) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(tz));
        long now = new Date().getTime();
        long epochTimeMillis = now;
        try {
            Date date = simpleDateFormat.parse(target);
            long time1 = date.getTime();
            // A result under one day means the format held no date. The time of day is then added
            // to the current day's UTC midnight, found as now minus now modulo one day. E.g.
            // "09:30" in GMT+08:00 parses to 5,400,000 ms and becomes UTC midnight plus 1.5 hours.
            if (time1 < TimeUnit.HOURS.toMillis(24)) {
                now = now - (now % TimeUnit.HOURS.toMillis(24));
                time1 = now + date.getTime();
            } else {
                time1 = date.getTime();
            }
            epochTimeMillis = time1;
        } catch (ParseException e) {
            SLog.d("", "time parseException, target :" + target + ", format :" + format + "\n" + e.getLocalizedMessage());
        }
        return epochTimeMillis;
    }

    /**
     * Mutates the caller's calendar: a 1-based month becomes Calendar's 0-based month, and minutes
     * and smaller fields are zeroed, while year and zone come from the calendar. E.g. (3, 5, 14)
     * gives 5 March 14:00:00.000.
     */
    public static long getEpochTime(Calendar calendar, int month, int day, int hour) {
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Moves the calendar to time, then truncates to the given hour of that day in the calendar's
     * zone.
     */
    public static long getEpochTime(Calendar calendar, long time, int hour) {
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Fractional hours survive until the int cast, e.g. 5.5 gives 19,800,000.
     */
    public static int getEpochTimeOffset(float timezone) {
        return (int)
                (timezone * 60 * 60 * 1000);
    }

    /**
     * Minutes take the sign of the hour part, e.g. "-03:30" gives -10,800,000 - 1,800,000 =
     * -12,600,000 and "+05:30" gives 19,800,000. An hour part of "-00" parses to 0, so "-00:30"
     * comes out positive. Text without a colon is read as whole hours.
     */
    public static int getEpochTimeOffset(String timezone) {
        if (timezone.contains(":")) {
            String[] arr = timezone.split(":");
            int tz = (WXMapperUtil.getIntValue(arr[0]) * 60 * 60 * 1000); //hour
            if (tz < 0) {
                tz = tz - (WXMapperUtil.getIntValue(arr[1]) * 60 * 1000); // minute
            } else {
                tz = tz + (WXMapperUtil.getIntValue(arr[1]) * 60 * 1000); // minute
            }
            return tz;
        } else {
            return (WXMapperUtil.getIntValue(timezone) * 60 * 60 * 1000);
        }
    }

    /**
     * Formats a millisecond offset as "GMT±hh:mm", e.g. -12,600,000 gives "GMT-03:30"; seconds
     * within the offset are dropped by integer division.
     */
    public static String getTimeZone(int offset) {
        return createGmtOffsetString(true, true, offset);
    }

    private static String createGmtOffsetString(boolean includeGmt,
                                                boolean includeMinuteSeparator, int offsetMillis) {
        String out = null;
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);
        out = builder.toString();
        SLog.d("", "createGmtOffsetString : " + out);
        return out;
    }

    /**
     * Left-pads with zeros up to count digits and appends longer values whole, e.g. 7 gives "07"
     * and 123 gives "123".
     */
    private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    /**
     * Adds the whole-hour shift tz to the hour part of hhmm, keeping the minutes and any "GMT"
     * prefix. ("GMT+5:30", "2") gives "GMT+7:30", and ("08:00", null) gives "+8:00". Hours are not
     * wrapped at 24 and lose zero padding. Without a colon the result is the bare sum, e.g. ("3",
     * "2") gives "5".
     */
    public static String adjustTimezone(String hhmm, String tz) {
        StringBuilder res = new StringBuilder();
        int timezone = tz != null ? WXMapperUtil.getIntValue(tz) : 0;
        int hour = 0;
        if (hhmm.contains(":")) {
            String[] arr = hhmm.split(":");
            if (arr[0].contains("GMT")) {
                hour = timezone + WXMapperUtil.getIntValue(arr[0].split("GMT")[1]);
                res.append("GMT");
            } else {
                hour = timezone + WXMapperUtil.getIntValue(arr[0]);
            }
            if (hour >= 0) res.append("+");
            res.append(hour).append(":").append(arr[1]);
        } else {
            res.append(timezone + WXMapperUtil.getIntValue(hhmm));
        }
        return res.toString();
    }

    /**
     * Formats the time of day in tz, following the device's 12- or 24-hour setting taken from the
     * context.
     */
    public static String getTimeString(Context context, long epochTime, String tz) {
        DateFormat dateFormat = android.text.format.DateFormat.getTimeFormat(context);
        dateFormat.setTimeZone(TimeZone.getTimeZone(tz));
        return dateFormat.format(epochTime);
    }

    /**
     * Each of the eight points covers 45° with its upper bound inclusive, e.g. 67.5 gives "NE" and
     * 67.6 gives "E". Anything outside 22.5–337.5, including 0, 360, negative values and NaN,
     * falls through to "N".
     */
    public static String convertWindDirection(float windDegree) {
        if (22.5 < windDegree && windDegree <= 67.5) {
            return "NE";
        } else if (67.5 < windDegree && windDegree <= 112.5) {
            return "E";
        } else if (112.5 < windDegree && windDegree <= 157.5) {
            return "SE";
        } else if (157.5 < windDegree && windDegree <= 202.5) {
            return "S";
        } else if (202.5 < windDegree && windDegree <= 247.5) {
            return "SW";
        } else if (247.5 < windDegree && windDegree <= 292.5) {
            return "W";
        } else if (292.5 < windDegree && windDegree <= 337.5) {
            return "NW";
        } else {
            return "N";
        }
    }
}
