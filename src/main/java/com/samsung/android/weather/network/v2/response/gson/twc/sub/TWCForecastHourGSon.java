/*
 * One hour of a forecast, filled by Gson with the JSON keys taken as field names. All values are
 * flat scalars, with no nested entities.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TWCForecastHourGSon extends GSonBase {
    String golfCategory;

    /**
     * An Integer, so a missing key reads null. The int fields rh, wspd, pop and iconCode read 0
     * when missing and can't show absence.
     */
    Integer golfIndex;

    String phrase32char;

    int rh;

    int wspd;

    String wdirCardinal;

    int pop;

    int iconCode;

    /**
     * A JSON integer such as 21 is accepted and read as 21.0f.
     */
    float temp;

    String dayInd;

    long fcstValid;


    public long getFcstValid() {
        return fcstValid;
    }

    public String getDayInd() {
        return dayInd;
    }

    public float getTemp() {
        return temp;
    }

    public int getIconCode() {
        return iconCode;
    }

    public int getPop() {
        return pop;
    }

    public String getWdirCardinal() {
        return wdirCardinal;
    }

    public int getWspd() {
        return wspd;
    }

    public int getRh() {
        return rh;
    }

    public String getPhrase32char() {
        return phrase32char;
    }

    public Integer getGolfIndex() {
        return golfIndex;
    }

    public String getGolfCategory() {
        return golfCategory;
    }
}
