/*
 * When the first daily observation falls on an earlier date than today in the weather's own time
 * zone, sets yesterday's minimum and maximum temperatures in the current condition to 999, then
 * returns the same object.
 */
package com.samsung.android.weather.persistence.source.remote.diagmon;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.observation.WXDailyObservation;
import com.samsung.android.weather.infrastructure.debug.SLog;

import java.util.Calendar;
import java.util.TimeZone;

public class WXReviserUtil {

    /**
     * Changes and returns the passed object rather than a copy; a failure such as a null field, or
     * an empty daily list where get(0) throws, is logged and the object is returned without the
     * reset.
     */
    public static Weather reviseYesterday(Weather weather) {
        try {
            String timeZone = weather.getCurrentObservation().getTime().getTimeZone();
            WXDailyObservation todayObservation = weather.getDailyObservations().get(0);

            // Both calendars use the same zone, so the day boundary is the location's and not the
            // device's.
            Calendar todayObservationCal = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
            todayObservationCal.setTimeInMillis(todayObservation.getTime().getEpochTime());

            Calendar todayCal = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
            todayCal.setTimeInMillis(System.currentTimeMillis());

            // The year, month and day are compared together as one date, so any later date
            // triggers the reset.
            if (todayCal.get(Calendar.YEAR) * 10000 + todayCal.get(Calendar.MONTH) * 100
                    + todayCal.get(Calendar.DATE)
                    > todayObservationCal.get(Calendar.YEAR) * 10000
                    + todayObservationCal.get(Calendar.MONTH) * 100
                    + todayObservationCal.get(Calendar.DATE)) {

                weather.getCurrentObservation().getCondition().setYesterdayMinTemp(999);
                weather.getCurrentObservation().getCondition().setYesterdayMaxTemp(999);
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return weather;
    }
}
