/*
 * Holds the link strings a reply returns, which is the WJPUrlGSon set plus tips: forecast,
 * privacy, broadcast, tips, tenmin, hourly, daily and index.
 */
package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import java.util.List;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNIUrlGSon extends GSonBase {
    String index;

    String daily;

    String hourly;

    String tenmin;

    /**
     * tips is the one key this form reads beyond WJPUrlGSon, and a reply without it leaves getTips
     * null.
     */
    String tips;

    String broadcast;

    String privacy;

    String forecast;


    public String getForecast() {
        return forecast;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public String getTips() {
        return tips;
    }

    public String getTenmin() {
        return tenmin;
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
