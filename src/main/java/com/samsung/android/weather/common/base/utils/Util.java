package com.samsung.android.weather.common.base.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderManager;

import java.util.List;
import java.util.Locale;

/**
 * Small helpers of the weather SDK: day or night by sun rise and set, temperature unit conversion
 * (0 degree F, 1 degree C) and time zone offsets as text.
 */
public class Util {
    public static final int DAY = 1;
    public static final int NIGHT = 2;

    /**
     * DAY (1) when the time of day of time lies between those of sunRise and sunSet, else NIGHT
     * (2). Times of day are compared in UTC, so all three must come from the same day and zone.
     */
    public static int checkDayOrNight(long time, long sunRise, long sunSet) {
        if (sunRise == sunSet) {
            return DAY;
        }
        long day = 24L * 60L * 60L * 1000L;
        long t = ((time % day) + day) % day;
        long rise = ((sunRise % day) + day) % day;
        long set = ((sunSet % day) + day) % day;
        boolean isDay = rise < set ? (t >= rise && t < set) : (t >= rise || t < set);
        return isDay ? DAY : NIGHT;
    }

    /**
     * Converts temp from inUnit to outUnit and rounds it; 999 (no value) is kept as it is.
     */
    public static int convertTempScaleRound(int inUnit, int outUnit, float temp) {
        if (temp == 999) {
            return 999;
        }
        float res = temp;
        if (inUnit != outUnit) {
            res = (outUnit == 1) ? (float) ((temp - 32) / 1.8) : (float) (temp * 1.8 + 32);
        }
        return Math.round(res);
    }

    /**
     * An offset in milliseconds as "GMT+hh:mm" / "GMT-hh:mm".
     */
    public static String getTimezoneString(int millis) {
        int minutes = Math.abs(millis) / 60000;
        return String.format(Locale.US, "GMT%c%02d:%02d", millis < 0 ? '-' : '+', minutes / 60, minutes % 60);
    }

    /**
     * Converts temp from inUnit to outUnit (0 degree F, 1 degree C); 999 (no value) is kept as it
     * is, and an unknown outUnit gives 0.
     */
    public static float convertTempScale(int inUnit, int outUnit, float temp) {
        if (temp == 999) {
            return 999;
        }
        float res = temp;
        if (inUnit != outUnit) {
            switch (outUnit) {
                case 1:
                    res = (float) ((temp - 32) / 1.8);
                    break;
                case 0:
                    res = (float) (temp * 1.8 + 32);
                    break;
                default:
                    res = 0;
                    break;
            }
        }
        return res;
    }

    /**
     * True when a process of this package runs with foreground importance.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager == null ? null : activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The partner code of the active weather provider for its web links; never null, "" when the
     * provider has none.
     */
    public static String getPartnerCode() {
        String partnerCode = ForecastProviderManager.getInfo(DeviceUtil.getCPType()).getPartnerCode();
        return partnerCode == null ? "" : partnerCode;
    }
}
