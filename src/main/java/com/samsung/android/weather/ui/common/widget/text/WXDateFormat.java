/*
 * Turns a Calendar, a Date or an epoch-millisecond value into display text for dates, times and
 * "last updated" labels. Formats come from the device's date and time settings, the locale from
 * WXLocaleInterface, and WXLocale checks that change field order for Korean, Japanese, Chinese,
 * right-to-left and day-month locales. getDateTimeString builds on the Calendar overloads of
 * getDateString and getTimeString. The update-time methods build on the Date overloads and on
 * getDateFormatMD. The class holds only constants and has a private constructor.
 */
package com.samsung.android.weather.ui.common.widget.text;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.widget.TextClock;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXLocaleInterface;
import com.samsung.android.weather.ui.common.R;
import com.samsung.android.weather.ui.common.util.WXLocale;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

public class WXDateFormat {
    // 시스템 날짜 형식 설정과 로케일에 따라 월/일/요일 순서를 정한다.
    public static String makeTodayDate(Context context, Calendar cal) {

        Locale locale = WXLocaleInterface.get().getLocale(context);
        String dateFormat = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
        // A null or empty DATE_FORMAT setting becomes "mm-dd-yyyy". Every check below uses
        // equalsIgnoreCase, so that value matches the "MM-dd-yyyy" branches and gives
        // month-before-day order.
        if (dateFormat == null || dateFormat.length() == 0) dateFormat = "mm-dd-yyyy";

        // Month and weekday are full names in the app locale, such as "October" and "Thursday" for
        // English.
        String month = cal.getDisplayName(Calendar.MONTH, Calendar.LONG_FORMAT, locale);
        String week = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG_FORMAT, locale);

