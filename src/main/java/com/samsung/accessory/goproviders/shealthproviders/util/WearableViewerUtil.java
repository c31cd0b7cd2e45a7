/*
 * Turns timestamps, durations and workout values into display strings for the wearable workout
 * summary. Date and time calls build a Calendar in a zone that matches a millisecond offset, ask
 * the platform for the locale's best pattern from the skeleton held in a Type constant, and then
 * adjust the text for the UK locale. Each Type constant holds a custom format that every call
 * overwrites just before reading it, so that state is shared by all callers. Value formatting goes
 * from getDataValueStringByType, which reads fields from a summary item, through
 * getDataValueString, which converts units, to getUnitString, which gives the unit label. Both
 * value calls also write the static mile flag.
 */
package com.samsung.accessory.goproviders.shealthproviders.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.format.DateFormat;

import androidx.core.content.ContextCompat;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.shealthproviders.plugintracker.WearableSummaryActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UnknownFormatConversionException;
import java.util.concurrent.TimeUnit;

public class WearableViewerUtil {

    private final static String TAG = WLOG.prefix + WearableViewerUtil.class.getSimpleName();
    private static final int MINUTE = 60;
    private static final int HOUR = 3600;

    /*
    * unit
    */
    public static final float MILE_IN_METER = 1609.344f;
    public static final float METER_TO_FT = 3.28084f;
    /**
     * Written by getDataValueString and getUnitString on every call, and read only inside
     * getUnitString right after it is set there.
     */
    private static boolean mUnitMile = false;

    /**
     * Picks the first zone with the given raw offset, in milliseconds, whose real offset at that
     * instant, including daylight saving, equals the same value. If no zone matches, it falls back
     * to the device default zone.
     */
    private static TimeZone getTimeZone(long time, int timezone){
        String tzList[] = TimeZone.getAvailableIDs(timezone);
        final TimeZone defaultTimeZone = TimeZone.getDefault();
        TimeZone sTimeZone = defaultTimeZone;
        Calendar rightTime = Calendar.getInstance();
        rightTime.setTimeInMillis(time);

        // No zone has this raw offset, for example an offset that only occurs with daylight
        // saving, so every known zone is scanned instead.
        if(tzList.length == 0) {
            tzList = TimeZone.getAvailableIDs();
        }

        for (int i=0; i<tzList.length; ++i) {
            TimeZone timeZoneTo = TimeZone.getTimeZone(tzList[i]);
            int offset1 = timeZoneTo.getOffset(time);
            // Compares the full offset at that instant, so a zone with a raw offset of +1h matches
            // 7200000 only while its daylight saving is in force.
            if (offset1 == timezone) {
                sTimeZone = timeZoneTo;
                break;
            }
        }

        return sTimeZone;
    }

    /**
     * The zone must be set before the time so that the calendar fields are computed in the matched
     * zone.
     */
    private static Calendar getCalendar(long time, int timezone) {
        Calendar timeFormat= Calendar.getInstance();

        timeFormat.setTimeZone(getTimeZone(time, timezone));
        timeFormat.setTimeInMillis(time);

        return timeFormat;
    }

    public static String getDateTime(Context context, long time, Type type){
        return getDateTime(context, time, type, false);
    }

    public static String getDateTime(Context context, long time, Type type, boolean addYear){

        // Passes the default zone's offset at that instant, so the result shows the device's local
        // wall time, though possibly through another zone ID with the same offset.
        return getDateTime(context, time,TimeZone.getDefault().getOffset(time), type,addYear);
    }

    public static String getDateTime(Context context, long time, int timezone, Type type){
        return getDateTime(context, time, timezone, type, false);
    }

    public static String getDateTime(Context context, long time, int timezone, Type type, boolean addYear){

        return getDateTime(context, getCalendar(time, timezone), type, addYear);
    }

