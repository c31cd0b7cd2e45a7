/*
 * Builds display and spoken text for weather times: "last updated" lines, today's date, a
 * converted clock time and a same-day check, following the device's date pattern, 12/24-hour
 * setting and language. makeUpdateTimeString picks, by a boolean resource, either an elapsed "ago"
 * text from getZeroDateTimeString or an absolute date and time from getDateTimeString.
 * getDateTimeString uses getMonthAndDayFormat to drop the year from the system pattern, and
 * makeUpdateTimeString then places the prefix by text direction. getConvertTime parses with
 * getHourAndMin and reorders hour, minute and AM/PM per locale. One static time zone is kept
 * through setTimeZone and getTimeZone.
 */
package com.samsung.android.weather.resource.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextClock;

import com.samsung.accessory.saweather.R;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.TimeZone;

public class WeatherDateUtil {
    /**
     * Patterns for getZeroDateTimeString, applied to a calendar whose fields have been reduced to
     * the elapsed span; the quoted words print as literal unit labels, so DATE_FORMAT_H_M on 2
     * hours 30 minutes gives "02 H 30 M".
     */
    private static final String DATE_FORMAT_S = "ss 'Sec'";
    private static final String DATE_FORMAT_M = "mm 'Min'";
    private static final String DATE_FORMAT_H = "h 'H'";
    private static final String DATE_FORMAT_H_M = "hh 'H' mm 'M'";
    private static final String DATE_FORMAT_D_H = "dd 'D' hh 'H'";
    private static final String DATE_FORMAT_M_D = "MM 'M' dd 'D'";
    private static final String DATE_FORMAT_Y_M = "yyyy 'Y' MM 'M'";
    /**
     * Day, hour and minute lengths in milliseconds (86,400,000, 3,600,000 and 60,000); each int
     * product stays below Integer.MAX_VALUE before it is widened to long.
     */
    private static final long MILLISECOND_DAY = 24 * 60 * 60 * 1000;
    private static final long MILLISECOND_HOUR = 60 * 60 * 1000;
    private static final long MILLISECOND_MIN = 60 * 1000;
    /**
     * Ready-made separators for the space parameter of makeUpdateTimeString.
     */
    public static final String SPACE_1 = " ";
    public static final String SPACE_2 = "  ";

    /**
     * Class-wide state shared by every caller: it starts as the device default zone when the class
     * loads and changes only through setTimeZone.
     */
    private static TimeZone mTimeZone = TimeZone.getDefault();

    /**
     * Only static helpers; the private constructor keeps the class from being instantiated.
     */
    private WeatherDateUtil() {}

    /**
     * Null or empty input restores the device default. Any other ID goes to TimeZone.getTimeZone,
     * which returns GMT rather than failing for an ID it does not recognise, so a misspelt zone
     * becomes GMT, not the default.
     */
    public static void setTimeZone(String timeZone) {
        if (timeZone == null || timeZone.isEmpty()) {
            SLog.d("", "setTimeZone: null (set by default)!");
            mTimeZone = TimeZone.getDefault();

        } else {
            SLog.d("", "setTimeZone:before = " + mTimeZone.getID() + " / after = " + timeZone);
            try {
                mTimeZone = TimeZone.getTimeZone(timeZone);
            } catch (NullPointerException ex) {
                SLog.d("", "setTimeZone: failed to get timezone (set by default)!");
                mTimeZone = TimeZone.getDefault();
            }
        }
    }

    public static TimeZone getTimeZone() {
        return mTimeZone;
    }

    /**
     * Pattern letters used to build the getConvertTime pattern and to find fields in
     * getMonthAndDayFormat.
     */
    private static class WeatherDateFormat {
        public static final char MONTH = 'M';

        public static final char DATE = 'd';

        public static final char HOUR = 'h';

        public static final char MINUTE = 'm';

        public static final char HOUR_OF_DAY = 'k';