        if (WXLocale.isJapanese(locale)) {
            // %te prints the day of month without a leading zero, and each "" argument adds
            // nothing. A dd-MM-yyyy setting gives "<day> <month> (<WEEKDAY>)", with the weekday
            // uppercased in parentheses.
            if(dateFormat.equalsIgnoreCase("dd-MM-yyyy")) return String.format("%te%s %s %s%s%s", cal, "", month, "(", week.toUpperCase(), ")");
            // The MM-dd-yyyy case and every other setting give the same month-first string,
            // "<month> <day> (<WEEKDAY>)".
            if(dateFormat.equalsIgnoreCase("MM-dd-yyyy")) return String.format("%s %te%s %s%s%s", month, cal, "", "(", week.toUpperCase(), ")");
            else return String.format("%s %te%s %s%s%s", month, cal, "", "(", week.toUpperCase(), ")");
        } else if (WXLocale.isKorean(locale)) {
            // Korean ignores the date setting and always uses the month-first layout that Japanese
            // uses.
            return String.format("%s %te%s %s%s%s", month, cal, "", "(", week.toUpperCase(), ")");
        } else if (WXLocale.isChinese(locale)) {
            // Day-first and month-first settings put the uppercased weekday first. yyyy-MM-dd
            // moves the weekday to the end, as in "<month> 5 <WEEKDAY>". Any other setting adds
            // the four-digit year from %tY, as in "<WEEKDAY> <year> <month> 5".
            if(dateFormat.equalsIgnoreCase("dd-MM-yyyy")) return String.format("%s %te%s %s", week.toUpperCase(), cal, "", month);
            if(dateFormat.equalsIgnoreCase("MM-dd-yyyy")) return String.format("%s %s %te%s", week.toUpperCase(), month, cal, "");
            if(dateFormat.equalsIgnoreCase("yyyy-MM-dd")) return String.format("%s %te%s %s", month, cal, "", week.toUpperCase());
            else return String.format("%s %tY%s %s %te%s", week.toUpperCase(), cal, "", month, cal, "");
        } else {
            // Same choices as Chinese, except that yyyy-MM-dd gives the same weekday-month-day
            // string as MM-dd-yyyy, such as "<WEEKDAY> <month> 5".
            if(dateFormat.equalsIgnoreCase("dd-MM-yyyy")) return String.format("%s %te%s %s", week.toUpperCase(), cal, "", month);
            if(dateFormat.equalsIgnoreCase("MM-dd-yyyy")) return String.format("%s %s %te%s", week.toUpperCase(), month, cal, "");
            if(dateFormat.equalsIgnoreCase("yyyy-MM-dd")) return String.format("%s %s %te%s", week.toUpperCase(), month, cal, "");
            else return String.format("%s %tY%s %s %te%s", week.toUpperCase(), cal, "", month, cal, "");
        }
    }

    /**
     * Korean uses the abbrev_wday_month_day_no_year resource directly as the pattern. Other
     * locales on API 18 and up treat it as a skeleton that getBestDateTimePattern arranges for the
     * locale. Older APIs get an empty pattern.
     */
    public static String getDateFormat(Context context) {
        String dateFormat;
        Locale locale = WXLocaleInterface.get().getLocale(context);
        if(WXLocale.isKorean(locale)) dateFormat = context.getResources().getString(R.string.abbrev_wday_month_day_no_year);
        else if(Build.VERSION.SDK_INT >= 18) dateFormat = DateFormat.getBestDateTimePattern(locale, context.getResources().getString(R.string.abbrev_wday_month_day_no_year));
        else dateFormat = "";

        return dateFormat;
    }

    public static String getDateString(Context context, Calendar cal) {
        // Fields are read from the Calendar, so the result follows the calendar's own time zone.
        return String.valueOf(DateFormat.format(getDateFormat(context), cal));
    }

    public static java.text.DateFormat getTimeFormat(Context context, TimeZone tz) {
        // The format follows the system 12/24-hour setting, and the given zone is then set on the
        // returned instance.
        java.text.DateFormat dateFormat = DateFormat.getTimeFormat(context);
        dateFormat.setTimeZone(tz);

        return dateFormat;
    }

    public static String getTimeString(Context context, Calendar cal) {
        // Formats the calendar's instant in the calendar's own zone.
        String time = getTimeFormat(context, cal.getTimeZone()).format(cal.getTimeInMillis());

        // A TextClock is built on each call only to read its 12-hour pattern. If that pattern text
        // contains a capital A, the whole time is uppercased, so "9:05 pm" becomes "9:05 PM".
        if (new TextClock(context).getFormat12Hour().toString().contains("A")) return time.toUpperCase();
        else return time;
    }

    public static String getDateTimeString(Context context, Calendar cal) {
        String dateTime;
        Locale locale = WXLocaleInterface.get().getLocale(context);
        String date = getDateString(context, cal);
        String time = getTimeString(context, cal);

        // RTL LTR 순서
        // 25/10/2018 오전 12:49
        // 12:49 오전 10/25/2018

        if (TextUtils.getLayoutDirectionFromLocale(locale) == 1 && WXLocale.isRTL(locale)) dateTime = time + " " + date;
        else dateTime = date + " " + time;

        // Time comes first only when both checks agree on right-to-left. A locale whose layout
        // direction is right-to-left but which WXLocale.isRTL rejects keeps date-first order.
        return dateTime;
    }

    /**
     * The trailing 1_000L makes each product a long; a day is 24 * 60 * 60 * 1000 = 86,400,000.
     */
    public static final long MILLISECOND_DAY = 24 * 60 * 60 * 1_000L;
    public static final long MILLISECOND_HOUR = 60 * 60 * 1_000L;
    public static final long MILLISECOND_MIN = 60 * 1_000L;

    private WXDateFormat() {}

    /**
     * Pattern letters in SimpleDateFormat syntax. getDateFormatMD searches the device pattern for
     * YEAR, MONTH and DATE.
     */
    static final char YEAR          = 'y';
    static final char MONTH         = 'M';
    static final char DATE          = 'd';
    static final char HOUR          = 'h';
    static final char HOUR_OF_DAY   = 'k';
    static final char MINUTE        = 'm';

    /**
     * These Date overloads use the device's short formats in the default time zone. Unlike the
     * Calendar overload above, the time is not uppercased.
     */
    public static String getTimeString(Context context, Date date) {
        return DateFormat.getTimeFormat(context).format(date);
    }

    public static String getDateString(Context context, Date date) {
        return DateFormat.getDateFormat(context).format(date);
    }

    /**
     * Builds a month-day pattern by cutting the year and its separator out of the device's short
     * date pattern, then adjusts it for Korean and day-month locales.
     */
    public static String getDateFormatMD(Context context, Locale localeForWeather) {
        String dateFormat = ((SimpleDateFormat)DateFormat.getDateFormat(context)).toPattern();
        // Each index is the first position of y, M or d, or -1 when the letter is absent.
        int yIndex = dateFormat.indexOf(YEAR);
        int mIndex = dateFormat.indexOf(MONTH);
        int dIndex = dateFormat.indexOf(DATE);
        // For Korean with day before month, the replace chain swaps the fields: "dd/MM/yyyy"
        // becomes "M/MM/yyyy", then "M/d/yyyy", "MM/d/yyyy" and finally "MM/dd/yyyy". The
        // positions found above are kept, which still fit because the swapped pattern has the same
        // length.
        if (WXLocale.isKorean(localeForWeather) && mIndex > dIndex) {
            dateFormat = dateFormat.replace("dd", "M").replace("MM", "d").replace("M", "MM").replace("d", "dd");
        }

        // With no year in the pattern, nothing is cut.
        if (yIndex >= 0) {
            if (yIndex == 0) {
                // Year first, as in "yyyy-MM-dd" (y 0, M 5, d 8): the pattern is cut from the
                // earlier of month and day, giving "MM-dd".
                if (mIndex > dIndex) dateFormat = dateFormat.substring(dIndex);
                else dateFormat = dateFormat.substring(mIndex);
            } else if (yIndex > mIndex && yIndex > dIndex) {
                // Year last, as in "dd/MM/yyyy" (y 6): yIndex - 1 also drops the one separator
                // before the year, giving "dd/MM".
                dateFormat = dateFormat.substring(0, yIndex - 1);
            } else {
                // Year between the fields: the text before the year is joined to the pattern from
                // the later field onward. For example, "dd.yyyy.MM" (y 3, M 8, d 0) gives "dd." +
                // "MM".
                if (mIndex > dIndex) {
                    dateFormat = dateFormat.substring(0, yIndex) + dateFormat.substring(mIndex);
                } else {
                    dateFormat = dateFormat.substring(0, yIndex) + dateFormat.substring(dIndex);
                }
            }
        }

        // For day-month locales where the device pattern had day first, API 18 and up rebuild the
        // pattern from the "ddMM" skeleton in the weather locale. In every case zero padding is
        // then removed, so "dd/MM" becomes "d/M". mIndex and dIndex still refer to the original
        // device pattern.
        if (WXLocale.isDateFormatDMPattern(localeForWeather)) {
            if (mIndex > dIndex && Build.VERSION.SDK_INT >= 18) {
                dateFormat = DateFormat.getBestDateTimePattern(localeForWeather, "ddMM");
            }

            dateFormat = dateFormat.replace("dd", "d").replace("MM", "M");
        }

        return dateFormat;
    }

    /**
     * Formats the date with the pattern from getDateFormatMD through SimpleDateFormat's default
     * locale and zone, then adds a space and the short time.
     */
    public static String getMakeUpdateTimeString(Context context, long updateTime) {
        Locale locale = WXLocaleInterface.get().getLocale(context);

        String resultTimeString = "";
        try {
            Date date = new Date(updateTime);
            String formattedTime = getTimeString(context, date);
            String formattedDate = getDateFormatMD(context, locale);
            resultTimeString = new SimpleDateFormat(formattedDate).format(date) + " " + formattedTime;
        } catch (Exception e) {
            // Any exception, such as an IllegalArgumentException for a pattern SimpleDateFormat
            // rejects, is logged, and an empty string is returned.
            SLog.d("", "getMakeUpdateTimeString] " + e.getMessage());
        }
        return resultTimeString;
    }


    /**
     * Labelled result built by DateUtils rather than from the device date pattern.
     */
    public static String makeUpdateTimeString(Context context, long updateTimeMilli) {
        return makeUpdateTimeString(context, updateTimeMilli, false, true);
    }

    /**
     * Both public overloads pass showDate as false; this one leaves the label optional.
     */
    public static String makeUpdateTimeString(Context context, long updateTimeMilli, boolean withLabel) {
        return makeUpdateTimeString(context, updateTimeMilli, false, withLabel);
    }

    /**
     * With showDate, the text is the device's short date plus time. Otherwise
     * DateUtils.formatDateTime builds a numeric, abbreviated date and time. The label is then
     * placed on the side chosen by the language.
     */
    private static String makeUpdateTimeString(Context context, long updateTimeMilli, boolean showDate, boolean withLabel) {
        String lastUpdate =  context.getString(R.string.last_updated_text);
        Locale locale = WXLocaleInterface.get().getLocale(context);

        String resultTimeString = "";
        try {
            Date date = new Date(updateTimeMilli);
            String formattedTime = getTimeString(context, date);

            String formattedResult = "";
            if (showDate) {
                formattedResult = getDateString(context, date) + " " + formattedTime;
            } else {
                int formatFlags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_ABBREV_ALL;
                formattedResult = DateUtils.formatDateTime(context, updateTimeMilli, formatFlags);
            }

            if (withLabel) {
                // The label follows the text only when the layout direction is right-to-left (1)
                // and the language is iw, fa or ur. Other right-to-left languages keep the label
                // first.
                if (TextUtils.getLayoutDirectionFromLocale(locale) == 1 && WXLocale.compareLanguage(locale, "iw", "fa", "ur")) {
                    resultTimeString = formattedResult + " " + lastUpdate;
                } else {
                    resultTimeString = lastUpdate + " " + formattedResult;
                }
            } else {
                resultTimeString = formattedResult;
            }
        } catch (Exception e) {
            // On failure only the empty string is returned, without the label.
            SLog.d("", "makeUpdateTimeText_exception] " + e.getMessage());
        }
        return resultTimeString;
    }

    /**
     * Spoken form built from the last_updated_tts string. Unlike makeUpdateTimeString it has no
     * try block, so exceptions reach the caller.
     */
    public static String makeUpdateTimeDescription(Context context, long updateTimeMilli) {
        return makeUpdateTimeDescription(context, updateTimeMilli, false);
    }

    public static String makeUpdateTimeDescription(Context context, long updateTimeMilli, boolean show_date) {
        String lastUpdateText = context.getString(R.string.last_updated_tts);
        Locale locale = WXLocaleInterface.get().getLocale(context);

        Date date = new Date(updateTimeMilli);
        String formattedTime = getTimeString(context, date);

        String formattedResult = "";
        if (show_date) {
            // Two spaces separate date and time here, while the other branch uses one.
            formattedResult = getDateString(context, date) + "  " +formattedTime;
        }
        else {
            int flag = DateUtils.FORMAT_NO_YEAR;
            // A range whose start and end are the same instant yields a single date, and
            // FORMAT_NO_YEAR leaves out the year. The short time follows after a space.
            formattedResult = DateUtils.formatDateRange(context, new Formatter(locale), updateTimeMilli, updateTimeMilli, flag).toString()+" " +formattedTime;
        }

        return lastUpdateText + " " + formattedResult;
    }
}
