/*
 * One hourly forecast entry: valid time, day indicator, temperature and feels-like, icon and
 * phrase, humidity, wind direction and speed, golf index and category, and precipitation chance,
 * type and amounts. Wind speed and amounts are Strings while temperatures and humidity are floats,
 * so callers handle both text and number forms.
 */
package com.samsung.android.weather.persistence.network.entities.gson.twc.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TWCForecastHourGSon extends GSonBase {
    String phrase32char;

    float feelsLike;

    float temp;

    int iconCode;

    /**
     * Kept as text, not as a boolean.
     */
    String dayInd;

    long fcstValid;

    String golfCategory;

    int golfIndex;

    float rh;

    /**
     * Declared float, so Gson reads this key as a number; a non-numeric value makes parsing of the
     * whole response fail with a syntax exception.
     */
    float wdirCardinal;

    /**
     * A String here, while the current-observation class holds windSpeed as an int.
     */
    String wspd;

    String snowQpf;

    String qpf;

    /**
     * Primitive int, 0 when the key is absent.
     */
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

    public String getWspd() {
        return wspd;
    }

    public float getWdirCardinal() {
        return wdirCardinal;
    }

    public float getRh() {
        return rh;
    }

    public int getGolfIndex() {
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
