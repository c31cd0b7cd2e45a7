package com.samsung.android.sdk.health.sensor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the record times (milliseconds since the epoch) for the records' toString;
 * Long.MAX_VALUE marks a time that was never set.
 */
public class TimeChange {
    public static String changeTimeToString(long time) {
        if (time == Long.MAX_VALUE) {
            return "(not set)";
        }
        return "(" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time)) + ")";
    }
}
