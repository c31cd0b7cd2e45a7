/*
 * Carries eight link strings from a parsed response, one per named section, each returned exactly
 * as received with no validation or URL parsing. A section missing from the input reads back as
 * null, so callers must check it before opening the link.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wjp.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WJPUrlGSon extends GSonBase {
    String broadcast;

    String daily;

    String hourly;

    String forecast;

    String humidity;

    String wind;

    String index;

    String sun;


    public String getSun() {
        return sun;
    }

    public String getIndex() {
        return index;
    }

    public String getWind() {
        return wind;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getForecast() {
        return forecast;
    }

    public String getHourly() {
        return hourly;
    }

    public String getDaily() {
        return daily;
    }

    public String getBroadcast() {
        return broadcast;
    }
}
