/*
 * Static helpers that turn text fields from remote weather replies into numbers, epoch times, GMT
 * offset strings and compass labels. The number parsers never throw: text that does not parse
 * yields DEFAULT_TEMP (999). A null input also yields 999 from getIntValue and getLongValue,
 * because parseInt and parseLong report null as NumberFormatException, but it yields 0 from
 * getFloatValue and getDoubleValue, which throw NullPointerException for null. Offset helpers work
 * in milliseconds, so a getEpochTimeOffset result can be passed to getTimeZone to build an ID such
 * as "GMT+05:30" that TimeZone.getTimeZone accepts.
 */
package com.samsung.android.weather.persistence.source.remote.service;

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
     * Sentinel for bad numeric input, and also the upper cap applied in getTemp.
     */
    public static final int DEFAULT_TEMP = 999;

    public static int getIntValue(String temp) {
        int result = 0;
        try {
            result = Integer.parseInt(temp);
        } catch (NumberFormatException e) {
            SLog.d("", "String is not number. target :" + temp + "\n" + e.getLocalizedMessage());
            result = DEFAULT_TEMP;
        } catch (NullPointerException e) {
            SLog.d("","String is null. target :" + temp + "\n" + e.getLocalizedMessage());
        }

        return result;
    }

    public static long getLongValue(String temp) {
        long result = 0;
        try {
            result = Long.parseLong(temp);
        } catch (NumberFormatException e) {
            SLog.d("", "String is not number. target :" + temp + "\n" + e.getLocalizedMessage());
            result = DEFAULT_TEMP;
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + temp + "\n" + e.getLocalizedMessage());
        }

        return result;
    }

    public static float getFloatValue(String temp) {
        float result = 0.0f;
        try {
            result = Float.parseFloat(temp);
        } catch (NumberFormatException e) {
            SLog.d("", "String is not number. target :" + temp + "\n" + e.getLocalizedMessage());
            result = DEFAULT_TEMP;
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + temp + "\n" + e.getLocalizedMessage());
        }

        return result;
    }

    public static double getDoubleValue(String temp) {
        double result = 0.0f;
        try {
            result = Double.parseDouble(temp);
        } catch (NumberFormatException e) {
            SLog.d("", "String is not number. target :" + temp + "\n" + e.getLocalizedMessage());
            result = DEFAULT_TEMP;
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + temp + "\n" + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Unlike the other parsers, this returns 999 for null as well, and it clamps any reading above
     * 999, e.g. "1200" gives 999 and "-40.5" gives -40.5.
     */
    public static float getTemp(String temp) {
        float result = 0.0f;
        try {
            result = Float.parseFloat(temp);
            if (result > DEFAULT_TEMP) {
                result = DEFAULT_TEMP;
            }
        } catch (NumberFormatException e) {
            SLog.d("", "Temperature is not number. target :" + temp + "\n" + e.getLocalizedMessage());
            result = DEFAULT_TEMP;
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + temp + "\n" + e.getLocalizedMessage());
            result = DEFAULT_TEMP;
        }

        return result;
    }

    /**
     * Hours to milliseconds, e.g. 5.5 gives 19,800,000. The int cast holds offsets up to about
     * ±596 hours.
     */
    public static int getEpochTimeOffset(float offset) {
        return (int) (offset * 60 * 60 * 1000);
    }

    /**
     * Parses time in the named zone. A result under 24 hours means the format held only a time of
     * day, which SimpleDateFormat places on 1970-01-01, so that time is added to the start of the
     * current UTC day, e.g. "06:30" in GMT becomes today's UTC midnight + 23,400,000. A full date
     * is returned as parsed. On ParseException the current time is returned.
     */
    public static long getEpochTime(String format, String time, String timeZone) {
        DateFormat timeformat = new SimpleDateFormat(format);
        timeformat.setTimeZone(TimeZone.getTimeZone(timeZone));
        long epochTime = new Date().getTime();
        try {
            Date recordTime = timeformat.parse(time);
            if (recordTime.getTime() < TimeUnit.HOURS.toMillis(24)) {
                // Add Time to the day
                epochTime = epochTime - (epochTime % TimeUnit.HOURS.toMillis(24)) + recordTime.getTime();
            } else {
                epochTime = recordTime.getTime();
            }

        } catch (ParseException e) {
            SLog.d("", "time parseException, target :" + time + ", format :" + format + "\n" +
                    e.getLocalizedMessage());
        }

        return epochTime;
    }

    /**
     * month is 1-based and shifted to Calendar's 0-based field, e.g. 3 sets MARCH. Year and zone
     * come from cal, which the caller owns and which this method changes.
     */
    public static long getEpochTime(Calendar cal, int month, int day, int hour) {
        cal.set(Calendar.MONTH, month -1);
        cal.set(Calendar.DATE, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTimeInMillis();
    }

    /**
     * Moves cal to time, then truncates it to the start of the given hour on that same day in
     * cal's zone.
     */
    public static long getEpochTime(Calendar cal, long time, int hour) {
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTimeInMillis();
    }

    /**
     * Accepts "H" or "H:MM" and returns milliseconds; the minutes take the sign of the hour, e.g.
     * "-3:30" gives -10,800,000 - 1,800,000 = -12,600,000 and "5:45" gives 20,700,000. offset must
     * not be null.
     */
    public static int getEpochTimeOffset(String offset) {
        int result;
        if (offset.contains(":")) {
            String[] timeOffset = offset.split(":");
            result = getIntValue(timeOffset[0]) * 60 * 60 * 1000;
            if (result < 0) {
                result = result - getIntValue(timeOffset[1]) * 60 * 1000;
            } else {
                result = result + getIntValue(timeOffset[1]) * 60 * 1000;
            }
        } else {
            result = getIntValue(offset) * 60 * 60 * 1000;
        }
        return result;
    }

    /**
     * Converts milliseconds to a GMT ID, e.g. -12,600,000 gives "GMT-03:30".
     */
    public static String getTimeZone(int timeOffset) {
        String timeZoneID = createGmtOffsetString(true, /*includeMinuteSeparator*/true, timeOffset);

        return timeZoneID;
    }

    /**
     * Works in whole minutes and truncates sub-minute milliseconds. The sign is taken out first,
     * so hours and minutes are formatted from a positive count, e.g. 19,800,000 gives 330 minutes,
     * then "+05" and "30".
     */
    private static String createGmtOffsetString(boolean includeGmt,
                                                boolean includeMinuteSeparator, int offsetMillis) {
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
        SLog.d("", "createGmtOffsetString : " + builder.toString());
        return builder.toString();
    }

    /**
     * Left-pads value with zeros to count digits, and longer values are written in full, e.g.
     * count 2 and value 5 give "05".
     */
    private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    /**
     * Shifts a zone string by the whole hours in offset, and a null offset means no shift. With a
     * colon, the hour part is shifted, optionally after a "GMT" prefix, and the minute text is
     * kept, e.g. ("GMT+5:30", "2") gives "GMT+7:30". Without a colon, the result is just the
     * shifted integer, e.g. ("-3", "1") gives "-2". Hours are not zero-padded, and originZone must
     * not be null.
     */
    public static String adjustTimezone(String originZone, String offset) {
        StringBuilder timeZome = new StringBuilder();

        int timeOffset = 0;
        if (offset != null) {
            timeOffset = getIntValue(offset);
        }

        if (originZone.contains(":")) {
            String[] appleTimeZones = originZone.split(":");

            int hour;
            if (appleTimeZones[0].contains("GMT")) {
                String[] fixedTimeZones = appleTimeZones[0].split("GMT");
                hour = getIntValue(fixedTimeZones[1]) + timeOffset;
                timeZome.append("GMT");
            } else {
                hour = getIntValue(appleTimeZones[0]) + timeOffset;
            }

            if (hour >= 0) {
                timeZome.append("+");
            }
            timeZome.append(hour);
            timeZome.append(":");
            timeZome.append(appleTimeZones[1]);

        } else {
            timeZome.append(getIntValue(originZone) + timeOffset);
        }

        return timeZome.toString();
    }

    /**
     * Uses the device's 12- or 24-hour time style from context and shows time in the named zone.
     */
    public static String getTimeString(Context context, long time, String timeZone) {
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        timeFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        return timeFormat.format(time);
    }

    /**
     * Maps degrees to 16 compass points, each about 22.5° wide and centred on its bearing, e.g. 90
     * gives "E". Values that match no range, including 11.26 or less, above 348.75, negative or
     * over 360, fall through to "N", e.g. 350 gives "N".
     */
    public static String convertWindDirection(float direction) {

        if (11.26 < direction && direction <= 33.75) {
            return "NNE";
        } else if (33.76 < direction && direction <= 56.25) {
            return "NE";
        } else if (56.26 < direction && direction <= 78.75) {
            return "ENE";
        } else if (78.76 < direction && direction <= 101.25) {
            return "E";
        } else if (101.26 < direction && direction <= 123.75) {
            return "ESE";
        } else if (123.76 < direction && direction <= 146.25) {
            return "SE";
        } else if (146.26 < direction && direction <= 168.75) {
            return "SSE";
        } else if (168.76 < direction && direction <= 191.25) {
            return "S";
        } else if (191.26 < direction && direction <= 213.75) {
            return "SSW";
        } else if (213.76 < direction && direction <= 236.25) {
            return "SW";
        } else if (236.26 < direction && direction <= 258.75) {
            return "WSW";
        } else if (258.76 < direction && direction <= 281.25) {
            return "W";
        } else if (281.26 < direction && direction <= 303.75) {
            return "WNW";
        } else if (303.76 < direction && direction <= 326.25) {
            return "NW";
        } else if (326.26 < direction && direction <= 348.75) {
            return "NNW";
        }

        return "N";
    }

}
