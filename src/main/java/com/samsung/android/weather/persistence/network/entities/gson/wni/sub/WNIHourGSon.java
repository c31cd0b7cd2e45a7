/*
 * The type of each of WNICommonLocalGSon's hour0 to hour12 slots, with pop as an int and every
 * other value as a raw String. Timing is given by separate date and hour strings, which callers
 * combine themselves.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wni.sub;

import com.samsung.android.weather.persistence.network.entities.gson.accu.AccuHourlyForecastGSon;
import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNIHourGSon extends GSonBase {
    String prec;

    /**
     * An absent key leaves pop at 0, the same as a 0 that was sent. A non-numeric value makes
     * Gson's parse of the whole response fail.
     */
    int pop;

    String humi;

    String pm25Level;

    String pm25f;

    String wspd;

    /**
     * wdir_360 is a single String, and nothing here converts it to a number or checks its range.
     */
    String wdir_360;

    String temp;

    String wx;

    String hour;

    String date;


    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    public String getWx() {
        return wx;
    }

    public String getTemp() {
        return temp;
    }

    public String getWdir_360() {
        return wdir_360;
    }

    public String getWspd() {
        return wspd;
    }

    public String getPm25f() {
        return pm25f;
    }

    public String getPm25Level() {
        return pm25Level;
    }

    public String getHumi() {
        return humi;
    }

    public int getPop() {
        return pop;
    }

    public String getPrec() {
        return prec;
    }
}
