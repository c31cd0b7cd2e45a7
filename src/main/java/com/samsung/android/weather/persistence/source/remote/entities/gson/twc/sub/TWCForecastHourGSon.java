/*
 * Maps one hourly forecast entry. Numeric fields are primitives that fall back to 0 when their key
 * is absent or null, while golfIndex is boxed and the precipitation amounts are strings.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TWCForecastHourGSon extends GSonBase {
    String phrase32char;

    float feelsLike;

    float temp;

    int iconCode;

    String dayInd;

    /**
     * Gson's long adapter rejects fractional numbers such as 1.5, so this field, like iconCode and
     * pop, needs an integral JSON value or parsing fails.
     */
    long fcstValid;

    String golfCategory;

    /**
     * Boxed unlike the other numbers, so a missing value reads as null. For example, JSON without
     * golfIndex or pop gives getGolfIndex() == null but getPop() == 0.
     */
    Integer golfIndex;

    float rh;

    float wdir;

    float wspd;

    /**
     * Kept as strings, so callers parse them and must handle null or non-numeric text themselves.
     */
    String snowQpf;

    String qpf;

    int pop;

    String precipType;


    public String getPrecipType() {
        return precipType;
    }

    public int getPop() {
        return pop;
    }

    public String getQpf() {
        return qpf;
    }

    public String getSnowQpf() {
        return snowQpf;
    }

    public float getWspd() {
        return wspd;
    }

    public float getWdir() {
        return wdir;
    }

    public float getRh() {
        return rh;
    }

    public Integer getGolfIndex() {
        return golfIndex;
    }

    public String getGolfCategory() {
        return golfCategory;
    }

    public long getFcstValid() {
        return fcstValid;
    }

    public String getDayInd() {
        return dayInd;
    }

    public int getIconCode() {
        return iconCode;
    }

    public float getTemp() {
        return temp;
    }

    public float getFeelsLike() {
        return feelsLike;
    }

    public String getPhrase32char() {
        return phrase32char;
    }
}
