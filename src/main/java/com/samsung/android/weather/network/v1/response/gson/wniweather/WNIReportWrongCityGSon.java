/*
 * Carries one parsed response record as eight String fields with getters, matching the WCN and WJP
 * report types field for field but sharing no type with them beyond GSonBase. Any key absent from
 * the input reads back as null.
 */
package com.samsung.android.weather.network.v1.response.gson.wniweather;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNIReportWrongCityGSon extends GSonBase {
    String message;

    String lon;

    /**
     * lat and lon are text and need parsing by the caller, who also handles null.
     */
    String lat;

    String cityid;

    String etc;

    String code;

    String tobe;

    String asis;


    public String getAsis() {
        return asis;
    }

    public String getTobe() {
        return tobe;
    }

    public String getCode() {
        return code;
    }

    public String getEtc() {
        return etc;
    }

    public String getCityid() {
        return cityid;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getMessage() {
        return message;
    }
}
