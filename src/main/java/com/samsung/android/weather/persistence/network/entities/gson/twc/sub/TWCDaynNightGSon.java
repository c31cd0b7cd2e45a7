/*
 * One half of a forecast day: a narrative and short phrase, a temperature, an icon code, a
 * precipitation chance and type, and precipitation amounts. The amounts are Strings while temp,
 * iconCode and pop are ints.
 */
package com.samsung.android.weather.persistence.network.entities.gson.twc.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TWCDaynNightGSon extends GSonBase {
    String narrative;

    String phrase32char;

    /**
     * A missing key leaves 0, which reads as a temperature of zero.
     */
    int temp;

    int iconCode;

    /**
     * Gson stores a JSON number here as its text form, so callers parse snowQpf and qpf
     * themselves.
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

    public int getIconCode() {
        return iconCode;
    }

    public int getTemp() {
        return temp;
    }

    public String getPhrase32char() {
        return phrase32char;
    }

    public String getNarrative() {
        return narrative;
    }
}
