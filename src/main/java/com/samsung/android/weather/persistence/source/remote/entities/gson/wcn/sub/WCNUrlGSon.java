package com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WCNUrlGSon extends GSonBase {
    String index;

    String daily;

    String hourly;

    String forecast;


    public String getForecast() {
        return forecast;
    }

    public String getHourly() {
        return hourly;
    }

    public String getDaily() {
        return daily;
    }

    public String getIndex() {
        return index;
    }
}
