/*
 * Local weather entry with a condition code, a short comment, wind direction and speed as strings,
 * and a yesterday object.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wcn;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WCNCommonLocalGSon extends GSonBase {
    String wspd;

    String wdir;

    /**
     * Has a setter but no getter in this class, so it can only be read directly by code in the
     * same package.
     */
    WCNCommonLocalSGSon yesterday;

    String code;

    String short_comment;


    public String getShort_comment() {
        return short_comment;
    }

    public String getCode() {
        return code;
    }

    public void setYesterday(WCNCommonLocalSGSon yesterday) {
        this.yesterday = yesterday;
    }

    public String getWdir() {
        return wdir;
    }

    public String getWspd() {
        return wspd;
    }
}
