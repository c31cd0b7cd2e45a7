/*
 * Static helpers for weather responses: they turn text into numbers, capped temperatures, time
 * zone offsets and epoch times, logging bad input and returning defaults instead of throwing. They
 * also trim hourly and daily lists to a size. For the vendor that the DeviceUtil checks select,
 * they hand list sieving to that vendor's parser. They also copy location fields from one info to
 * another. No state is kept between calls, but the Calendar overloads of getEpochTime change the
 * calendar the caller passes in.
 */
package com.samsung.android.weather.network.v1.response;

import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.BaseInfo;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ParserUtil {
    /**
     * getTemp returns this both when parsing fails and as the upper cap on a parsed value.
     */
    public static final int DEFAULT_TEMP = 999;
    /**
     * Returns 0 and logs when target is null, empty, has a fraction such as "12.5", has
     * surrounding spaces, or does not fit in an int, so a real 0 cannot be told apart from a
     * failed parse.
     */
    public static int getIntValue(final String target) {
        int value = 0;
        try {
            value = Integer.parseInt(target);
        } catch (NumberFormatException e) { // wrong format
            SLog.d("", "String is not number. target :" + target + "\n" + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + target + "\n" + e.getLocalizedMessage());
        }
        return value;
    }

    /**
     * Same rules as getIntValue with the long range: 0 is returned and logged for null or text
     * that is not a whole number.
     */
    public static long getLongValue(final String target) {
        long value = 0;
        try {
            value = Long.parseLong(target);
        } catch (NumberFormatException e) {// wrong format
            SLog.d("", "String is not number. target :" + target + "\n" + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + target + "\n" + e.getLocalizedMessage());
        }
        return value;
    }

    /**
     * Float.parseFloat ignores surrounding spaces, so " 3.5" gives 3.5; null or non-numeric text
     * gives 0 after a log line.
     */
    public static float getFloatValue(final String target) {
        float value = 0;
        try {
            value = Float.parseFloat(target);
        } catch (NumberFormatException e) {// wrong format
            SLog.d("", "String is not number. target :" + target + "\n" + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + target + "\n" + e.getLocalizedMessage());
        }
        return value;
    }

    /**
     * Same fallback as the other parsers: 0 on null or non-numeric text, with the reason logged.
     */
    public static double getDoubleValue(final String target) {
        double value = 0;
        try {
            value = Double.parseDouble(target);
        } catch (NumberFormatException e) {// wrong format
            SLog.d("", "String is not number. target :" + target + "\n" + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + target + "\n" + e.getLocalizedMessage());
        }
        return value;
    }

    public static float getTemp(final String target) {
        float temp = DEFAULT_TEMP;
        try {
            // Parsed values above DEFAULT_TEMP are clamped to it, e.g. "1200" becomes 999, while
            // "-20.5" is returned as -20.5; unparsable text also yields 999.
            temp = Float.parseFloat(target);
            if (temp > DEFAULT_TEMP) {
                temp = DEFAULT_TEMP;
            }
        } catch (NumberFormatException e) {// wrong format
            SLog.d("", "Temperature is not number. target :" + target + "\n" + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            SLog.d("", "String is null. target :" + target + "\n" + e.getLocalizedMessage());
        }
        return temp;
    }

    public static String getTimeZone(final int millis) {
        return Util.getTimezoneString(millis);
    }

    /**
     *
     * @param timeZoneOffset improper format like UTC+14.00 (+-24:00 or +-24)
     * @return Epoch Time Offset
     */
    public static int getEpochTimeOffset(final float timeZoneOffset) {
        // Hours to milliseconds, truncated toward zero by the int cast: 5.5 gives 19,800,000 and
        // -3.5 gives -12,600,000; plus or minus 24 hours fits easily in an int.
        return (int) (timeZoneOffset * 60 * 60 * 1000);
    }

    /**
     *
     * @param timeZoneOffset                timeZoneOffset format is like +09:00 or +9
     * @return                              epoch(unix) time offset
     */
    public static int getEpochTimeOffset(final String timeZoneOffset) {
        // "+09:00" splits into "+09" and "00", giving 9 * 3,600,000 = 32,400,000; "-03:30" gives
        // -10,800,000 - 1,800,000 = -12,600,000; "+9" with no colon gives 32,400,000. Only the
        // first two colon parts are read.
        int time;
        if (timeZoneOffset.contains(":")) {
            final String[] temp = timeZoneOffset.split(":");
            time = getIntValue(temp[0]) * 60 * 60 * 1000;
            final int minutes = getIntValue(temp[1]) * 60 * 1000;
            // minutes follow the sign of the hour part, e.g. -03:30
            if (temp[0].trim().startsWith("-")) {
                time -= minutes;
            } else {
                time += minutes;
            }
            return time;
        } else {
            time = getIntValue(timeZoneOffset) * 60 * 60 * 1000;
            return time;
        }
    }

    /**
     * get date Epoch Time
     * @param calendar                      calendar
     * @param mon                           month
     * @param day                           date
     * @return                              Epoch Time
     */
    public static long getEpochTime(final Calendar calendar, final int mon, final int day) {
        // The Calendar keeps its year and time zone. The calendar passed in is changed in place.
        calendar.set(Calendar.MONTH, mon - 1); // month is 0 ~ 11
        // Month is 1-based here. With a lenient calendar (the Calendar default), an out-of-range
        // day rolls over, e.g. month 2, day 30 in a non-leap year lands on March 2.
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * get time Epoch Time
     * @param calendar                      calendar
     * @param mon                           month
     * @param day                           date
     * @return                              Epoch Time
     */
    public static long getEpochTime(final Calendar calendar, final int mon, final int day, final int hour) {
        // Like the date overload, this changes the caller's calendar in place, and only the year
        // and time zone survive. With a lenient calendar, hour 24 becomes midnight of the next
        // day.
        calendar.set(Calendar.MONTH, mon - 1); // month is 0 ~ 11
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * get date Epoch Time
     * @param calendar                      calendar
     * @param time                          initial time
     * @param hour                          hour
     * @return                              Epoch Time
     */
    public static long getEpochTime(final Calendar calendar, final long time, final int hour) {
        // This keeps the day of the given time and replaces the hour, in the calendar's own time
        // zone.
        calendar.setTimeInMillis(time);
        // The result can be earlier than time: for 23:30 local and hour 6, it is 06:00 of that
        // same local day.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     *
     * @param timeZoneOffset        current time zone offset
     * @param additionalOffset      correction time offset
     * @return                      correction time zone offset
     */
    public static String adjustTimezone(final String timeZoneOffset, final String additionalOffset) {
        // A null additionalOffset counts as 0, and non-numeric text also adds 0 through
        // getIntValue.
        int time = 0;
        final StringBuilder sb = new StringBuilder();
        if (additionalOffset != null) {
            time = getIntValue(additionalOffset);
        }
        if (timeZoneOffset.contains(":")) {
            final String[] sep1 = timeZoneOffset.split(":");
            // Example: "GMT+09:00" with "1" splits into "GMT+09" and "00". The part after "GMT"
            // adds 9 to give 10, and the output is "GMT+10:00".
            if (sep1[0].contains("GMT")) {
                final String[] sep2 = sep1[0].split("GMT");
                time += getIntValue(sep2[1]);
                sb.append("GMT");
            } else {
                time += getIntValue(sep1[0]);
            }
            // Only the colon branch adds "+" for zero or positive hours. The hour is written
            // without padding, so "+09:00" with a null offset comes back as "+9:00".
            if (time >= 0) {
                sb.append("+");
            }
            sb.append(time);
            sb.append(":");
            sb.append(sep1[1]);
        } else {
            // Without a colon the sum is written bare: "9" with "-2" gives "7", with no sign and
            // no GMT prefix.
            time += getIntValue(timeZoneOffset);
            sb.append(time);
        }
        return sb.toString();
    }

    /**
     * get Epoch Time
     * @param format                        time format of target
     * @param target                        time
     * @return                              Epoch Time
     */
    public static long getEpochTime(final String format, final String target, final String timeZone) {
        // A fresh formatter is built on each call, so no formatter is shared between threads. It
        // parses in the given zone, and TimeZone.getTimeZone falls back to GMT for an ID it does
        // not know.
        final DateFormat dataFormat = new SimpleDateFormat(format);

        dataFormat.setTimeZone(TimeZone.getTimeZone(timeZone));

        Date date = new Date();
        long result;
        // The current time is kept as the result when the target cannot be parsed.
        result = date.getTime();
        try {

            date = dataFormat.parse(target);
            // a time without a date is added to the start of the current day
            if (date.getTime() + dataFormat.getTimeZone().getOffset(date.getTime()) < TimeUnit.HOURS.toMillis(24)) {
                // The current time is floored to midnight UTC, not local midnight, and the parsed
                // value is added. In the example that is 21:30 UTC of the previous UTC day, which
                // is 06:30 at +09:00.
                result = result - (result % TimeUnit.HOURS.toMillis(24)) + date.getTime();
            } else {
                result = date.getTime();
            }
        } catch (ParseException e) {
            SLog.d("", "time parseException, target :" + target +", format :"+ format + "\n"+ e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * True for null or a zero-length string; a string of spaces counts as not empty.
     */
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * Only the first character changes and only if it is a letter: "london" becomes "London",
     * "1st" is returned unchanged, and null or "" are returned as given.
     */
    public static String makeFirstCharToUpper(String text) {
        if (isEmpty(text))
            return text;
        char[] cArr = text.toCharArray();
        if (Character.isLetter(cArr[0]))
            cArr[0] = Character.toUpperCase(cArr[0]);
        text = new String(cArr);
        return text;
    }

    /**
     * Returns null for a null info, otherwise a new list holding the same entries. Example: 24
     * entries, divide 3 and maxSize 6 take indices 0, 3, 6, 9, 12 and 15, then stop. A divide of 0
     * or less takes the first maxSize entries in order.
     */
    public static List<HourlyInfo> getSievedHourlyInfo(final WeatherInfo info, final int divide, final int maxSize) {
        if (info == null)
            return null;
        final List<HourlyInfo> response = new ArrayList<>();
        final List<HourlyInfo> src = info.getHourlyInfoList();
        if (src.size() <= maxSize) {
            response.addAll(src);
        } else {
            for (int i = 0; i < src.size(); i++) {
                if (divide <= 0) {
                    response.add(src.get(i));
                } else {
                    if (i % divide == 0) {
                        response.add(src.get(i));
                    }
                }
                if (response.size() >= maxSize) {
                    break;
                }
            }
        }
        return response;
    }

    /**
     * Returns null for a null info, otherwise a new list with the first maxSize daily entries, or
     * all of them when there are no more than maxSize.
     */
    public static List<DailyInfo> getSievedDailyInfo(final WeatherInfo info, final int maxSize) {
        if (info == null)
            return null;
        final List<DailyInfo> response = new ArrayList<>();
        final List<DailyInfo> src = info.getDailyInfoList();
        if (src.size() <= maxSize) {
            response.addAll(src);
        } else {
            for (int i = 0; i < maxSize; i++) {
                response.add(src.get(i));
            }
        }
        return response;
    }

    /**
     * The vendor checks run in order and the first true one wins. Only the WCN, KOR and JPN checks
     * delegate to a parser. The other three branches and the no-match case return null.
     */
    public static List<LifeIndexInfo> getSievedLifeIndexInfo(final WeatherInfo info) {
        List<LifeIndexInfo> response = null;
        if (DeviceUtil.isTWC()) {

        } else if (DeviceUtil.isACC()) {

        } else if (DeviceUtil.isCMA()) {

        } else if (DeviceUtil.isWCN()) {
            response = WCNParser.getSieveLifeIndexInfo(info);
        } else if (DeviceUtil.isKOR()) {
            response = WNIParser.getSieveLifeIndexInfo(info);
        } else if (DeviceUtil.isJPN()) {
            response = WJPParser.getSieveLifeIndexInfo(info);
        }
        return response;
    }

    /**
     * Replaces the info's daily list and then its hourly list in place with the chosen parser's
     * results; if no vendor check matches, the info is left unchanged. The daily list is already
     * replaced when the hourly sieve runs, so any read of it there sees the sieved list.
     */
    public static void sievedWeatherInfo(final WeatherInfo info) {
        if (DeviceUtil.isTWC()) {
            final List<DailyInfo> dailyInfoList = TWCParser.getSieveDailyInfo(info);
            info.setDailyInfoList(dailyInfoList);
            final List<HourlyInfo> hourlyInfoList = TWCParser.getSieveHourlyInfo(info);
            info.setHourlyInfoList(hourlyInfoList);
        } else if (DeviceUtil.isACC()) {
            final List<DailyInfo> dailyInfoList = AccuParser.getSieveDailyInfo(info);
            info.setDailyInfoList(dailyInfoList);
            final List<HourlyInfo> hourlyInfoList = AccuParser.getSieveHourlyInfo(info);
            info.setHourlyInfoList(hourlyInfoList);
        } else if (DeviceUtil.isCMA()) {
            final List<DailyInfo> dailyInfoList = CMAParser.getSieveDailyInfo(info);
            info.setDailyInfoList(dailyInfoList);
            final List<HourlyInfo> hourlyInfoList = CMAParser.getSieveHourlyInfo(info);
            info.setHourlyInfoList(hourlyInfoList);
        } else if (DeviceUtil.isWCN()) {
            final List<DailyInfo> dailyInfoList = WCNParser.getSieveDailyInfo(info);
            info.setDailyInfoList(dailyInfoList);
            final List<HourlyInfo> hourlyInfoList = WCNParser.getSieveHourlyInfo(info);
            info.setHourlyInfoList(hourlyInfoList);
        } else if (DeviceUtil.isKOR()) {
            final List<DailyInfo> dailyInfoList = WNIParser.getSieveDailyInfo(info);
            info.setDailyInfoList(dailyInfoList);
            final List<HourlyInfo> hourlyInfoList = WNIParser.getSieveHourlyInfo(info);
            info.setHourlyInfoList(hourlyInfoList);
        } else if (DeviceUtil.isJPN()) {
            final List<DailyInfo> dailyInfoList = WJPParser.getSieveDailyInfo(info);
            info.setDailyInfoList(dailyInfoList);
            final List<HourlyInfo> hourlyInfoList = WJPParser.getSieveHourlyInfo(info);
            info.setHourlyInfoList(hourlyInfoList);
        }
    }

    /**
     * Copies location fields from one info to another, depending on the vendor
     * @param oldLocation source of the location fields
     * @param newLocation info that receives the location fields
     */
    public static void replaceWeatherInfo(final BaseInfo oldLocation, final BaseInfo newLocation) {
        // Each field is copied only when the source value is non-empty, so values already in
        // newLocation survive blanks in oldLocation.
        if (DeviceUtil.isJPN()) {
            if (!TextUtils.isEmpty(oldLocation.getKey())) {
                newLocation.setKey(oldLocation.getKey());
            }

            if (!TextUtils.isEmpty(oldLocation.getCountry())) {
                newLocation.setCountry(oldLocation.getCountry());
            }

            if (!TextUtils.isEmpty(oldLocation.getCountryEng())) {
                newLocation.setCountryEng(oldLocation.getCountryEng());
            }

            if (!TextUtils.isEmpty(oldLocation.getState())) {
                newLocation.setState(oldLocation.getState());
            }

            if (!TextUtils.isEmpty(oldLocation.getStateEng())) {
                newLocation.setStateEng(oldLocation.getStateEng());
            }

            if (!TextUtils.isEmpty(oldLocation.getName())) {
                newLocation.setName(oldLocation.getName());
            }

            if (!TextUtils.isEmpty(oldLocation.getNameEng())) {
                newLocation.setNameEng(oldLocation.getNameEng());
            }

            if (!TextUtils.isEmpty(oldLocation.getLatitude())) {
                newLocation.setLatitude(oldLocation.getLatitude());
            }

            if (!TextUtils.isEmpty(oldLocation.getLongitude())) {
                newLocation.setLongitude(oldLocation.getLongitude());
            }
        }

        // This is a separate if, not an else-if, so when both checks are true it runs after the
        // JPN block and overwrites its fields.
        if (DeviceUtil.isKOR()) {
            if (!TextUtils.isEmpty(oldLocation.getThemeCode())) {

                // The theme code becomes the key as well. Name, state and country fields are then
                // copied as they are, empty values included, while latitude and longitude are left
                // alone.
                newLocation.setKey(oldLocation.getThemeCode());
                newLocation.setThemeCode(oldLocation.getThemeCode());

                newLocation.setName(oldLocation.getName());
                newLocation.setNameEng(oldLocation.getNameEng());
                newLocation.setState(oldLocation.getState());
                newLocation.setStateEng(oldLocation.getStateEng());
                newLocation.setCountry(oldLocation.getCountry());
                newLocation.setCountryEng(oldLocation.getCountryEng());
            }
        }
    }

    /**
     * Only checks that both coordinates are non-empty strings; their text is not checked as
     * numbers.
     */
    public static boolean hasGeoPosition(WeatherInfo weatherInfo) {
        return weatherInfo != null
                && !TextUtils.isEmpty(weatherInfo.getLatitude())
                && !TextUtils.isEmpty(weatherInfo.getLongitude());
    }

    /**
     * Checks that the info exists and has a key and a location.
     */
    public static boolean isAvailable(WeatherInfo weatherInfo) {
        // The checks run in order and only the first failure is logged, so a null info never
        // reaches the key or location checks.
        if (weatherInfo == null) {
            SLog.e("", " * info is null");
            return false;
        }

        if (TextUtils.isEmpty(weatherInfo.getKey())) {
            SLog.e("", " * key is empty");
            return false;
        }

        if (TextUtils.isEmpty(weatherInfo.getLocation())) {
            SLog.e("", " * location is empty");
            return false;
        }

        return true;
    }
}
