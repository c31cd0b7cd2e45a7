/*
 * Static helpers for the weather app. getNextTime reads the auto-refresh setting through
 * DBRetriever and uses getInterval to turn it into the next refresh time.
 * makeUpdateTimeDescription builds the localized last-updated text, and insertInfo adds a city and
 * shows a toast when the list is full. The other methods format times, apply a one-hour staleness
 * test and check the API level.
 */
package com.samsung.accessory.saweather.common;

import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.widget.TextClock;

import com.samsung.accessory.saweather.R;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.resource.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {
    public static final long MILLISECOND_HOUR = 60 * 60 * 1000L;
	public static final int LOCATION_SETTING_REQUEST_CODE = 0x4B3;
	public static final int RUNTIME_PERMISSION_REQUEST_CODE = 0x4B4;

	/**
	 * Setting values 1 to 5 map to 1, 3, 6, 12 or 24 hours in milliseconds, and any other value, 0
	 * included, yields -1. Example: 3 gives 6 × 3,600,000 = 21,600,000.
	 */
	public static long getInterval(int refreshsetting)
	{
		long a = -1;
		switch (refreshsetting){
		case 1: a = MILLISECOND_HOUR * 1;break;  // 1 hour
		case 2: a = MILLISECOND_HOUR * 3;break;  // 3 hour
		case 3: a = MILLISECOND_HOUR * 6;break;   // 6 hour
		case 4: a = MILLISECOND_HOUR * 12;break;  // 12 hour
		case 5: a = MILLISECOND_HOUR * 24;break;  // 24 hour
		}
		return a;
	}
	
	/**
	 * Returns 0 when the context, retriever or settings are missing, or when auto refresh is off
	 * (setting 0). Otherwise forceSet counts from the current whole minute, need_refresh counts
	 * from now, and the default case rolls the stored next time forward.
	 */
	public static long getNextTime(Context context, boolean forceSet, boolean need_refresh) {
        if(context == null) {
            SLog.e("", " context is NULL!!!!!!!!!");
            return 0;
        }
		DBRetriever cp = DBRetriever.getInstance(context);
		if(cp == null) {
			SLog.e("", " cp is NULL!!!!!!!!!");
			return 0;
		}
		SettingInfo setting= cp.getSettingInfo();
		if(setting == null) {
			SLog.e("", " setting is NULL!!!!!!!!!");
			return 0;
		} else {
            int interval = setting.getAutoRefreshTime();

            if(interval == 0) {
                return 0;
            }

            SimpleDateFormat sdff = new SimpleDateFormat("yy/MM/dd HH:mm:ss");

            long next;
            long lasttime = setting.getAutoRefNextTime();
            long now = System.currentTimeMillis();

            if(forceSet) {
                Time time = new Time();
                time.set(now);
                // Zeroing the seconds aligns a forced schedule to the minute: 10:15:42 with
                // setting 2 gives 13:15:00.
                time.second = 0;
                next = time.normalize(true) + getInterval(interval);
            }else if (need_refresh){
                next = now + getInterval(interval);
            } else {
                next = lasttime;
                // Adds whole intervals until the time is strictly after now: stored 08:00, now
                // 10:30 and setting 1 give 09:00, 10:00, then 11:00. A stored time already in the
                // future is returned as is.
                while(next <= now){
                    next += getInterval(interval);
                }
            }

            if(forceSet)
                SLog.d("@@@", "util getnext by config " +  sdff.format(new Date(next)));
            else
                SLog.d("@@@", "util getnext by widget " + sdff.format(new Date(next)));
            return next;
        }
	}
	
	public static String getTimestamp() {
		long timeValue = System.currentTimeMillis();
		String timeStamp = String.valueOf(timeValue);
		return timeStamp;
	}
	
	/**
	 * With yearVisible, the locale's short date, two spaces and the time are joined; otherwise a
	 * month-and-day text without the year and one space are used. prefixDisplay puts the
	 * last-updated string and a space in front.
	 */
	public static String makeUpdateTimeDescription(Context context, long updateTime, boolean prefixDisplay, boolean yearVisible) {
        String prefix = context.getString(R.string.last_updated_tts);
        String result = "";
        String timeTempStr = "";

        java.text.DateFormat timeformat = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date(updateTime);

        timeTempStr = timeformat.format(date);
        TextClock clock = new TextClock(context);
        // The time text is upper-cased only when the 12-hour pattern of a new TextClock contains a
        // capital A.
        if( clock.getFormat12Hour().toString().contains("A")) {
            timeTempStr = timeTempStr.toUpperCase();
        }
        if (yearVisible) {
            java.text.DateFormat dateformat = android.text.format.DateFormat.getDateFormat(context);
            result = dateformat.format(date);
            result = result + "  " + timeTempStr;
        } else {
            //Date format ex) January 1
            result = DateUtils.formatDateRange(context, new Formatter(Locale.getDefault()), updateTime, updateTime, DateUtils.FORMAT_NO_YEAR).toString();
            SLog.d("", "description string : " + result);
            result = result + " " + timeTempStr;
        }

        if(prefixDisplay) {
            result = prefix + " " + result;
        }

        return result;
    }

    /**
     * True once more than one hour has passed since time, which is decimal epoch milliseconds:
     * updated at 10:00, it is false at exactly 11:00 and true a millisecond later. Long.parseLong
     * throws NumberFormatException on null or non-numeric text.
     */
    public static boolean checkRefreshCondition(String time) {
        long currenttime = System.currentTimeMillis();
        long updatetime = Long.parseLong(time);
        SLog.d("","cRefreshC : c = " + currenttime + ", u = " + updatetime);
        boolean b = (MILLISECOND_HOUR + updatetime) < currenttime;
        return b;
    }

	/**
	 * Returns addCity's result unchanged, and both toasts report a limit of 10 items.
	 */
	public static int insertInfo(Context mContext, DBRetriever cp, WeatherInfo insertInfo ) {

		int result = cp.addCity(insertInfo);

		// -90: the city list is already full, 1: the city was added
		if(-90 == result)
        {
			ToastUtil.makeText(mContext, String.format(mContext.getResources().getString(R.string.max_item_saved_message), 10));
        }
		else if (1 == result) 
		{
	        SettingInfo setting= cp.getSettingInfo();
			// Sets the current-city check flag only when the new city is the current location and
			// the flag is still 0.
			if(insertInfo.isCurrentLocation() && setting.getCheckCurrentCityLocation() == 0)
			    setting.setCheckCurrentCityLocation(1);
			
			final int count = cp.getCityCount();
			SLog.d("","insertInfo] saved City count=" + count);
			// Show Toast
			if (cp.isFull()) {
				ToastUtil.makeText(mContext, String.format(mContext.getResources().getString(R.string.max_item_saved_message), 10));
			}
		}
		return result;
	}

	/**
	 * The US locale keeps month and day names independent of the device language, and
	 * TimeZone.getTimeZone falls back to GMT for an unknown id.
	 */
	public static String getFormatTime(String format, long time, String timezone) {
        SimpleDateFormat formatTime = new SimpleDateFormat(format, Locale.US);
        formatTime.setTimeZone(TimeZone.getTimeZone(timezone));

		return formatTime.format(new Date(time));
	}
	
    /**
     * True only from API level O up to, but not including, the P value in SAWeather_Constants.
     */
    public static Boolean isOOS(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < SAWeather_Constants.VERSION_CODES.P){
            return true;
        }else{
            return false;
        }
    }

    public static Boolean isOverQOS(){
        if (Build.VERSION.SDK_INT >= SAWeather_Constants.VERSION_CODES.Q){
            return true;
        }else{
            return false;
        }
    }
}
