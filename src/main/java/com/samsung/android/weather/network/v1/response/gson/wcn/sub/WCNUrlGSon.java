package com.samsung.android.weather.network.v1.response.gson.wcn.sub;

import java.util.List;
import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WCNUrlGSon extends GSonBase {
    String index;

    String daily;

    String hourly;

    String privacy;

    String forecast;


    public String getForecast() {
        return forecast;
    }

    public String getPrivacy() {
        return privacy;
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
