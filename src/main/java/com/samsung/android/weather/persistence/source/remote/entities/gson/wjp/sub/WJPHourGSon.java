/*
 * Holds one hour's entry of a WJP forecast response as plain strings that Gson fills from JSON
 * keys matching the field names. Callers read them back only through the getters, and a key absent
 * from the JSON leaves its field null.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.AccuHourlyForecastGSon;
import java.util.List;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WJPHourGSon extends GSonBase {
    String prec;

    String hpop;

    String pm25f;

    String wspd;

    String wdir;

    String temp;

    String wx;

    String day;

    String mon;

    String hour;

    /**
     * date, hour, mon and day arrive as separate strings and nothing here combines them into a
     * time, so a caller building one must check each for null and parse it.
     */
    String date;


    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    public String getMon() {
        return mon;
    }

    public String getDay() {
        return day;
    }

    public String getWx() {
        return wx;
    }

    public String getTemp() {
        return temp;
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

    public String getHpop() {
        return hpop;
    }

    public String getPrec() {
        return prec;
    }
}
