/*
 * Provides millisecond unit constants, a readable form of a timestamp, a random point inside a
 * window in whole-second steps, and setting the time of day on a Calendar.
 */
package com.samsung.android.sdk.smp.common;

import java.util.Calendar;
import java.util.Random;

public class TimeUtil {
    public static final long SECMILLIS = 1000;
    public static final long MINMILLIS = SECMILLIS * 60;
    public static final long HOURMILLIS = MINMILLIS * 60;
    public static final long DAYMILLIS = HOURMILLIS * 24;

    public static String getString(long timestamp) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            return calendar.getTime().toString();
        } catch (Exception e) {
            return "" + timestamp;
        }
    }

    public static long getRandomMillis(long startMillis, long endMillis) {
        // This is the window length in whole seconds, e.g. start 0 and end 2500 give 2.
        int startSec = (int) ((endMillis - startMillis) / SECMILLIS);

        // A window that is negative or shorter than one second returns start.
        if (startSec <= 0) {
            return startMillis;
        }

        // nextInt excludes its bound, so with n seconds the result runs from start to start +
        // (n-1) s, e.g. n = 2 gives start or start + 1000.
        long randomMillis = new Random().nextInt(startSec) * TimeUtil.SECMILLIS;
        return startMillis + randomMillis;
    }

    public static void setTime(Calendar calendar, int hour, int min, int sec) {
        if (calendar == null) return;
        // Any out-of-range part leaves the calendar unchanged instead of rolling over, and
        // milliseconds are not touched.
        if (hour >= 0 && hour < 24) {
            if (min >= 0 && min < 60) {
                if (sec >= 0 && sec < 60) {
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, min);
                    calendar.set(Calendar.SECOND, sec);
                }
            }
        }
    }
}