        public static final char YEAR = 'y';
    }

    /**
     * Reads the device's short date pattern; the cast relies on DateFormat.getDateFormat returning
     * a SimpleDateFormat, and any other type throws ClassCastException, which getDateTimeString
     * catches.
     */
    private static String getMonthAndDayFormat(Context context) {
        SimpleDateFormat systemFormat = (SimpleDateFormat)DateFormat.getDateFormat(context);
        String systemFormatText = systemFormat.toPattern();
        return getMonthAndDayFormat(systemFormatText);
    }

    private static String getMonthAndDayFormat(String systemFormatText) {
        SLog.d("", "systemFormatText : " + systemFormatText);

        // Positions are of the first 'y', 'M' and 'd', or -1 when absent; they are taken before
        // the Korean swap below, so the later cuts use the original offsets.
        int yearPos = systemFormatText.indexOf(WeatherDateFormat.YEAR);
        int monthPos = systemFormatText.indexOf(WeatherDateFormat.MONTH);
        int dayPos = systemFormatText.indexOf(WeatherDateFormat.DATE);

        if (DeviceUtil.checkLanguage("ko")) {
            // For a day-first pattern the four chained replaces swap the fields: "dd/MM/yyyy"
            // becomes "M/MM/yyyy", then "M/d/yyyy", then "MM/d/yyyy" and finally "MM/dd/yyyy".
            if (monthPos > dayPos) {
                systemFormatText = systemFormatText.replace("dd", "M").replace("MM", "d").replace("M", "MM").replace("d", "dd");
            }
        }

        // With no 'y' in the pattern it is kept whole.
        String dateFormatText = systemFormatText;

        if (yearPos >= 0) {
            // Year first: keep from whichever of month or day comes first, so "yyyy-MM-dd" gives
            // "MM-dd".
            if (yearPos == 0) {
                if (monthPos > dayPos) {
                    dateFormatText = systemFormatText.substring(dayPos);
                } else {
                    dateFormatText = systemFormatText.substring(monthPos);
                }
            } else {
                // Year last: cut one character before it to drop the separator, so "MM/dd/yyyy"
                // gives "MM/dd". Otherwise the year sits between the fields and the text from the
                // year up to the later field is removed, so "MM/yyyy/dd" gives "MM/" plus "dd".
                if (yearPos > monthPos && yearPos > dayPos) {
                    dateFormatText = systemFormatText.substring(0, yearPos - 1);
                } else {
                    if (monthPos > dayPos) {
                        dateFormatText = systemFormatText.substring(0, yearPos) + systemFormatText.substring(monthPos);
                    } else {
                        dateFormatText = systemFormatText.substring(0, yearPos) + systemFormatText.substring(dayPos);
                    }
                }
            }
        }

        // For Finnish and Japanese, a day-first pattern is replaced on API 18 and later by the
        // locale's best "ddMM" pattern; in every case zero padding is then dropped, so "MM/dd"
        // becomes "M/d".
        if (DeviceUtil.checkLanguage("fi") || DeviceUtil.checkLanguage("ja")) {
            if (monthPos > dayPos && Build.VERSION.SDK_INT >= 18) {
                dateFormatText = DateFormat.getBestDateTimePattern(DeviceUtil.getDefaultLocale(), "ddMM");
            }
            dateFormatText = dateFormatText.replace("dd", "d").replace("MM", "M");
        }

        SLog.d("DateTimeUtil", "systemFormatText : " + systemFormatText + ", yearPos : " + yearPos + ", monthPos : " + monthPos
                + ", dayPos : " + dayPos + ", dateFormatText : " + dateFormatText);

        return dateFormatText;
    }

