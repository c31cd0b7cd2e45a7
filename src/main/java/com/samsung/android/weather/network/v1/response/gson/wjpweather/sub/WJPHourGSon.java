/*
 * Holds one hourly entry as nine String fields with getters and no logic. Unset keys stay null and
 * numbers stay text.
 */
package com.samsung.android.weather.network.v1.response.gson.wjpweather.sub;

import com.samsung.android.weather.network.v1.response.gson.accuweather.AccuHourlyForecastGSon;
import java.util.List;
import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WJPHourGSon extends GSonBase {
    String pm25f;

    String wspd;

    String wdir;

    /**
     * The field is named hpop here, not pop as in WCNHourGSon, so mapping code shared between the
     * two must not assume one name.
     */
    String hpop;

    String wx;

    String temp;

    String hour;

    /**
     * The time is spread over the mon, day and hour strings, so a caller must combine all three,
     * unlike WCNHourGSon with its single date string.
     */
    String day;

    String mon;


    public String getMon() {
        return mon;
    }

    public String getDay() {
        return day;
    }

    public String getHour() {
        return hour;
    }

    public String getTemp() {
        return temp;
    }

    public String getWx() {
        return wx;
    }

    public String getHpop() {
        return hpop;
    }

    public String getWdir() {
        return wdir;
    }

    public String getWspd() {
        return wspd;
    }

    public String getPm25f() {
        return pm25f;
    }
}