    /**
     * Parses only the leading "H:mm" of the input and ignores anything after it. For example,
     * "14:05:00:000" becomes "2:05 PM" in an English default locale. Korean puts the am/pm marker
     * first with a space, and Japanese puts it first with no space. The locale check uses the
     * resources configuration, but the formatting uses the default locale. If parsing fails, the
     * input is returned unchanged.
     */
    public static String get12Hrformat(Context ctx, String in){
        String out =in;
        try {
            SimpleDateFormat df = new SimpleDateFormat("H:mm");
            Date tmp = df.parse(in);

            final Locale currentLocale = ctx.getResources().getConfiguration().locale;

            if(currentLocale.equals(Locale.KOREA)){
                final SimpleDateFormat dfKR = new SimpleDateFormat("a h:mm", Locale.getDefault());
                out= dfKR.format(tmp);
            }else if(currentLocale.equals(Locale.JAPAN)){
                final SimpleDateFormat dfJP = new SimpleDateFormat("ah:mm", Locale.getDefault());
                out= dfJP.format(tmp);
            }else{
                df = new SimpleDateFormat("h:mm a", Locale.getDefault());
                out= df.format(tmp);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Normalises the leading hour and minute to two digits and drops the rest, so "9:05:00:000"
     * becomes "09:05". If parsing fails, the input is returned unchanged.
     */
    public static String get24Hrformat(String in){
        String out =in;
        try {
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            SimpleDateFormat df2 = new SimpleDateFormat("HH:mm");
            Date tmp = df.parse(in);
            out= df2.format(tmp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Builds "day/month time" or "month/day time". For example, 7 March at 14:05 in a day-first
     * locale gives "07/03 14:05" with the 24-hour setting, or "07/03 2:05 PM" under an English
     * 12-hour default.
     */
    @SuppressLint("NewApi")
    public static String getUpdateTimeFormat (Context ctx,long time) {

        String dateFormat = null;
        String date = null;
        SimpleDateFormat sdf = null;

        Date mTime = new Date(time);

        dateFormat = "MM/dd";
        SimpleDateFormat formatter =new SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), dateFormat));
                            String pattern = formatter.toPattern();
        // The locale's best pattern for month and day only shows which comes first. A pattern that
        // starts with neither, such as one that leads with the year, keeps "MM/dd".
        if (pattern.startsWith("dd")) {
            dateFormat = "dd/MM";
        } else if (pattern.startsWith("MM")) {
            dateFormat = "MM/dd";
        }

        sdf = new SimpleDateFormat(dateFormat);
        date = sdf.format(mTime);

        // Milliseconds are formatted here only so the 12-hour and 24-hour helpers can read the
        // leading hour and minute from the string.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss:SSS");

        String out=date;
        Boolean is24 = DateFormat.is24HourFormat(ctx);

        if(!is24){
            out=out+" "+get12Hrformat(ctx, df.format(mTime));
        }else{
            out=out+" "+get24Hrformat(df.format(mTime));
        }

        return out;
    }

    /**
     * Rebuilds the Type's skeleton from its base on every call, adding "yyyy" when a year is
     * wanted and, for the listed time-bearing types on a 24-hour device, "H". For example, TRACK
     * with a year on a 24-hour device gets "MMMdEEEhmmyyyyH". The skeleton is then turned into the
     * locale's best pattern, formatted in the calendar's zone, and passed to the UK adjustment.
     */
    private static String getDateTime(Context context, Calendar calendar, Type type, boolean addYear) {
        String yearPatten = addYear ? "yyyy" : "";
        switch (type) {
            case TREND_LIST_DAILY:
            case TILE_TIME:
            case TRACK:
            case TRACK_TTS:
            case RECORD:
            case RECORD_TTS:
            case TREND_LIST:
            case TREND_LIST_TTS:
            case HOUR_CHART_AXIS:
                yearPatten += DateFormat.is24HourFormat(context.getApplicationContext()) ? "H" : "";
                type.setCustomFormat(yearPatten);
                break;
            default:
                type.setCustomFormat(yearPatten);
                break;
        }
        // Must run right after setCustomFormat, because getLocalizeFormat reads the format last
        // stored on the shared constant.
        String dateTime =  getFormattedString(calendar, getLocalizeFormat(type), Locale.getDefault());
        return formatDateTimeByLocale(context, calendar, type,dateTime,addYear);
    }
    /**
     * Only the UK default locale is changed, and every other locale gets the string back as it
     * came in. The listed types are rebuilt from fixed UK patterns, with the device-style time
     * appended where needed. Types not listed keep the string, but the change is still logged.
     */
    private static String formatDateTimeByLocale( Context context, Calendar calendar, Type type ,String dateTimeStr, boolean addYear){

        Locale targetLocale = null;
        String dateFormat = null;
        // Assuming that dd is for day, MM is for month, yyyy is for year
        // for UK, adding "," which is already present in north american format for a particular case
        targetLocale = Locale.getDefault();

        if(targetLocale.equals(Locale.UK)){
            String oldDateTimeStr = dateTimeStr;
            String dateTime;
            String monthName;

            switch(type){
                case TRACK:
                case RECORD:
                    // For example, without a year this gives "Tue, 7 Mar, " and then the time from
                    // getTimeFormat, such as "14:05".
                    dateFormat = (addYear) ? "EEE, d MMM yyyy" : "EEE, d MMM";
                    dateFormat += ", ";
                    dateTime = getFormattedString(calendar, dateFormat, targetLocale);
                    dateTime += getTimeFormat(context , calendar);
                    dateTimeStr = dateTime;
                    break;
                case TRACK_TTS:
                case RECORD_TTS:
                    dateFormat = (addYear) ? "EEEE, d MMMM yyyy" : "EEEE, d MMMM";
                    dateFormat += ", ";
                    dateTime = getFormattedString(calendar, dateFormat, targetLocale);
                    dateTime += getTimeFormat(context , calendar);
                    dateTimeStr = dateTime;
                    break;
                case TREND_LIST:
                    dateFormat = (addYear) ? "d MMM yyyy" : "d MMM";
                    dateFormat += ", ";
                    dateTime = getFormattedString(calendar, dateFormat, targetLocale);
                    dateTime += getTimeFormat(context , calendar);
                    dateTimeStr = dateTime;
                    break;
                case TREND_LIST_TTS:
                    dateFormat = (addYear) ? "d MMMM yyyy" : "d MMMM";
                    dateFormat += ", ";
                    dateTime = getFormattedString(calendar, dateFormat, targetLocale);
                    dateTime += getTimeFormat(context , calendar);
                    dateTimeStr = dateTime;
                    break;
                case TREND_INFORMATION_DAY_TTS:
                    dateFormat = ((addYear) ? ("EEEE, d MMMM " + "yyyy ") : "EEEE, d MMMM ");
                    dateTimeStr = getFormattedString(calendar, dateFormat, targetLocale);
                    break;
                // With a year the platform string stays as it is. Without a year, control falls
                // through into the TILE_DATE handling below.
                case TREND_INFORMATION_DAY:
                    if(addYear){
                        // do not modify
                        break;
                    }
                    // without a year, handled like TILE_DATE
                case TILE_DATE:
                    // Expects the string to start with a three-character day or month name and
                    // adds a comma after it, so "Tue 7 Mar" becomes "Tue, 7 Mar". A string that
                    // already has a comma is left alone.
                    if(!addYear && !dateTimeStr.contains(",")){
                        monthName = dateTimeStr.substring(0,3);
                        dateTimeStr = monthName+","+dateTimeStr.substring(3,dateTimeStr.length());
                    }else{
                        // do not modify
                    }
                    break;
                case PROFILE:
                    // With a year, the pattern keeps a comma before the year and a trailing space.
                    dateFormat = (addYear) ? ("d MMM" + ", yyyy ") : "d MMM";
                    dateTimeStr = getFormattedString(calendar, dateFormat, targetLocale);
                    break;
            }
            WLOG.i(TAG, "UK date time format adjusted from " + oldDateTimeStr + " to " + dateTimeStr);
        }
        return dateTimeStr;
    }

    /**
     * Reuses the shared TIME constant, setting its skeleton to "hmm" or, on a 24-hour device,
     * "hmmH" before reading it back. The formatter is given the calendar so the time shows in the
     * calendar's zone and not the default one.
     */
    private static String getTimeFormat(Context context , Calendar calendar){

        Type type = Type.TIME;
        type.setCustomFormat(DateFormat.is24HourFormat(context)? "H" : "" );
        SimpleDateFormat timeFormat = new SimpleDateFormat(getLocalizeFormat(type), Locale.getDefault());
        timeFormat.setCalendar(calendar);
        return timeFormat.format(calendar.getTimeInMillis());
    }

    /**
     * Returns the pattern for whatever custom format was last set on the constant, so callers must
     * set it first or they get the base skeleton or the last caller's suffix.
     */
    public static String getLocalizeFormat(Type type) {
        return DateFormat.getBestDateTimePattern(Locale.getDefault(), type.getCustomFormat());
    }

    /**
     * Setting the calendar makes the formatter use that calendar's zone for the given instant.
     */
    private static String getFormattedString(Calendar calendar, String dateFormat, Locale targetLocale){
        SimpleDateFormat timeFormat = new SimpleDateFormat(dateFormat, targetLocale);
        timeFormat.setCalendar(calendar);
        return timeFormat.format(calendar.getTimeInMillis());
    }

    /**
     * Each constant holds a base skeleton for DateFormat.getBestDateTimePattern, plus a mutable
     * custom format that is shared by every user of that constant.
     */
    public enum Type {

        PROFILE("MMMd"),
        TRACK("MMMdEEEhmm"),
        TRACK_TTS("MMMMdEEEEhmm"),
        RECORD("MMMdEEEhmm"),
        RECORD_TTS("MMMMdEEEEhmm"),
        TREND_INFORMATION_DAY("MMMMdEEE"),
        TREND_INFORMATION_DAY_TTS("MMMMdEEEE"),
        TREND_INFORMATION_MONTH("MMMM"),
        TREND_LIST_DAILY("hmm"),
        TREND_LIST("MMMdhmm"),
        TREND_LIST_TTS("MMMMdhmm"),
        TREND_CHART_X_AXIS_MONTH("MMM"),
        TILE_TIME("hmm"),
        TILE_DATE("MMMdEEE"),
        TILE_DATE_TTS("MMMMdEEEE"),
        HOUR_CHART_AXIS("h"),
        TIME("hmm"),
        REPORT("EEE"),
        WEARABLE_EXERCISE_TIME("hmma"),
        WEARABLE_UPDATE_TIME("MMddhmma");

        private String mFormat;
        private String mCustomFormat;

        public String getCustomFormat() {
            return mCustomFormat;
        }

        /**
         * Always appends to the base skeleton, so repeated calls replace the suffix and never
         * stack it.
         */
        public void setCustomFormat(String customFormat) {
            mCustomFormat = mFormat + customFormat;
        }

        Type(String format) {
            mFormat = format;
            mCustomFormat = format;
        }
    }

    /**
     * Reads the wall-clock fields of time plus offset as seen in UTC, then returns the instant
     * that has the same wall-clock fields in the default zone. For example, time 0 with an offset
     * of 3600000 gives 01:00 on 1 January 1970. On a device at UTC+2, that wall time is the
     * instant -3600000.
     */
    public static long convertToLocalTime(long timeInMillis, int timezoneOffset) {
        // an offset of -1 leaves the time unchanged
        if (timezoneOffset == -1) {
            return timeInMillis;
        }

        TimeZone timeZoneFrom = TimeZone.getTimeZone("UTC");

        Calendar dateTimeFrom = Calendar.getInstance(timeZoneFrom);
        // shift the given time by the offset and read its fields in UTC
        dateTimeFrom.setTimeInMillis(timeInMillis + timezoneOffset);

        // Every field down to milliseconds is overwritten below, so the current time this calendar
        // starts with does not leak into the result.
        Calendar localDateTime = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());

        localDateTime.set(Calendar.YEAR, dateTimeFrom.get(Calendar.YEAR));
        localDateTime.set(Calendar.MONTH, dateTimeFrom.get(Calendar.MONTH));
        localDateTime.set(Calendar.DAY_OF_MONTH, dateTimeFrom.get(Calendar.DAY_OF_MONTH));

        localDateTime.set(Calendar.HOUR_OF_DAY, dateTimeFrom.get(Calendar.HOUR_OF_DAY));
        localDateTime.set(Calendar.MINUTE, dateTimeFrom.get(Calendar.MINUTE));
        localDateTime.set(Calendar.SECOND, dateTimeFrom.get(Calendar.SECOND));
        localDateTime.set(Calendar.MILLISECOND, dateTimeFrom.get(Calendar.MILLISECOND));

        return localDateTime.getTimeInMillis();
    }

    /**
     * Splits seconds into two-digit hours, minutes and seconds, so 3725 becomes "01:02:05". Hours
     * above 99 just use more digits.
     */
    private static String getDurationString(long seconds) {

        if (seconds < 0) {
            return "00:00:00";
        }

        long hours = TimeUnit.SECONDS.toHours(seconds);
        seconds -= TimeUnit.HOURS.toSeconds(hours);
        long minutes = TimeUnit.SECONDS.toMinutes(seconds);
        seconds -= TimeUnit.MINUTES.toSeconds(minutes);

        return String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":"
                + String.format("%02d",seconds);
    }

    /**
     * The dataType codes are 2 for distance in meters, 3 for speed in meters per second, 4 for
     * calories and 5 for heart rate. Any other code gives an empty value, although a unit may
     * still be appended.
     */
    public static String getDataValueString(Context ctx, int dataType, float value, boolean addUnit,boolean unitIsMile) {
        final DecimalFormat mDecimalFormatter = new DecimalFormat("0.0#");
        final DecimalFormat decimaFormatter_old = new DecimalFormat("0.0");
        NumberFormat mNumberFormatter = NumberFormat.getInstance(Locale.getDefault());

        String returnStr = "";
        mUnitMile = unitIsMile;
        switch (dataType) {
            case 2:
                /* distance - two decimal place */
                float translatedValue = 0f;

                // Truncates to two decimals rather than rounding, so 1234.5 m becomes 1.2345 km,
                // which becomes "1.23". The "0.0#" format keeps at least one decimal, so 1000 m
                // shows as "1.0".
                translatedValue = (float) (Math.floor((unitIsMile ? value / MILE_IN_METER : convertTo(value, "km")) * 100) / 100);

                returnStr = mDecimalFormatter.format(translatedValue);
                break;
            case 3:
                /* speed - one decimal place, from meters per second */
                returnStr = decimaFormatter_old.format(unitIsMile ? value * 3600 / MILE_IN_METER : value * 3.6f);
                break;
            case 4:
                /* calorie */
                returnStr = String.format("%d", (int)(value));
                break;
            case 5:
                // Negative rates show as "--". A value between -1 and 0, such as -0.5, casts to 0
                // and shows as "0".
                float hrValue = (float) (Math.floor(value * 100) / 100);
                /* heart rate - integer */
                if ((long)hrValue >= 0) {
                    returnStr = String.format("%d", (int) hrValue);
                } else {
                    returnStr = "--";
                }
                break;
            default:
                break;
        }

        // Codes with no unit label get an empty label, which leaves a trailing space.
        if (addUnit) {
            returnStr += " " + getUnitString(ctx, dataType,unitIsMile);
        }

        return returnStr;
    }

    /**
     * Unit names are matched case-insensitively, and an unknown unit throws
     * UnknownFormatConversionException.
     */
    private static double convertTo(double meterValue, String unit) {
        if (unit.equalsIgnoreCase("cm")) {
            return meterValue * 100;
        } else if (unit.equalsIgnoreCase("ft")) {
            return meterValue * 3.280839895013;
        } else if (unit.equalsIgnoreCase("in")) {
            return meterValue * 39.37007874016;
        } else if (unit.equalsIgnoreCase("m")) {
            return meterValue;
        } else if (unit.equalsIgnoreCase("mm")) {
            return meterValue * 1000;
        } else if (unit.equalsIgnoreCase("mi")) {
            return meterValue * 0.000621371192;
        } else if (unit.equalsIgnoreCase("km")) {
            return meterValue / 1000;
        } else if (unit.equalsIgnoreCase("yd")) {
            return meterValue * 1.09361329338;
        } else {
            throw new UnknownFormatConversionException("No conversion is defined");
        }
    }

    /**
     * Uses the same type codes as getDataValueString, with 1 added for duration. A null item
     * formats as zero for every supported type.
     */
    public static String getDataValueStringByType(Context ctx, int type, WearableSummaryActivity.WorkoutSummaryViewItem item, boolean addUnit, boolean unitIsMile) {
        String value = "";

        switch (type) {

            case 1:
                /* duration */
                if (item == null) {
                    value = getDurationString(0L);
                } else {
                    // Converts the millisecond span to whole seconds by truncation, so 90500 ms
                    // gives 90 s, shown as "00:01:30". An end time before the start time gives a
                    // negative span, which shows as "00:00:00".
                    long duration = (long)((float)Math.round(item.getEndTime()-item.getStartTime()) / 1000);
                    value = getDurationString(duration);
                }
                break;

            case 2:
                /* distance */
                if (item == null) {
                    value = getDataValueString( ctx,type, 0, addUnit,unitIsMile);
                } else {
                    WLOG.i(TAG, "exercise distance : " + item.getDistance());

                    value = getDataValueString(ctx,type, item.getDistance(), addUnit,unitIsMile);
                }
                break;

            case 4:
                /* calorie */
                if (item == null) {
                    value = getDataValueString(ctx,type, 0, addUnit,unitIsMile);
                } else {
                    value = getDataValueString(ctx,type, item.getCalorie(), addUnit,unitIsMile);
                }
                break;

            case 3:
                /* speed */
                if (item == null) {
                    value = getDataValueString(ctx,type, 0, addUnit,unitIsMile);
                } else {
                    // Speed in meters per second: the distance in meters over the duration in
                    // milliseconds; a workout with no duration has speed 0.
                    long duration = item.getEndTime() - item.getStartTime();
                    value = getDataValueString(ctx,type, duration > 0 ? item.getDistance() * 1000 / duration : 0, addUnit,unitIsMile);
                }
                break;

            default:
                // Any unsupported type returns an empty string.
                WLOG.e(TAG, "Not supported data type");
                break;
        }

        return value;
    }

    /**
     * Only speed and distance codes, including 9 and 16, depend on the mile flag. Heart rate and
     * calorie labels, including code 10, never change, and unknown codes get an empty string.
     */
    public static String getUnitString(Context context, int type, boolean unitIsMile) {
        mUnitMile = unitIsMile;
        switch (type) {
            case 3:
                return mUnitMile ? context.getResources().getString(R.string.common_mi_h)
                        : context.getResources().getString(R.string.common_km_h);
            case 2:
            case 9:
            case 16:
                return mUnitMile ? context.getResources().getString(R.string.common_mi)
                        : context.getResources().getString(R.string.home_util_km);
            case 5:
                return context.getResources().getString(R.string.common_bpm);
            case 4:
            case 10:
                return context.getResources().getString(R.string.common_kcal);
        }

        return "";
    }

    /**
     * Uses ContextCompat on Lollipop and later, and the older Resources call on earlier versions.
     */
    public static final Drawable getDrawable(Context context, int resourceId) {
        Drawable dr;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dr = ContextCompat.getDrawable(context, resourceId);
        } else {
            dr = context.getResources().getDrawable(resourceId);
        }

        return dr;
    }

}