    /**
     * Formats the time with the system time format, then puts the date part and the given
     * separator before it. Any exception, including a failed cast or pattern, yields an empty
     * string instead of propagating.
     */
    private static String getDateTimeString(Context context, long time, boolean includeYear, String space) {
        String dateTimeString;
        try {
            java.text.DateFormat timeformat = DateFormat.getTimeFormat(context);
            Date date = new Date(time);
            String timeTempStr = timeformat.format(date);
            // Upper case
            if (new TextClock(context).getFormat12Hour().toString().contains("A")) {
                timeTempStr = timeTempStr.toUpperCase();
            }

            // With the year, the full system short date is used; without it, the year-less pattern
            // from getMonthAndDayFormat is formatted in the default locale. Either way the result
            // is date, then separator, then time.
            if (includeYear) {
                java.text.DateFormat dateformat = DateFormat.getDateFormat(context);
                dateTimeString = dateformat.format(date) + space + timeTempStr;

            } else {
                String format = getMonthAndDayFormat(context);
                SimpleDateFormat dateformat = new SimpleDateFormat(format);
                dateTimeString = dateformat.format(date) + space + timeTempStr;
            }
        } catch (Exception ex) {
            SLog.d("", "getDateTimeString_exception] " + ex.getMessage());
            dateTimeString = "";
        }
        return dateTimeString;
    }

    /*
       * *=======================================================================
       * **] Make Zero datetime string
       *
       * p1 Description updateTime : Time in milliseconds (from System.currentTimeMillis()) after 1970
       *
       * p2 Description space : Space string between time and 'ago'
       *
       * r Description Zero datetime string.
       * ======================================================================
       */
    private static String getZeroDateTimeString(long updateTime, String space) {
        // Elapsed time is measured in milliseconds, but the printed numbers come from currentCal
        // after each field of the update time is subtracted from it, seconds first and year last.
        // The unit pattern is chosen from the millisecond gap, and for a day or more from the
        // reduced fields. A gap of zero or less yields "0", the separator and "ago".
        String suffixString = "ago";
        String elasedTimeString = "0";
        Calendar currentCal = Calendar.getInstance();
        Calendar updateTimeCal = Calendar.getInstance();

        try {
            updateTimeCal.setTime(new Date(updateTime));
        } catch (NumberFormatException e) {
            SLog.e("", "makeUpdateTime : " + e.toString());
            return null;
        }

        long elasedTime = currentCal.getTimeInMillis() - updateTimeCal.getTimeInMillis();
        // Example: update at 10:20:00 and now 12:50:30 give a gap of 2 h 30 min 30 s and a reduced
        // calendar reading 2:30:30. Its minute is not zero, so DATE_FORMAT_H_M prints "02 H 30 M",
        // and the result is "02 H 30 M ago" with a one-space separator.
        currentCal.add(Calendar.SECOND, -updateTimeCal.get(Calendar.SECOND));
        currentCal.add(Calendar.MINUTE, -updateTimeCal.get(Calendar.MINUTE));
        currentCal.add(Calendar.HOUR_OF_DAY, -updateTimeCal.get(Calendar.HOUR_OF_DAY));
        currentCal.add(Calendar.DATE, -updateTimeCal.get(Calendar.DATE));
        currentCal.add(Calendar.MONTH, -updateTimeCal.get(Calendar.MONTH));
        currentCal.add(Calendar.YEAR, -updateTimeCal.get(Calendar.YEAR));

        if (elasedTime > 0) {
            SimpleDateFormat sdf;
            if (elasedTime < MILLISECOND_MIN) {
                sdf = new SimpleDateFormat(DATE_FORMAT_S);
            } else if (elasedTime < MILLISECOND_HOUR) {
                sdf = new SimpleDateFormat(DATE_FORMAT_M);
            } else if (elasedTime < MILLISECOND_DAY && currentCal.get(Calendar.MINUTE) == 0) {
                sdf = new SimpleDateFormat(DATE_FORMAT_H);
            } else if (elasedTime < MILLISECOND_DAY) {
                sdf = new SimpleDateFormat(DATE_FORMAT_H_M);
            } else if (currentCal.get(Calendar.YEAR) - updateTimeCal.get(Calendar.YEAR) > 0) {
                sdf = new SimpleDateFormat(DATE_FORMAT_Y_M);
            } else if (currentCal.get(Calendar.MONTH) - updateTimeCal.get(Calendar.MONTH) > 0) {
                sdf = new SimpleDateFormat(DATE_FORMAT_M_D);
            } else if (currentCal.get(Calendar.DAY_OF_YEAR) - updateTimeCal.get(Calendar.DAY_OF_YEAR) > 0) {
                sdf = new SimpleDateFormat(DATE_FORMAT_D_H);
            } else {
                sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
            }
            elasedTimeString = sdf.format(currentCal.getTime());
        }
        SLog.d("", "updateTimeString : " + updateTimeCal.getTime() + ", elasedTimeString : " + elasedTimeString);
        return elasedTimeString + space + suffixString;
    }

