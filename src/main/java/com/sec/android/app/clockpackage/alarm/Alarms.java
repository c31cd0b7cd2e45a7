/*
 * Reads the stored first day of the week from the "AlarmClock" preferences file.
 */
package com.sec.android.app.clockpackage.alarm;

import android.content.Context;
import android.content.SharedPreferences;

public class Alarms {

    public static final String PREF_START_DAY_OF_WEEK = "preferences_week_start_day";

    public static int getStartDayOfWeek(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("AlarmClock", 0);
        // Returns 1 when the key has never been stored.
        return prefs.getInt(PREF_START_DAY_OF_WEEK, 1);
    }

}