    /*
       * *=======================================================================
       * **] Make today date string
       *
       * p1 Context
       *
       * p2 Calender
       *
       * r String
       * ======================================================================
       */
    public static String makeTodayDate(Context context, Calendar cal) {

        // Reads the system date-format setting and falls back to a fixed pattern when it is unset
        // or empty; compared ignoring case, that fallback takes the month-first branch. The
        // language, checked as Japanese, Korean, Chinese and then any other, decides where the
        // upper-cased weekday, the day of month and the month name go.
        String format = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
        if (format == null || format.length() == 0) {
            format = "mm-dd-yyyy";
        }

        // Names are the long forms in the context's locale; %te prints the day of month without a
        // leading zero and %tY a four-digit year.
        String monthName = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, DeviceUtil.getLocale(context));
        String weekName = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, DeviceUtil.getLocale(context));
        String dateFormat = "";
        String yearFormat = "";

        String todayDate = "";
        // Japanese and Korean put the weekday last in parentheses, as "Month 5 (WEEKDAY)"; Korean
        // ignores the setting.
        if (DeviceUtil.checkLanguage(context, "ja")) {
            if (format.equalsIgnoreCase("dd-MM-yyyy")) {
                todayDate = String.format("%te%s %s %s%s%s", cal, dateFormat, monthName, "(", weekName.toUpperCase(),
                        ")");
            } else if (format.equalsIgnoreCase("MM-dd-yyyy")) {
                todayDate = String.format("%s %te%s %s%s%s", monthName, cal, dateFormat, "(", weekName.toUpperCase(),
                        ")");
            } else {
                todayDate = String.format("%s %te%s %s%s%s", monthName, cal, dateFormat, "(", weekName.toUpperCase(),
                        ")");
            }

        } else if (DeviceUtil.checkLanguage(context, "ko")) {
            todayDate = String.format("%s %te%s %s%s%s", monthName, cal, dateFormat, "(", weekName.toUpperCase(), ")");

        } else if (DeviceUtil.checkLanguage(context, "zh")) {
            // Chinese follows the same orders as other languages except that "yyyy-MM-dd" puts the
            // weekday last.
            if (format.equalsIgnoreCase("dd-MM-yyyy")) {
                todayDate = String.format("%s %te%s %s", weekName.toUpperCase(), cal, dateFormat, monthName);
            } else if (format.equalsIgnoreCase("MM-dd-yyyy")) {
                todayDate = String.format("%s %s %te%s", weekName.toUpperCase(), monthName, cal, dateFormat);
            } else if (format.equalsIgnoreCase("yyyy-MM-dd")) {
                todayDate = String.format("%s %te%s %s", monthName, cal, dateFormat, weekName.toUpperCase());
            } else {
                todayDate = String.format("%s %tY%s %s %te%s", weekName.toUpperCase(), cal, yearFormat, monthName, cal,
                        dateFormat);
            }

        } else {
            // "dd-MM-yyyy" gives "WEEKDAY 5 Month", and "yyyy-MM-dd" shares the month-first layout
            // "WEEKDAY Month 5". Only settings matching none of the three show the four-digit
            // year, placed after the weekday.
            if (format.equalsIgnoreCase("dd-MM-yyyy")) {
                todayDate = String.format("%s %te%s %s", weekName.toUpperCase(), cal, dateFormat, monthName);
            } else if (format.equalsIgnoreCase("MM-dd-yyyy")) {
                todayDate = String.format("%s %s %te%s", weekName.toUpperCase(), monthName, cal, dateFormat);
            } else if (format.equalsIgnoreCase("yyyy-MM-dd")) {
                todayDate = String.format("%s %s %te%s", weekName.toUpperCase(), monthName, cal, dateFormat);
            } else {
                todayDate = String.format("%s %tY%s %s %te%s", weekName.toUpperCase(), cal, yearFormat, monthName, cal,
                        dateFormat);
            }
        }
        return todayDate;
    }

    /*
       * *=======================================================================
       * **] Make Update Time
       *
       * p1 Description context : Context p2 Description updateTime : Time in milliseconds (from System.currentTimeMillis()) after 1970
       * ======================================================================
       */
    public static String makeUpdateTimeString(Context context, long updateTime, boolean prefixDisplay, boolean includeYear,
            String space) {
        // The boolean resource chooses the elapsed "ago" form or the absolute date and time;
        // includeYear applies only to the absolute form. The same separator goes inside the time
        // text and between that text and the prefix.
        boolean updateTimeStringFromat = context.getResources().getBoolean(R.bool.use_zero_updateTime);
        String prefixStrig = context.getString(R.string.last_updated_text);
        String resultUpdateTime;
        if (updateTimeStringFromat) {
            resultUpdateTime = getZeroDateTimeString(updateTime, space);
        } else {
            resultUpdateTime = getDateTimeString(context, updateTime, includeYear, space);
        }

        if (prefixDisplay) {
            // The prefix follows the time only when the locale lays out right to left and the
            // language is "iw", "fa" or "ur"; every other case, including other right-to-left
            // languages, puts the prefix first.
            if (TextUtils.getLayoutDirectionFromLocale(DeviceUtil.getLocale(context)) == View.LAYOUT_DIRECTION_RTL
                    && DeviceUtil.checkLanguage(context, "iw", "fa", "ur")) {
                resultUpdateTime = resultUpdateTime + space + prefixStrig;

            } else {
                resultUpdateTime = prefixStrig + space + resultUpdateTime;
            }
        }

        return resultUpdateTime;
    }

    /**
     * Always builds the absolute form, with its own prefix resource and fixed separators: two
     * spaces before the time when the full system date is used, and one after the year-less date.
     * With prefixDisplay, the prefix goes first in every locale.
     */
    public static String makeUpdateTimeDescription(Context context, long updateTime, boolean prefixDisplay, boolean includeYear) {
        String prefix = context.getString(R.string.last_updated_tts);
        String result;
        java.text.DateFormat timeformat = DateFormat.getTimeFormat(context);
        Date date = new Date(updateTime);
        String timeTempStr = timeformat.format(date);
        // Upper case
        if (new TextClock(context).getFormat12Hour().toString().contains("A")) {
            timeTempStr = timeTempStr.toUpperCase();
        }

        if (includeYear) {
            java.text.DateFormat dateformat = DateFormat.getDateFormat(context);
            result = dateformat.format(date) + "  " + timeTempStr;

        } else {
            // Start and end are both updateTime, so formatDateRange renders a single date;
            // FORMAT_NO_YEAR drops the year, and the Formatter uses the default locale rather than
            // the context's.
            String formatDate = DateUtils.formatDateRange(context, new Formatter(DeviceUtil.getDefaultLocale()), updateTime,
                    updateTime, DateUtils.FORMAT_NO_YEAR).toString();
            SLog.d("", "description string : " + formatDate);
            result = formatDate + " " + timeTempStr;
        }

        if (prefixDisplay) {
            result = prefix + " " + result;
        }

        return result;
    }

    /**
     * Parses "h:mm" with an optional " am"/" pm" suffix into {hour 0-23, minute}. For "7:05 PM" it
     * returns {19, 5}; "12:30 am" gives {0, 30}. It returns null on empty text, a missing colon
     * or digits that will not parse.
     */
    private static int[] getHourAndMin(String time) {
        if (time == null || time.length() == 0) {
            SLog.d("", "getHourAndMin : time is null");
            return null;
        }

        int colonIndex = time.indexOf(":");
        int spaceIndex = time.indexOf(" "); // distinguish AM or PM

        int hour = 0, min = 0;

        if (colonIndex > -1) {
            try {
                hour = Integer.valueOf(time.substring(0, colonIndex));
                // Only hours below 12 gain 12 for pm, so "12:15 pm" stays 12; the am/pm words are
                // matched anywhere in the text.
                if ((time.contains("pm") || time.contains("PM")) && hour < 12) {
                    hour += 12;
                } else if ((time.contains("am") || time.contains("AM")) && hour == 12) {
                    hour = 0;
                }
                // Minutes end at the space when it follows the colon, as "05" from "7:05 PM";
                // otherwise they run to the end, as in "19:05".
                if (spaceIndex > colonIndex) {
                    min = Integer.valueOf(time.substring(colonIndex + 1, spaceIndex));
                } else {
                    min = Integer.valueOf(time.substring(colonIndex + 1));
                }
            } catch (NumberFormatException e) {
                SLog.e("", "" + e.getLocalizedMessage());

                return null;
            }

            return new int[]{hour, min};

        } else {
            SLog.d("", "getHourAndMin : time doesn't have a colon");
            return null;
        }
    }

    /**
     * Parses the text, puts hour and minute on a current Calendar and formats it by the context's
     * 12/24-hour setting. In 12-hour mode the pattern "hh:mm " has a trailing space and one
     * leading zero is stripped, so 19:05 gives "7:05 " followed by the PM string; Korean puts that
     * string first. A null from parsing returns null.
     */
    public static String getConvertTime(Context ctx, String time, String locale) {
        int[] hourAndMin = getHourAndMin(time);

        if (hourAndMin == null) {
            return null;
        }

        Calendar cal = Calendar.getInstance();
        // Only hour and minute are set; the other fields keep the current date and second.
        cal.set(Calendar.HOUR_OF_DAY, hourAndMin[0]);
        cal.set(Calendar.MINUTE, hourAndMin[1]);

        StringBuffer format = new StringBuffer();

        if (!android.text.format.DateFormat.is24HourFormat(ctx)) {
            format.append(WeatherDateFormat.HOUR);
            format.append(WeatherDateFormat.HOUR);
            format.append(":");
            format.append(WeatherDateFormat.MINUTE);
            format.append(WeatherDateFormat.MINUTE);
            format.append(" ");

        } else {
            format.append(WeatherDateFormat.HOUR_OF_DAY);
            format.append(WeatherDateFormat.HOUR_OF_DAY);
            format.append(":");
            format.append(WeatherDateFormat.MINUTE);
            format.append(WeatherDateFormat.MINUTE);
        }
        String timeString = android.text.format.DateFormat.format(format.toString(), cal).toString();
        String AmPm;
        if (!android.text.format.DateFormat.is24HourFormat(ctx)) {
            // 0=AM / 1=PM
            if (cal.get(Calendar.AM_PM) == 0) {
                AmPm = ctx.getString(R.string.time_am);
            } else {
                AmPm = ctx.getString(R.string.time_pm);
            }

            // if day part(hour) is single digit
            if (Integer.parseInt(String.valueOf(timeString.charAt(0))) == 0) {
                timeString = timeString.substring(1);
            }
        } else {
            AmPm = ""; // 24 Hour language so no need to change order
        }
        StringBuffer temp = new StringBuffer();

        // locale is the string passed in, matched by prefix ignoring case, not the device setting.
        if (locale != null && locale.toLowerCase().startsWith("ko")) {
            // fomat is AM(PM) hh:mm or hh:mm
            if (!android.text.format.DateFormat.is24HourFormat(ctx)) {
                temp.append(AmPm);
                temp.append(" ");
            }
            temp.append(timeString);
        } else if (locale != null && locale.toLowerCase().startsWith("ja")) {
            // format is hh:mm am(pm)
            StringBuffer timeTemp = new StringBuffer();
            timeTemp.append(timeString);

            if (!android.text.format.DateFormat.is24HourFormat(ctx)) {
                // Japanese shows 12 o'clock as 0: "12:30 " becomes "0:30 " before the am or pm
                // string; in 24-hour mode only a leading "00" becomes "0".
                if (timeTemp.substring(0, 2).equals("00") || timeTemp.substring(0, 2).equals("12")) {
                    timeTemp.replace(0, 2, "0"); // 00 or 12 => 0
                }
            } else {
                if (timeTemp.substring(0, 2).equals("00")) {
                    timeTemp.replace(0, 2, "0"); // 00 => 0
                }
            }

            // Checks the first character of the unpadded timeString, not timeTemp. In 12-hour mode
            // the leading zero was already removed above, so this normally keeps timeTemp whole; a
            // timeTemp already cut to "0:" keeps its hour too.
            if (Integer.parseInt(String.valueOf(timeString.charAt(0))) == 0 && timeTemp.charAt(1) != ':') {
                timeString = timeTemp.substring(1);
            } else {
                timeString = timeTemp.toString();
            }

            temp.append(timeString);
            temp.append(AmPm);
        } else {
            temp.append(timeString);
            temp.append(AmPm);
        }
        return temp.toString();
    }

    /**
     * Converts both instants to calendar fields in the given zone (GMT if the ID is not
     * recognised) and returns true when year, month or day of month differ; hour and minute are
     * only logged. So 23:50 and 00:10 the next day is a change, while two times on the same day in
     * that zone are not, and swapping the two instants gives the same result.
     */
    public static boolean isDayChanged(String timezone, long prvTime, long curTime) {
        int day1_day;
        int day1_mon;
        int day1_year;
        int day1_hour;
        int day1_min;

        int day2_day;
        int day2_mon;
        int day2_year;
        int day2_hour;
        int day2_min;

        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone(timezone));

        cal.setTimeInMillis(prvTime);
        day1_year = cal.get(Calendar.YEAR);
        day1_mon = cal.get(Calendar.MONTH);
        day1_day = cal.get(Calendar.DAY_OF_MONTH);
        day1_hour = cal.get(Calendar.HOUR_OF_DAY);
        day1_min = cal.get(Calendar.MINUTE);

        cal.setTimeInMillis(curTime);
        day2_year = cal.get(Calendar.YEAR);
        day2_mon = cal.get(Calendar.MONTH);
        day2_day = cal.get(Calendar.DAY_OF_MONTH);
        day2_hour = cal.get(Calendar.HOUR_OF_DAY);
        day2_min = cal.get(Calendar.MINUTE);

        SLog.d("", "Day change : timezone = " + timezone + ", prev_time = " + day1_year + "/" + (day1_mon + 1) + "/" + day1_day
                + " " + day1_hour + ":" + day1_min + ", cur_time = " + day2_year + "/" + (day2_mon + 1) + "/" + day2_day + " "
                + day2_hour + ":" + day2_min);

        return (day1_day != day2_day) || (day1_mon != day2_mon) || (day1_year != day2_year);
    }

}
